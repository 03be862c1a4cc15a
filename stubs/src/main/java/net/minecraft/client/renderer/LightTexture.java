// Stand-in for Minecraft's LightTexture.
package net.minecraft.client.renderer;

public class LightTexture implements AutoCloseable {
    public static final int f_173040_ = 15728880;

    public static int m_109885_(int blockLight, int skyLight) {
        return blockLight << 4 | skyLight << 20;
    }

    /**
     * Frees nothing, unlike the game's, which releases its texture.
     */
    @Override
    public void close() {
    }
}
