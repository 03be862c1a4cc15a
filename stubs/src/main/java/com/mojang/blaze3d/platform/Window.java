// Stand-in for Blaze3D's Window.
package com.mojang.blaze3d.platform;

public final class Window implements AutoCloseable {
    private final long handle;
    private int width;
    private int height;
    private int guiScaledWidth;
    private int guiScaledHeight;
    private double guiScale = 1.0;

    public Window(int width, int height) {
        this.handle = 0L;
        this.width = width;
        this.height = height;
        m_85378_(1.0);
    }

    public Window() {
        this(854, 480);
    }

    public long m_85439_() { return handle; }

    public long getWindow() { return m_85439_(); }

    public int m_85441_() { return width; }

    public int getWidth() { return m_85441_(); }

    public int m_85442_() { return height; }

    public int getHeight() { return m_85442_(); }

    public int m_85443_() { return width; }

    public int getScreenWidth() { return m_85443_(); }

    public int m_85444_() { return height; }

    public int getScreenHeight() { return m_85444_(); }

    public int m_85445_() { return guiScaledWidth; }

    public int getGuiScaledWidth() { return m_85445_(); }

    public int m_85446_() { return guiScaledHeight; }

    public int getGuiScaledHeight() { return m_85446_(); }

    public double m_85449_() { return guiScale; }

    public double getGuiScale() { return m_85449_(); }

    public void m_85378_(double scale) {
        this.guiScale = scale;
        int w = (int) (width / scale);
        int h = (int) (height / scale);
        this.guiScaledWidth = width / scale > w ? w + 1 : w;
        this.guiScaledHeight = height / scale > h ? h + 1 : h;
    }

    public void setGuiScale(double scale) { m_85378_(scale); }

    public int m_85385_(int guiScale, boolean forceUnicode) {
        int scale = 1;
        while (scale != guiScale && scale < width && scale < height && width / (scale + 1) >= 320 && height / (scale + 1) >= 240) {
            scale++;
        }
        if (forceUnicode && scale % 2 != 0) scale++;
        return scale;
    }

    public int calculateScale(int guiScale, boolean forceUnicode) { return m_85385_(guiScale, forceUnicode); }

    public void resize(int width, int height) {
        this.width = width;
        this.height = height;
        m_85378_(guiScale);
    }

    @Override
    public void close() {
    }
}
