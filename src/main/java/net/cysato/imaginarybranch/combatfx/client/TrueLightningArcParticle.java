/*
 * Draws a lightning arc as a client particle. The constructor turns the three speed arguments into
 * an end point and builds one LightningBoltData, which the lightningRender field keeps and draws
 * every frame. m_5989_ copies the spawn coordinates into f_107209_ to f_107211_, zeroes f_107215_
 * to f_107217_, and removes the particle once f_107224_ reaches f_107225_, so the arc holds its
 * spawn coordinates. m_5744_ sets up a fresh PoseStack from the camera to the particle, draws the
 * bolt, and flushes the shared buffer source.
 */
package net.cysato.imaginarybranch.combatfx.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.joml.Vector4f;

public class TrueLightningArcParticle extends Particle {
    /**
     * Default colour for bolts made through the seven-argument constructor or the Factory; it goes
     * unchanged into BoltRenderInfo.
     */
    static final Vector4f LIGHTNING_COLOR = new Vector4f(1.0F, 0.82F, 0.18F, 0.85F);
    /**
     * One renderer per particle: the constructor loads the single bolt into it and m_5744_ draws
     * it on each frame.
     */
    private final LightningRender lightningRender = new LightningRender();

    public TrueLightningArcParticle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
        this(level, x, y, z, xd, yd, zd, LIGHTNING_COLOR);
    }

    public TrueLightningArcParticle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd, Vector4f color) {
        // A lifetime of -1, like any value of 0 or less, tells the full constructor to derive the
        // lifetime from the end vector.
        this(level, x, y, z, xd, yd, zd, color, -1);
    }

    public TrueLightningArcParticle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd, Vector4f color, int lifetimeTicks) {
        super(level, x, y, z);
        this.m_107250_(6.0F, 6.0F);
        this.f_107212_ = x;
        this.f_107213_ = y;
        this.f_107214_ = z;
        // The speed arguments are not motion here but the bolt's end point, relative to the
        // particle because m_5744_ translates to the particle before drawing.
        Vec3 lightningTo = new Vec3(xd, yd, zd);
        // Example: with lifetimeTicks 20 the result is 20; with -1 and m_82553_ giving 4.2, it is
        // ceil(4.2) + 60 = 65.
        this.f_107225_ = lifetimeTicks > 0 ? lifetimeTicks : (int)Math.ceil(lightningTo.m_82553_()) + 60;
        // Four sections per tick of life, so a lifetime of 65 gives 260 sections.
        int sections = 4 * this.f_107225_;
        LightningBoltData.BoltRenderInfo boltInfo = new LightningBoltData.BoltRenderInfo(
                0.2F, 0.2F,
                0.1F, 0.2F,
                color, 0.7F);
        // Size is 0.01 plus 0.02 times m_188501_ from f_107223_, so arcs vary. Lifespan is
        // f_107225_ + 1 because m_5989_ removes the particle on call f_107225_ + 1, the 21st call
        // for a lifetime of 20.
        LightningBoltData bolt = new LightningBoltData(boltInfo, Vec3.f_82478_, lightningTo, sections)
                .size(0.01F + this.f_107223_.m_188501_() * 0.02F)
                .fade(LightningBoltData.FadeFunction.fade(0.5F))
                .lifespan(this.f_107225_ + 1)
                .spawn(LightningBoltData.SpawnFunction.NO_DELAY);
        // The bolt is handed to the renderer only here, with 1.0F; nothing later replaces it.
        this.lightningRender.update(this, bolt, 1.0F);
    }

    /**
     * Returning false keeps the particle out of culling, as the arc can reach far from the
     * particle's own position along the end vector.
     */
    public boolean shouldCull() {
        return false;
    }

    public void m_5989_() {
        this.f_107209_ = this.f_107212_;
        this.f_107210_ = this.f_107213_;
        this.f_107211_ = this.f_107214_;
        this.f_107215_ = 0.0;
        this.f_107216_ = 0.0;
        this.f_107217_ = 0.0;
        // The post-increment compares the old count, so with f_107225_ at 20 removal happens on
        // the 21st call.
        if (this.f_107224_++ >= this.f_107225_) {
            this.m_107274_();
        }

    }

    public void m_5744_(VertexConsumer consumer, Camera camera, float partialTick) {
        // Takes the buffer source from Minecraft.m_91087_() and flushes it with m_109911_ once the
        // bolt is drawn, so the arc is submitted within this call.
        MultiBufferSource.BufferSource bufferSource = Minecraft.m_91087_().m_91269_().m_110104_();
        Vec3 cameraPos = camera.m_90583_();
        // Coordinates come from partialTick and the pairs that m_5989_ sets equal each tick.
        float x = (float)Mth.m_14139_((double)partialTick, this.f_107209_, this.f_107212_);
        float y = (float)Mth.m_14139_((double)partialTick, this.f_107210_, this.f_107213_);
        float z = (float)Mth.m_14139_((double)partialTick, this.f_107211_, this.f_107214_);
        PoseStack poseStack = new PoseStack();
        poseStack.m_85836_();
        // The negated camera position and then the particle coordinates are applied, placing the
        // bolt's origin at the particle relative to the camera.
        poseStack.m_85837_(-cameraPos.f_82479_, -cameraPos.f_82480_, -cameraPos.f_82481_);
        poseStack.m_252880_(x, y, z);
        this.lightningRender.render(partialTick, poseStack, bufferSource);
        bufferSource.m_109911_();
        poseStack.m_85849_();
    }

    public ParticleRenderType m_7556_() {
        return ParticleRenderType.f_107433_;
    }

    @OnlyIn(Dist.CLIENT)
    public static class Factory implements ParticleProvider<SimpleParticleType> {
        public Factory() {
        }

        /**
         * Spawn speeds go straight to the seven-argument constructor, so they set the bolt end
         * point, with the default colour and derived lifetime.
         */
        public Particle m_6966_(SimpleParticleType type, ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
            return new TrueLightningArcParticle(level, x, y, z, xSpeed, ySpeed, zSpeed);
        }
    }
}
