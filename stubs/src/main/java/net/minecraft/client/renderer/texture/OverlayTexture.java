// Stand-in for Minecraft's OverlayTexture.
package net.minecraft.client.renderer.texture;

public class OverlayTexture implements AutoCloseable {
    public static final int f_118083_ = m_118093_(0, 10);

    public OverlayTexture() {
    }

    public static int m_118088_(float u) {
        return (int) (u * 15.0F);
    }

    public static int m_118096_(boolean hurt) {
        return hurt ? 3 : 10;
    }

    public static int m_118093_(int u, int v) {
        return u | v << 16;
    }

    public static int pack(int u, int v) { return m_118093_(u, v); }

    public static int m_118090_(float u, boolean hurt) {
        return m_118093_(m_118088_(u), m_118096_(hurt));
    }

    public static int pack(float u, boolean hurt) { return m_118090_(u, hurt); }

    @Override
    public void close() {
    }
}
