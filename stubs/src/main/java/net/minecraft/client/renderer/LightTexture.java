// Stand-in for Minecraft's LightTexture.
package net.minecraft.client.renderer;

public class LightTexture implements AutoCloseable {
    public static final int f_173040_ = 15728880;
    public static final int f_173041_ = 15728640;
    public static final int f_173042_ = 240;
    public static final int FULL_BRIGHT = f_173040_;
    public static final int FULL_SKY = f_173041_;
    public static final int FULL_BLOCK = f_173042_;

    public static int m_109885_(int blockLight, int skyLight) {
        return blockLight << 4 | skyLight << 20;
    }

    public static int pack(int blockLight, int skyLight) { return m_109885_(blockLight, skyLight); }

    public static int m_109883_(int packedLight) {
        return packedLight >> 4 & 0xFFFF;
    }

    public static int block(int packedLight) { return m_109883_(packedLight); }

    public static int m_109894_(int packedLight) {
        return packedLight >> 20 & 0xFFFF;
    }

    public static int sky(int packedLight) { return m_109894_(packedLight); }

    public void m_109891_() {
    }

    public void turnOnLightLayer() { m_109891_(); }

    public void m_109880_() {
    }

    public void turnOffLightLayer() { m_109880_(); }

    @Override
    public void close() {
    }
}
