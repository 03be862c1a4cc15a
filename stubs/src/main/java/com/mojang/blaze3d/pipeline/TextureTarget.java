// Stand-in for Blaze3D's TextureTarget.
package com.mojang.blaze3d.pipeline;

/**
 * Unlike Blaze3D, no render-thread assertion precedes the resize.
 */
public class TextureTarget extends RenderTarget {
    public TextureTarget(int width, int height, boolean useDepth, boolean clearError) {
        super(useDepth);
        m_83941_(width, height, clearError);
    }
}
