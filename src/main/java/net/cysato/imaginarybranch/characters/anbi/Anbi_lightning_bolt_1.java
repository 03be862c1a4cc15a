/*
 * Spawns a burst of lightning particles at a point. Six small main particles land at random
 * distances up to 1 block. Four waves of 20 effect particles follow, on rings of growing radius.
 * Colour fades from white at the centre toward pale blue at the edge. On a ServerLevel, waves 1 to
 * 3 are queued 1, 2 and 3 ticks later and sent as particle packets. On any other Level, all waves
 * spawn at once.
 */
package net.cysato.imaginarybranch.characters.anbi;

import net.cysato.imaginarybranch.ImaginaryBranchMod;
import net.cysato.imaginarybranch.particle.lightning.LightningParticleOptions;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;

public class Anbi_lightning_bolt_1 {
    private static final int MAIN_SMALL_COUNT = 6;
    private static final float MAIN_SMALL_SIZE = 0.8f;
    private static final double MAIN_SMALL_RADIUS = 1.0;

    private static final int EFFECT_WAVES = 4;
    private static final int EFFECT_WAVE_INTERVAL_TICKS = 1;
    private static final int EFFECT_PER_WAVE = 20;
    private static final double EFFECT_RADIUS = 3.5;

    private static final float CORE_R = 1.0f;
    private static final float CORE_G = 1.0f;
    private static final float CORE_B = 1.0f;
    private static final float OUTER_R = 0.55f;
    private static final float OUTER_G = 0.65f;
    private static final float OUTER_B = 1.0f;

    public static void execute(LevelAccessor world, double x, double y, double z) {
        // Accessors that are not a Level cannot spawn particles, so they are ignored.
        if (!(world instanceof Level level))
            return;

        for (int i = 0; i < MAIN_SMALL_COUNT; i++) {
            spawnMainSmall(level, x, y, z);
        }

        spawnEffectWave(level, x, y, z, 0.0f);
        for (int wave = 1; wave < EFFECT_WAVES; wave++) {
            // The factor runs 0, 1/3, 2/3, 1 over the waves, giving radii 0, about 1.17, about
            // 2.33 and 3.5.
            final float outerFactor = wave / (float) (EFFECT_WAVES - 1);
            // The lambda captures serverLevel and the final coordinates, because it runs on a
            // later tick.
            if (level instanceof ServerLevel serverLevel)
                ImaginaryBranchMod.queueServerWork(wave * EFFECT_WAVE_INTERVAL_TICKS, () -> spawnEffectWave(serverLevel, x, y, z, outerFactor));
            else
                spawnEffectWave(level, x, y, z, outerFactor);
        }
    }

    private static void spawnMainSmall(Level level, double x, double y, double z) {
        float outerFactor = nextOuterFactor(level);
        float[] color = colorAt(outerFactor);
        double radius = MAIN_SMALL_RADIUS * outerFactor;
        spawn(level, LightningParticleOptions.mainSmall(color[0], color[1], color[2], MAIN_SMALL_SIZE), x, y, z,
                radius);
    }

    private static void spawnEffectWave(Level level, double x, double y, double z, float outerFactor) {
        float[] color = colorAt(outerFactor);
        double radius = EFFECT_RADIUS * outerFactor;
        for (int i = 0; i < EFFECT_PER_WAVE; i++) {
            spawn(level, LightningParticleOptions.effect(color[0], color[1], color[2]), x, y, z, radius);
        }
    }

    /**
     * Particles sit on a horizontal ring of exactly the given radius at a random angle, with y
     * unchanged. Radius 0 puts every particle on the centre.
     */
    private static void spawn(Level level, ParticleOptions options, double x, double y, double z, double radius) {
        double angle = level.f_46441_.m_188500_() * Math.PI * 2.0;
        double ox = Math.cos(angle) * radius;
        double oz = Math.sin(angle) * radius;
        if (level instanceof ServerLevel serverLevel)
            serverLevel.m_8767_(options, x + ox, y, z + oz, 1, 0.0, 0.0, 0.0, 0.0);
        else
            level.m_7106_(options, x + ox, y, z + oz, 0.0, 0.0, 0.0);
    }

    /**
     * Squaring a uniform [0,1) value biases toward the centre; for example, 0.5 becomes 0.25,
     * which is a radius of 0.25.
     */
    private static float nextOuterFactor(Level level) {
        float value = level.f_46441_.m_188501_();
        return value * value;
    }

    /**
     * Linear blend per channel; at factor 1/3 the colour is about (0.85, 0.88, 1.0).
     */
    private static float[] colorAt(float outerFactor) {
        return new float[] {
                Mth.m_14179_(outerFactor, CORE_R, OUTER_R),
                Mth.m_14179_(outerFactor, CORE_G, OUTER_G),
                Mth.m_14179_(outerFactor, CORE_B, OUTER_B)
        };
    }
}
