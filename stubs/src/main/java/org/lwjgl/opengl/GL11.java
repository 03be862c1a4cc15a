// Stand-in for LWJGL's GL11 (no GL context here: calls draw nothing, queries read 0 or false).
package org.lwjgl.opengl;

public class GL11 {
    public static final int GL_COLOR_BUFFER_BIT = 0x4000;
    public static final int GL_CULL_FACE = 0x0B44;
    public static final int GL_DEPTH_TEST = 0x0B71;
    public static final int GL_DEPTH_WRITEMASK = 0x0B72;
    public static final int GL_DEPTH_FUNC = 0x0B74;
    public static final int GL_STENCIL_TEST = 0x0B90;
    public static final int GL_VIEWPORT = 0x0BA2;
    public static final int GL_BLEND = 0x0BE2;
    public static final int GL_SCISSOR_TEST = 0x0C11;
    public static final int GL_NEAREST = 0x2600;
    public static final int GL_LINEAR = 0x2601;

    public static void glEnable(int target) {
    }

    public static void glDisable(int target) {
    }

    public static boolean glIsEnabled(int cap) {
        return false;
    }

    public static boolean glGetBoolean(int pname) {
        return false;
    }

    public static int glGetInteger(int pname) {
        return 0;
    }

    /**
     * Leaves params as they are, where LWJGL writes the queried values into it.
     */
    public static void glGetIntegerv(int pname, int[] params) {
    }
}
