// Stand-in for Minecraft's OverlayTexture.
package net.minecraft.client.renderer.texture;

public class OverlayTexture implements AutoCloseable {
    public static final int f_118083_ = m_118093_(0, 10);

    /**
     * Builds no texture, unlike the game's.
     */
    public OverlayTexture() {
    }

    public static int m_118093_(int u, int v) {
        return u | v << 16;
    }

    @Override
    public void close() {
    }
}
