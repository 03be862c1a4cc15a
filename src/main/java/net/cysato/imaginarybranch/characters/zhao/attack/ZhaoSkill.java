/*
 * Performs a skill on the server with two paths, chosen inside the player-variables capability.
 * With hasEnergy set and ZZZ_Energy_Skill at 20 or more, it spends 20, grants Final_Energy,
 * immunity and ZZZ_Bean, then queues hits, slashes and smoke from tick 5 to 52 plus an ice spike
 * at tick 36. Otherwise it runs a short two-hit version that builds up ZZZ_Energy_Skill and
 * Final_Energy instead. Each path syncs the variables once before queuing work, and queued tasks
 * read the entity's position when they run.
 */
package net.cysato.imaginarybranch.characters.zhao.attack;

import net.cysato.imaginarybranch.ImaginaryBranchMod;
import net.cysato.imaginarybranch.capability.ImaginaryBranchModVariables;
import net.cysato.imaginarybranch.characters.photon_call;
import net.cysato.imaginarybranch.characters.zhao.slash.ZhaoSlashSummon;
import net.cysato.imaginarybranch.entity.IceSpikeEntity;
import net.cysato.imaginarybranch.init.ImaginaryBranchDamageTypes;
import net.cysato.imaginarybranch.init.ImaginaryBranchModEntities;
import net.cysato.imaginarybranch.playerthings.damagepack.DamageExecutor;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.LevelAccessor;

public class ZhaoSkill {
	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity, boolean hasEnergy) {

		if (entity == null) return;

		entity.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(variables -> {

			// If either check fails, the else path runs, so hasEnergy false or 19.9
			// ZZZ_Energy_Skill still attacks, only with the weaker pattern. With exactly 20 the
			// cost leaves 0.
			if (hasEnergy && variables.ZZZ_Energy_Skill >= 20.0) {
				variables.ZZZ_Energy_Skill = variables.ZZZ_Energy_Skill - 20.0;
				variables.Final_Energy+=10.0;
				variables.damage_immunity = 55.0;
				variables.ZZZ_Bean+=1.0;
				variables.syncPlayerVariables(entity);

				// The four hit ticks (5, 15, 24 and 37) each pair DamageExecutor.execute with a
				// slash, and smoke follows at ticks 11, 20, 26 and 40.
				ImaginaryBranchMod.queueServerWork(5, () -> {
					DamageExecutor.execute(entity, 2.0, 1.5, ImaginaryBranchDamageTypes.IMPACT, 4.0, 8.0, 5.0, true);
					ZhaoSlashSummon.spawn(entity, 180.0F, 3.0F, 9, 2);
				});
				ImaginaryBranchMod.queueServerWork(11, () -> {
					photon_call.spawn(entity, "photon:zhao_ice_smoke_2",
							entity.m_20185_() + entity.m_20154_().f_82479_ * 2,
							entity.m_20186_() + 1.5,
							entity.m_20189_() + entity.m_20154_().f_82481_ * 2,
							0.8);

				});

				ImaginaryBranchMod.queueServerWork(15, () -> {
					DamageExecutor.execute(entity, 2.0, 1.5, ImaginaryBranchDamageTypes.IMPACT, 4.0, 8.0, 5.0, true);
					ZhaoSlashSummon.spawn(entity, 90.0F, 3.0F, 9, 2);
				});
				ImaginaryBranchMod.queueServerWork(20, () -> {
					photon_call.spawn(entity, "photon:zhao_ice_smoke_2",
							entity.m_20185_() + entity.m_20154_().f_82479_ * 2,
							entity.m_20186_() + 1.5,
							entity.m_20189_() + entity.m_20154_().f_82481_ * 2,
							0.8);

				});

				ImaginaryBranchMod.queueServerWork(24, () -> {
					DamageExecutor.execute(entity, 2.0, 1.5, ImaginaryBranchDamageTypes.IMPACT, 4.0, 8.0, 5.0, true);
					ZhaoSlashSummon.spawn(entity, 90.0F, 3.0F, 9, 2);
				});
				ImaginaryBranchMod.queueServerWork(26, () -> {
					photon_call.spawn(entity, "photon:zhao_ice_smoke_2",
							entity.m_20185_() + entity.m_20154_().f_82479_ * 2,
							entity.m_20186_() + 1.5,
							entity.m_20189_() + entity.m_20154_().f_82481_ * 2,
							0.8);

				});

				ImaginaryBranchMod.queueServerWork(37, () -> {
					DamageExecutor.execute(entity, 2.0, 1.5, ImaginaryBranchDamageTypes.IMPACT, 4.0, 8.0, 5.0, true);
					ZhaoSlashSummon.spawn(entity, 90.0F, 3.0F, 9, 2);
				});
				ImaginaryBranchMod.queueServerWork(40, () -> {
					photon_call.spawn(entity, "photon:zhao_ice_smoke_2",
							entity.m_20185_() + entity.m_20154_().f_82479_ * 2,
							entity.m_20186_() + 1.5,
							entity.m_20189_() + entity.m_20154_().f_82481_ * 2,
							0.8);
				});

					// The spike is only queued when the world is a ServerLevel and the entity is
					// living. The hits queued before and after this block are queued either way.
					if (world instanceof ServerLevel serverLevel && entity instanceof LivingEntity livingEntity) {

						ImaginaryBranchMod.queueServerWork(36, () -> {
							double cx = entity.m_20185_() + entity.m_20154_().f_82479_ * 2.0;
							double cy = entity.m_20186_() + 0.5;
							double cz = entity.m_20189_() + entity.m_20154_().f_82481_ * 2.0;

							IceSpikeEntity spike = new IceSpikeEntity(
									ImaginaryBranchModEntities.ICE_SPIKE.get(),
									serverLevel);

							spike.m_6034_(cx, cy, cz);
							spike.m_146922_(entity.m_146908_());
							serverLevel.m_7967_(spike);

						});
					}
					// This closing hit passes 4.5, 9.0 and 3.0 instead of 4.0, 8.0 and 5.0, and it
					// spawns no slash.
					ImaginaryBranchMod.queueServerWork(50, () -> {
						DamageExecutor.execute(entity, 2.0, 1.5,
								ImaginaryBranchDamageTypes.IMPACT,
								4.5, 9.0, 3.0, true);
					});

					ImaginaryBranchMod.queueServerWork(52, () -> {
						photon_call.spawn(entity, "photon:zhao_ice_smoke_2",
								entity.m_20185_() + entity.m_20154_().f_82479_ * 2,
								entity.m_20186_() + 1.5,
								entity.m_20189_() + entity.m_20154_().f_82481_ * 2,
								0.8);
					});
				}
				else {
					// This path gains 4 skill energy and 5 Final_Energy, so five uses of it supply
					// exactly the 20 that the first path costs.
					variables.ZZZ_Energy_Skill+= 4.0;
					variables.Final_Energy+= 5.0;

					// ZZZ_Bean only grows on this path when Current_Sync_Depth is at least 3.0.
					if(variables.Current_Sync_Depth>= 3.0) variables.ZZZ_Bean+= 1.0;

					// ANMI_DEBUG flips on every call through this path, so two calls leave it as
					// it was.
					variables.ANMI_DEBUG= !variables.ANMI_DEBUG;
					variables.syncPlayerVariables(entity);

					// The delays here are 10, 7 and 8. The hit with the 5-degree slash is queued
					// first but gets the latest tick, and its last DamageExecutor argument is 2.0
					// against 3.0 for the tick 7 hit.
					ImaginaryBranchMod.queueServerWork(10, () -> {
						DamageExecutor.execute(entity, 0.0, 1.5, ImaginaryBranchDamageTypes.IMPACT, 4.5, 9.0, 2.0, true);
						ZhaoSlashSummon.spawn(entity, 5, 3, 9, 2);

					});
					ImaginaryBranchMod.queueServerWork(7, () -> {
						DamageExecutor.execute(entity, 0.0, 1.5, ImaginaryBranchDamageTypes.IMPACT, 4.5, 9.0, 3.0, true);
						ZhaoSlashSummon.spawn(entity, -5.0F, 3.0F, 9, 2);
					});
					ImaginaryBranchMod.queueServerWork(8, () -> {
						photon_call.spawn(entity, "photon:zhao_ice_smoke_2",
								entity.m_20185_() + entity.m_20154_().f_82479_ * 2,
								entity.m_20186_() + 1.5,
								entity.m_20189_() + entity.m_20154_().f_82481_ * 2,
								0.8);

					});

				}
		});
	}
}
