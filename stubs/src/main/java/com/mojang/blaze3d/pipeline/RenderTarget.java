// Stand-in for Blaze3D's RenderTarget.
package com.mojang.blaze3d.pipeline;

public abstract class RenderTarget {
    private static int nextId = 1;
    public int f_83915_;
    public int f_83916_;
    public int f_83917_;
    public int f_83918_;
    public final boolean f_83919_;
    public int f_83920_ = -1;
    protected int f_83921_ = -1;
    protected int f_83922_ = -1;
    private boolean stencilEnabled;

    public RenderTarget(boolean useDepth) {
        this.f_83919_ = useDepth;
    }

    public void m_83941_(int width, int height, boolean clearError) {
        m_83950_(width, height, clearError);
    }

    public void m_83950_(int width, int height, boolean clearError) {
        this.f_83917_ = width;
        this.f_83918_ = height;
        this.f_83915_ = width;
        this.f_83916_ = height;
        // The ids here come from one counter shared by all targets, where Blaze3D's asks OpenGL to
        // create a framebuffer and textures.
        synchronized (RenderTarget.class) {
            this.f_83920_ = nextId++;
            this.f_83921_ = nextId++;
            this.f_83922_ = f_83919_ ? nextId++ : -1;
        }
    }

    public void m_83930_() {
        this.f_83920_ = -1;
        this.f_83921_ = -1;
        this.f_83922_ = -1;
    }

    public void m_83945_(RenderTarget other) {
    }

    public void m_83936_(int filterMode) {
    }

    public void m_83947_(boolean setViewport) {
    }

    public int m_83975_() { return f_83921_; }

    public int m_83980_() { return f_83922_; }

    public void enableStencil() {
        stencilEnabled = true;
    }

    public boolean isStencilEnabled() { return stencilEnabled; }
}
