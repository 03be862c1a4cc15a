/*
 * Runs a special attack on the server, choosing its form from chargeTime. At 40 or more it fires
 * three MiyabiSlashEntity projectiles in a fan; below that it places one ice spike ahead of the
 * entity with an area hit and smoke. Both branches wait 10 ticks through queueServerWork. The
 * charged branch only runs when the Level has f_46443_ false, and the other only when the world is
 * a ServerLevel.
 */
package net.cysato.imaginarybranch.characters.zhao.attack;

import net.cysato.imaginarybranch.ImaginaryBranchMod;
import net.cysato.imaginarybranch.characters.photon_call;
import net.cysato.imaginarybranch.entity.IceSpikeEntity;
import net.cysato.imaginarybranch.entity.bullet.MiyabiSlashEntity;
import net.cysato.imaginarybranch.init.ImaginaryBranchDamageTypes;
import net.cysato.imaginarybranch.init.ImaginaryBranchModEntities;
import net.cysato.imaginarybranch.playerthings.damagepack.DamageExecutor;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.Vec3;

public class ZhaoSPAttack {
	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity, int chargeTime) {

		if (entity == null) return;

		// The threshold is inclusive: chargeTime 40 takes the fan branch and 39 takes the spike
		// branch.
		if (chargeTime >= 40) {
			if (world instanceof Level _level&&!_level.f_46443_) {
				if (entity instanceof LivingEntity _entity) {
					ImaginaryBranchMod.queueServerWork(10, () -> {
						// The three offsets are 0, -25 and 25 degrees; spawnSlash turns the look
						// vector by each one.
						spawnSlash(_level, _entity, 0.0F);
                        spawnSlash(_level, _entity, -25.0F);
                        spawnSlash(_level, _entity, 25.0F);
					});

				}
			}
		} else {
			if (world instanceof ServerLevel serverLevel && entity instanceof LivingEntity livingEntity) {
				ImaginaryBranchMod.queueServerWork(10, () -> {

						// Position is read when the task runs, ten ticks after the call, so the
						// spike, damage point and smoke follow where the entity is at that moment.
						double cx = entity.m_20185_() + entity.m_20154_().f_82479_ * 2.0;
						double cy = entity.m_20186_() + 0.5;
						double cz = entity.m_20189_() + entity.m_20154_().f_82481_ * 2.0;

						IceSpikeEntity spike = new IceSpikeEntity(
								ImaginaryBranchModEntities.ICE_SPIKE.get(),
								serverLevel);

						spike.m_6034_(cx, cy, cz);
						// The spike receives the entity's m_146908_ value through m_146922_.
						spike.m_146922_(entity.m_146908_());
						serverLevel.m_7967_(spike);

						DamageExecutor.executeAt(entity, cx, cy, cz, ImaginaryBranchDamageTypes.IMPACT, 4.0, 8.0, 3.0, true);

						photon_call.spawn(entity, "photon:zhao_ice_smoke",
								entity.m_20185_() + entity.m_20154_().f_82479_ * 2,
								entity.m_20186_() + 1.5,
								entity.m_20189_() + entity.m_20154_().f_82481_ * 2,
								0.8);
				});
			}
		}
	}

	/**
	 * Builds one MiyabiSlashEntity owned by the given entity and places it one m_20154_ step ahead
	 * and 1.0 above m_20186_. It then launches the slash along the rotated look vector, passing
	 * 1.5F and 0 as the last two m_6686_ arguments.
	 */
	private static void spawnSlash(Level level, LivingEntity owner, float offsetDegrees) {
		MiyabiSlashEntity slash = new MiyabiSlashEntity((EntityType) ImaginaryBranchModEntities.MiyabiSlashEntity.get(), owner, level);

		slash.m_36781_(5.0);
		slash.m_36735_(1);

		slash.m_6034_(owner.m_20185_() + owner.m_20154_().f_82479_, owner.m_20186_() + 1.0, owner.m_20189_() + owner.m_20154_().f_82481_);

		Vec3 lookVec = owner.m_20154_();
		// The offset is negated, then converted from degrees to radians, so an offset of 25 passes
		// about -0.436.
		Vec3 aimVec = lookVec.m_82524_((float) Math.toRadians(-offsetDegrees));

		slash.m_6686_(aimVec.f_82479_, aimVec.f_82480_, aimVec.f_82481_, 1.5F, 0);

		level.m_7967_(slash);
	}



}
