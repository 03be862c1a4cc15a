// Stand-in for LWJGL's GL20 (no GL context here: calls draw nothing).
package org.lwjgl.opengl;

public class GL20 {
    public static final int GL_BLEND_EQUATION_RGB = 0x8009;
    public static final int GL_BLEND_EQUATION_ALPHA = 0x883D;
    public static final int GL_MAX_VERTEX_UNIFORM_COMPONENTS = 0x8B4A;

    public static void glBlendEquationSeparate(int modeRGB, int modeAlpha) {
    }
}
