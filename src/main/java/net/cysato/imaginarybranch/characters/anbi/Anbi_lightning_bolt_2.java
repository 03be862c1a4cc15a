/*
 * Draws a rising lightning trail from a damage point. Eight steps advance along the x and z of the
 * entity's direction vector by 0.8 per step and climb 1 block each. Each step scatters 8 jittered
 * effect particles. Colour fades from white at the first step to pale blue at the last. On a
 * ServerLevel, step i is queued i ticks later; otherwise all steps spawn immediately.
 */
package net.cysato.imaginarybranch.characters.anbi;

import net.cysato.imaginarybranch.ImaginaryBranchMod;
import net.cysato.imaginarybranch.particle.lightning.LightningParticleOptions;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;

public class Anbi_lightning_bolt_2 {
	private static final int STEPS = 8;
	private static final int STEP_INTERVAL_TICKS = 1;
	private static final double FORWARD_STEP = 0.8;
	private static final double UP_STEP = 1.0;
	private static final double STEP_JITTER = 0.3;
	private static final int PER_STEP = 8;

	private static final float CORE_R = 1.0f;
	private static final float CORE_G = 1.0f;
	private static final float CORE_B = 1.0f;
	private static final float OUTER_R = 0.55f;
	private static final float OUTER_G = 0.65f;
	private static final float OUTER_B = 1.0f;

	public static void execute(LevelAccessor world, Entity entity, double damageX, double damageZ) {
		if (entity == null || !(world instanceof Level level))
			return;

		// The trail starts at the entity's height but at the given damage x and z, not the
		// entity's own position.
		double baseY = entity.m_20186_();
		// The y component of the direction is ignored, so the climb comes only from UP_STEP;
		// looking up or down shortens the horizontal reach.
		double dx = entity.m_20154_().f_82479_;
		double dz = entity.m_20154_().f_82481_;
		spawnStep(level, damageX, baseY, damageZ, 0.0f);

		for (int i = 1; i < STEPS; i++) {
			double spawnX = damageX + dx * FORWARD_STEP * i;
			double spawnY = baseY + UP_STEP * i;
			double spawnZ = damageZ + dz * FORWARD_STEP * i;
			// Example: the last step, i = 7, sits 5.6 direction-lengths ahead and 7 blocks up,
			// with factor 1 giving the full outer colour.
			float outerFactor = i / (float) (STEPS - 1);
			if (level instanceof ServerLevel serverLevel)
				ImaginaryBranchMod.queueServerWork(i * STEP_INTERVAL_TICKS,
						() -> spawnStep(serverLevel, spawnX, spawnY, spawnZ, outerFactor));
			else
				spawnStep(level, spawnX, spawnY, spawnZ, outerFactor);
		}
	}

	private static void spawnStep(Level level, double x, double y, double z, float outerFactor) {
		float[] color = colorAt(outerFactor);
		for (int i = 0; i < PER_STEP; i++) {
			// Each axis gets an offset in [-0.15, 0.15), so particles cluster in a 0.3-block cube
			// around the step point.
			double ox = (level.f_46441_.m_188500_() - 0.5) * STEP_JITTER;
			double oy = (level.f_46441_.m_188500_() - 0.5) * STEP_JITTER;
			double oz = (level.f_46441_.m_188500_() - 0.5) * STEP_JITTER;
			spawn(level, LightningParticleOptions.effect(color[0], color[1], color[2]), x + ox, y + oy, z + oz);
		}
	}

	private static void spawn(Level level, ParticleOptions options, double x, double y, double z) {
		// The server sends one particle with zero spread and speed; a client level adds it
		// directly with zero velocity.
		if (level instanceof ServerLevel serverLevel)
			serverLevel.m_8767_(options, x, y, z, 1, 0.0, 0.0, 0.0, 0.0);
		else
			level.m_7106_(options, x, y, z, 0.0, 0.0, 0.0);
	}

	private static float[] colorAt(float outerFactor) {
		return new float[] {
				Mth.m_14179_(outerFactor, CORE_R, OUTER_R),
				Mth.m_14179_(outerFactor, CORE_G, OUTER_G),
				Mth.m_14179_(outerFactor, CORE_B, OUTER_B)
		};
	}
}
