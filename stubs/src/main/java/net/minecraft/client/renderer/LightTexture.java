// Stand-in for Minecraft's LightTexture.
package net.minecraft.client.renderer;

public class LightTexture implements AutoCloseable {
    public static final int f_173040_ = 15728880;

    public static int m_109885_(int blockLight, int skyLight) {
        return blockLight << 4 | skyLight << 20;
    }

    public static int pack(int blockLight, int skyLight) { return m_109885_(blockLight, skyLight); }

    public static int m_109883_(int packedLight) {
        return packedLight >> 4 & 0xFFFF;
    }

    public static int block(int packedLight) { return m_109883_(packedLight); }

    @Override
    public void close() {
    }
}
