// Stand-in for Minecraft's SimpleAnimatedParticle.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;

public class SimpleAnimatedParticle extends TextureSheetParticle {
    protected final SpriteSet f_107644_;

    protected SimpleAnimatedParticle(ClientLevel level, double x, double y, double z, SpriteSet sprites, float gravity) {
        super(level, x, y, z);
        this.f_107644_ = sprites;
        this.f_107226_ = gravity;
        this.f_172258_ = 0.91F;
    }

    public void m_107659_(int rgb) {
        m_107253_(((rgb >> 16) & 255) / 255.0F, ((rgb >> 8) & 255) / 255.0F, (rgb & 255) / 255.0F);
    }

    @Override
    public ParticleRenderType m_7556_() { return ParticleRenderType.f_107431_; }

    @Override
    public void m_5989_() {
        super.m_5989_();
        m_108339_(f_107644_);
        if (f_107224_ > f_107225_ / 2) {
            // Only alpha fades here; the game's tick also moves the colour toward the set fade
            // colour.
            m_107271_(1.0F - ((float) f_107224_ - (float) (f_107225_ / 2)) / (float) f_107225_);
        }
    }
}
