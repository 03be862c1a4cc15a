// Stand-in for LWJGL's GL14 (the blend-function constants the mod queries).
package org.lwjgl.opengl;

public class GL14 {
    public static final int GL_BLEND_DST_RGB = 0x80C8;
    public static final int GL_BLEND_SRC_RGB = 0x80C9;
    public static final int GL_BLEND_DST_ALPHA = 0x80CA;
    public static final int GL_BLEND_SRC_ALPHA = 0x80CB;
}
