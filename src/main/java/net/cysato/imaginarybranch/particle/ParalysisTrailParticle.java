/*
 * Spawns a thin purple streak drawn as one vertical quad turned toward the camera. The Provider
 * builds each particle with the shared sprite set, and the constructor randomises the downward
 * drift, the f_107225_ value that later divides the age, and the streak's width and height.
 * m_5989_ damps horizontal drift, and m_5744_ builds the quad from the interpolated position, more
 * opaque at the bottom and fading late in its age.
 */
package net.cysato.imaginarybranch.particle;

import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * 麻痹效果的细长紫色拖尾粒子。
 */
@OnlyIn(Dist.CLIENT)
public class ParalysisTrailParticle extends TextureSheetParticle {

    /**
     * Half-width before the fade scaling in m_5744_: 0.025 plus 0.018 times a random float, fixed
     * per particle; trailLength is likewise 0.18 plus 0.14 times a random float.
     */
    private final float trailWidth;
    private final float trailLength;

    ParalysisTrailParticle(
            ClientLevel level,
            double x,
            double y,
            double z,
            double xSpeed,
            double ySpeed,
            double zSpeed,
            SpriteSet spriteSet
    ) {
        super(level, x, y, z);
        this.f_107215_ = xSpeed;
        // Subtracts an extra 0.025 plus 0.012 times a random double from the given vertical speed,
        // so the streak sinks even when spawned with zero vertical speed.
        this.f_107216_ = ySpeed - 0.025D - this.f_107223_.m_188500_() * 0.012D;
        this.f_107217_ = zSpeed;
        this.f_107225_ = 18 + this.f_107223_.m_188503_(11);
        this.f_107219_ = false;
        this.f_107226_ = 0.0F;
        this.trailWidth = 0.025F + this.f_107223_.m_188501_() * 0.018F;
        this.trailLength = 0.18F + this.f_107223_.m_188501_() * 0.14F;
        this.m_108335_(spriteSet);
    }

    @Override
    public void m_5989_() {
        super.m_5989_();
        // Only the x and z speeds are multiplied by 0.96 after the parent step, so horizontal
        // drift falls to about 0.66 of its start after 10 calls.
        this.f_107215_ *= 0.96;
        this.f_107217_ *= 0.96;
    }

    @Override
    public ParticleRenderType m_7556_() {
        return ParticleRenderType.f_107431_;
    }

    @Override
    public void m_5744_(VertexConsumer consumer, Camera camera, float partialTicks) {
        Vec3 cameraPos = camera.m_90583_();
        double x = Mth.m_14139_(partialTicks, this.f_107209_, this.f_107212_) - cameraPos.f_82479_;
        double y = Mth.m_14139_(partialTicks, this.f_107210_, this.f_107213_) - cameraPos.f_82480_;
        double z = Mth.m_14139_(partialTicks, this.f_107211_, this.f_107214_) - cameraPos.f_82481_;
        // (-z, x) / length is horizontal and perpendicular to the camera-to-particle direction, so
        // the quad faces the camera. For example, x = 3 and z = 4 give length 5 and right = (-0.8,
        // 0.6). Within 0.001 of the camera's vertical line the division is skipped and the x axis
        // is used.
        double horizontalLength = Math.sqrt((x * x) + (z * z));
        double rightX = horizontalLength < 0.001D ? 1.0D : -z / horizontalLength;
        double rightZ = horizontalLength < 0.001D ? 0.0D : x / horizontalLength;

        // alpha stays 1 until the elapsed fraction passes 2/3 and then falls linearly; a fraction
        // of 0.8 gives 0.6. The width shrinks with alpha, down to 65% of trailWidth at 0.
        float age = ((float) this.f_107224_ + partialTicks) / (float) this.f_107225_;
        float alpha = Math.min(1.0F, (1.0F - age) * 3.0F);
        float width = this.trailWidth * (0.65F + alpha * 0.35F);
        float topY = (float) y + this.trailLength;
        float bottomY = (float) y - 0.025F;

        float leftX = (float) (x - rightX * width);
        float leftZ = (float) (z - rightZ * width);
        float rightX2 = (float) (x + rightX * width);
        float rightZ2 = (float) (z + rightZ * width);
        int light = this.m_6355_(partialTicks);

        // The top corners get a dark colour at 0.18 × alpha and the bottom corners a lighter
        // purple at 0.72 × alpha, so the streak fades upward.
        consumer.m_5483_(leftX, topY, leftZ).m_7421_(this.m_5970_(), this.m_5951_())
                .m_85950_(0.07F, 0.015F, 0.11F, 0.18F * alpha)
                .m_85969_(light)
                .m_5752_();
        consumer.m_5483_(leftX, bottomY, leftZ).m_7421_(this.m_5970_(), this.m_5950_())
                .m_85950_(0.30F, 0.07F, 0.43F, 0.72F * alpha)
                .m_85969_(light)
                .m_5752_();
        consumer.m_5483_(rightX2, bottomY, rightZ2).m_7421_(this.m_5952_(), this.m_5950_())
                .m_85950_(0.30F, 0.07F, 0.43F, 0.72F * alpha)
                .m_85969_(light)
                .m_5752_();
        consumer.m_5483_(rightX2, topY, rightZ2).m_7421_(this.m_5952_(), this.m_5951_())
                .m_85950_(0.07F, 0.015F, 0.11F, 0.18F * alpha)
                .m_85969_(light)
                .m_5752_();
    }

    public static class Provider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet spriteSet;

        public Provider(SpriteSet spriteSet) {
            this.spriteSet = spriteSet;
        }

        @Override
        public Particle m_6966_(
                SimpleParticleType particleType,
                ClientLevel level,
                double x,
                double y,
                double z,
                double xSpeed,
                double ySpeed,
                double zSpeed
        ) {
            return new ParalysisTrailParticle(level, x, y, z, xSpeed, ySpeed, zSpeed, spriteSet);
        }
    }
}
