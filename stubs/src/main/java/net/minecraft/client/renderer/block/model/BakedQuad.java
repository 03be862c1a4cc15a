// Stand-in for Minecraft's BakedQuad.
package net.minecraft.client.renderer.block.model;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.Direction;

public class BakedQuad {
    protected final int[] f_111292_;
    protected final int f_111293_;
    protected final Direction f_111294_;
    protected final TextureAtlasSprite f_111295_;
    private final boolean shade;

    public BakedQuad(int[] vertices, int tintIndex, Direction direction, TextureAtlasSprite sprite, boolean shade) {
        this.f_111292_ = vertices;
        this.f_111293_ = tintIndex;
        this.f_111294_ = direction;
        this.f_111295_ = sprite;
        this.shade = shade;
    }

    public TextureAtlasSprite m_173410_() { return f_111295_; }

    public TextureAtlasSprite getSprite() { return m_173410_(); }

    public int[] m_111303_() { return f_111292_; }

    public int[] getVertices() { return m_111303_(); }

    public boolean m_111304_() { return f_111293_ != -1; }

    public boolean isTinted() { return m_111304_(); }

    public int m_111305_() { return f_111293_; }

    public int getTintIndex() { return m_111305_(); }

    public Direction m_111306_() { return f_111294_; }

    public Direction getDirection() { return m_111306_(); }

    public boolean m_111307_() { return shade; }

    public boolean isShade() { return m_111307_(); }
}
