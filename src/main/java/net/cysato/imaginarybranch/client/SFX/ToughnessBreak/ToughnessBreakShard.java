/*
 * Describes one triangle of the cracked sheet: its corners are stored as offsets around the
 * centroid, and its motion is fixed at construction from the shared seeded random. position
 * computes the centroid in closed form from age: a burst slowed by drag over the first half
 * second, then weaker drag plus a fall that grows with the square of time. append shrinks, spins
 * and fades the triangle at that position and writes three vertices, while distanceSquared reuses
 * position so that the owner's depth sort matches what is drawn.
 */
package net.cysato.imaginarybranch.client.SFX.ToughnessBreak;

import com.mojang.blaze3d.vertex.BufferBuilder;

import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;
import org.joml.Vector2f;
import org.joml.Vector3f;

/** A single cracked-glass triangle and the scripted physics used to move it. */
final class ToughnessBreakShard {
    private final Vector3f[] corners;
    private final Vector2f[] textureCoordinates;
    private final Vector3f center;
    private final Vector3f velocity;
    private final Vector3f spinAxis;
    private final float spinSpeed;
    private final float burstDrag;
    private final float fallingDrag;
    private final float gravity;

    ToughnessBreakShard(
            Vector3f[] corners,
            Vector2f[] textureCoordinates,
            Vector3f outward,
            Vector3f forward,
            float nominalRadiusScale,
            RandomSource random
    ) {
        // Corners are stored relative to the centroid so that scaling and spin pivot around the
        // shard's own middle.
        this.center = new Vector3f(corners[0]).add(corners[1]).add(corners[2]).div(3.0F);
        this.corners = new Vector3f[] {
                new Vector3f(corners[0]).sub(this.center),
                new Vector3f(corners[1]).sub(this.center),
                new Vector3f(corners[2]).sub(this.center)
        };
        // The UV array is shared with the caller, not copied.
        this.textureCoordinates = textureCoordinates;

        // Larger breaks move faster, but less than linearly; a size scale of 2 gives a burstScale
        // of about 1.57.
        float burstScale = (float) Math.pow(nominalRadiusScale, 0.65F);
        // At size scale 1 the raw spread is 0.3, and it widens by 0.08 per unit of extra scale
        // within the 0.25 to 0.75 bounds.
        float directionVariance = Mth.m_14036_(0.3F + (nominalRadiusScale - 1.0F) * 0.08F, 0.25F, 0.75F);
        Vector3f direction = outward.normalize().add(
                (random.m_188501_() - 0.5F) * directionVariance,
                (random.m_188501_() - 0.5F) * directionVariance,
                (random.m_188501_() - 0.5F) * directionVariance
        ).normalize();
        float speed = burstScale * (5.0F + random.m_188501_() * 5.0F);
        // The depth component can be negative, so some shards drift against forward while most
        // move along it.
        float depthSpeed = speed * (random.m_188501_() * 0.6F - 0.15F);
        this.velocity = direction.mul(speed)
                .fma(depthSpeed, forward)
                .add(0.0F, burstScale * (0.4F + random.m_188501_() * 1.2F), 0.0F);

        this.burstDrag = 2.4F + random.m_188501_() * 1.6F;
        this.fallingDrag = 1.1F + random.m_188501_() * 0.9F;
        this.gravity = burstScale * (2.4F + random.m_188501_() * 0.8F);

        this.spinAxis = new Vector3f(
                random.m_188501_() - 0.5F,
                random.m_188501_() - 0.5F,
                random.m_188501_() - 0.5F
        );
        // An axis near zero cannot be normalized reliably, so it falls back to the X axis.
        if (this.spinAxis.lengthSquared() < 0.001F) {
            this.spinAxis.set(1.0F, 0.0F, 0.0F);
        }
        this.spinAxis.normalize();
        this.spinSpeed = (random.m_188501_() * 3.0F + 2.0F) * (random.m_188499_() ? 1 : -1);
    }

    private Vector3f position(float age) {
        float burst = Math.min(age, 0.5F);
        float falling = Math.max(0.0F, age - 0.5F);
        // (1 − e^(−k·t))/k is the distance covered by a unit speed decaying at rate k. With
        // burstDrag 2.4 at age 0.5, this gives (1 − 0.301)/2.4 ≈ 0.291.
        float displacement = (1.0F - (float) Math.exp(-this.burstDrag * burst)) / this.burstDrag;
        // The remaining speed at the phase switch starts the falling phase, so the path has no
        // jump at 0.5 seconds.
        float burstVelocity = (float) Math.exp(-this.burstDrag * 0.5F);
        displacement += burstVelocity
                * (1.0F - (float) Math.exp(-this.fallingDrag * falling))
                / this.fallingDrag;
        // Gravity acts only after the burst: with gravity 2.4, one second into the fall the shard
        // has dropped 2.4.
        return new Vector3f(this.center)
                .fma(displacement, this.velocity)
                .add(0.0F, -this.gravity * falling * falling, 0.0F);
    }

    float distanceSquared(Vector3f cameraRelativeToOrigin, float age) {
        return position(age).distanceSquared(cameraRelativeToOrigin);
    }

    void append(BufferBuilder buffer, Vec3 origin, Vec3 cameraPos, float age) {
        // fade stays 0 until age 0.5 and reaches 1 at age 2.0. At age 1.25, fade is 0.5, so alpha
        // eases to 0.44 and scale drops to 0.8125.
        float fade = Mth.m_14036_((age - 0.5F) / 1.5F, 0.0F, 1.0F);
        float alpha = 0.88F * (1.0F - fade * fade * (3.0F - 2.0F * fade));
        float scale = 1.0F - 0.75F * fade * fade;
        Vector3f position = position(age);
        Quaternionf spin = new Quaternionf().rotationAxis(this.spinSpeed * age, this.spinAxis);

        for (int i = 0; i < 3; i++) {
            // Shrinks first, then spins about the centroid, then moves the shard into place; in
            // any other order the shard would orbit instead of spinning in place.
            Vector3f point = new Vector3f(this.corners[i]).mul(scale).rotate(spin).add(position);
            // Camera-relative coordinates are computed in double to keep precision far from the
            // world origin.
            double x = origin.f_82479_ - cameraPos.f_82479_ + point.x;
            double y = origin.f_82480_ - cameraPos.f_82480_ + point.y;
            double z = origin.f_82481_ - cameraPos.f_82481_ + point.z;
            // The one-hot values (1,0,0), (0,1,0) and (0,0,1) interpolate into barycentric weights
            // across the triangle, and the fourth value carries the fade alpha.
            buffer.m_5483_(x, y, z)
                    .m_7421_(this.textureCoordinates[i].x, this.textureCoordinates[i].y)
                    .m_85950_(i == 0 ? 1.0F : 0.0F, i == 1 ? 1.0F : 0.0F, i == 2 ? 1.0F : 0.0F, alpha)
                    .m_5752_();
        }
    }
}
