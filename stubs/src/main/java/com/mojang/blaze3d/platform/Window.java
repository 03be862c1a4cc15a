// Stand-in for Blaze3D's Window.
package com.mojang.blaze3d.platform;

public final class Window implements AutoCloseable {
    private int width;
    private int height;
    private int guiScaledWidth;
    private int guiScaledHeight;

    /**
     * Opens no GLFW window, unlike Blaze3D's, and only keeps the size.
     */
    public Window(int width, int height) {
        this.width = width;
        this.height = height;
        m_85378_(1.0);
    }

    public int m_85441_() { return width; }

    public int m_85442_() { return height; }

    public int m_85445_() { return guiScaledWidth; }

    public int m_85446_() { return guiScaledHeight; }

    public void m_85378_(double scale) {
        int w = (int) (width / scale);
        int h = (int) (height / scale);
        this.guiScaledWidth = width / scale > w ? w + 1 : w;
        this.guiScaledHeight = height / scale > h ? h + 1 : h;
    }

    @Override
    public void close() {
    }
}
