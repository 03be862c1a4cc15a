// Stand-in for Minecraft's Particle (motion and lifetime tick; no collision, no drawing).
package net.minecraft.client.particle;

import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.AABB;

public abstract class Particle {
    protected double f_107209_;
    protected double f_107210_;
    protected double f_107211_;
    protected double f_107212_;
    protected double f_107213_;
    protected double f_107214_;
    protected double f_107215_;
    protected double f_107216_;
    protected double f_107217_;
    /** ParticleAccessor's names for the nine above, only for Mixin's annotation processor: the refmap it writes from
     *  mod/mixins.srg points the accessors at the fields above, so nothing reads or writes these. */
    private double x, y, z, xo, yo, zo, xd, yd, zd;
    private AABB bb = new AABB(0.0, 0.0, 0.0, 0.0, 0.0, 0.0);
    protected boolean f_107219_ = true;
    protected boolean f_107220_;
    protected float f_107221_ = 0.6F;
    protected float f_107222_ = 1.8F;
    protected final RandomSource f_107223_ = RandomSource.m_216327_();
    protected int f_107224_;
    protected int f_107225_;
    protected float f_107226_;
    protected float f_107227_ = 1.0F;
    protected float f_107228_ = 1.0F;
    protected float f_107229_ = 1.0F;
    protected float f_107230_ = 1.0F;
    protected float f_172258_ = 0.98F;

    protected Particle(ClientLevel level, double x, double y, double z) {
        m_107250_(0.2F, 0.2F);
        m_107264_(x, y, z);
        this.f_107209_ = x;
        this.f_107210_ = y;
        this.f_107211_ = z;
        this.f_107225_ = (int) (4.0F / (f_107223_.m_188501_() * 0.9F + 0.1F));
    }

    public void m_5989_() {
        this.f_107209_ = f_107212_;
        this.f_107210_ = f_107213_;
        this.f_107211_ = f_107214_;
        if (f_107224_++ >= f_107225_) {
            m_107274_();
            return;
        }
        this.f_107216_ -= 0.04 * f_107226_;
        m_6257_(f_107215_, f_107216_, f_107217_);
        // Minecraft also multiplies the horizontal motion by 0.7 while the particle is on the
        // ground, which never happens here.
        this.f_107215_ *= f_172258_;
        this.f_107216_ *= f_172258_;
        this.f_107217_ *= f_172258_;
    }

    public abstract void m_5744_(VertexConsumer consumer, Camera camera, float partialTick);

    public abstract ParticleRenderType m_7556_();

    public void m_6257_(double dx, double dy, double dz) {
        if (dx == 0.0 && dy == 0.0 && dz == 0.0) return;
        m_107259_(m_107277_().m_82386_(dx, dy, dz));
        m_107275_();
    }

    protected void m_107275_() {
        AABB box = m_107277_();
        this.f_107212_ = (box.f_82288_ + box.f_82291_) / 2.0;
        this.f_107213_ = box.f_82289_;
        this.f_107214_ = (box.f_82290_ + box.f_82293_) / 2.0;
    }

    public void m_107264_(double x, double y, double z) {
        this.f_107212_ = x;
        this.f_107213_ = y;
        this.f_107214_ = z;
        float half = f_107221_ / 2.0F;
        m_107259_(new AABB(x - half, y, z - half, x + half, y + f_107222_, z + half));
    }

    protected void m_107250_(float width, float height) {
        if (width != f_107221_ || height != f_107222_) {
            this.f_107221_ = width;
            this.f_107222_ = height;
            m_107264_(f_107212_, f_107213_, f_107214_);
        }
    }

    public AABB m_107277_() { return bb; }

    public void m_107259_(AABB box) { this.bb = box; }

    public void m_107253_(float r, float g, float b) {
        this.f_107227_ = r;
        this.f_107228_ = g;
        this.f_107229_ = b;
    }

    protected void m_107271_(float alpha) { this.f_107230_ = alpha; }

    /** Full brightness: lighting is not simulated. */
    protected int m_6355_(float partialTick) { return 0xF000F0; }

    public void m_107274_() { this.f_107220_ = true; }

    public boolean m_107276_() { return !f_107220_; }

    public boolean shouldCull() { return true; }
}
