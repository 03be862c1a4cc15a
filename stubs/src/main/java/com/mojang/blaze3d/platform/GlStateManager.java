// Stand-in for Blaze3D's GlStateManager.
package com.mojang.blaze3d.platform;

/**
 * Every method here does nothing, whereas Blaze3D's calls OpenGL.
 */
public class GlStateManager {
    public static void _glBindFramebuffer(int target, int framebuffer) {
    }

    public static void _glBlitFrameBuffer(int srcX0, int srcY0, int srcX1, int srcY1, int dstX0, int dstY0,
            int dstX1, int dstY1, int mask, int filter) {
    }

    public static void _enableScissorTest() {
    }

}
