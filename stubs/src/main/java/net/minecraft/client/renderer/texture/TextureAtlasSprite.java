// Stand-in for Minecraft's TextureAtlasSprite.
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.ResourceLocation;

public class TextureAtlasSprite {
    private final ResourceLocation atlasLocation;
    private final ResourceLocation name;
    private final int x;
    private final int y;
    private final float u0;
    private final float u1;
    private final float v0;
    private final float v1;

    public TextureAtlasSprite(ResourceLocation atlasLocation, ResourceLocation name, int atlasWidth, int atlasHeight,
            int x, int y, int width, int height) {
        this.atlasLocation = atlasLocation;
        this.name = name;
        this.x = x;
        this.y = y;
        this.u0 = (float) x / atlasWidth;
        this.u1 = (float) (x + width) / atlasWidth;
        this.v0 = (float) y / atlasHeight;
        this.v1 = (float) (y + height) / atlasHeight;
    }

    public ResourceLocation m_247685_() { return atlasLocation; }

    public ResourceLocation atlasLocation() { return m_247685_(); }

    public ResourceLocation getName() { return name; }

    public int m_174743_() { return x; }

    public int m_174744_() { return y; }

    public float m_118409_() { return u0; }

    public float getU0() { return m_118409_(); }

    public float m_118410_() { return u1; }

    public float getU1() { return m_118410_(); }

    public float m_118411_() { return v0; }

    public float getV0() { return m_118411_(); }

    public float m_118412_() { return v1; }

    public float getV1() { return m_118412_(); }

    public float m_118367_(double u) {
        return u0 + (u1 - u0) * (float) u / 16.0F;
    }

    public float getU(double u) { return m_118367_(u); }

    public float m_118393_(double v) {
        return v0 + (v1 - v0) * (float) v / 16.0F;
    }

    public float getV(double v) { return m_118393_(v); }
}
