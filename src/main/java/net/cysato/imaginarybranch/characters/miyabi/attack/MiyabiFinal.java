/*
 * Runs the server side of the ultimate, which needs both the caller's energy flag and at least 100
 * stored Final_Energy. It spends the 100, sets damage immunity, adds three ZZZ_Bean, syncs and
 * freezes the caster's movement, then deals an immediate percentage-damage burst. Two stages are
 * queued through ImaginaryBranchMod.queueServerWork: a melee wave after 44, and after 73 a spawned
 * MiyabiFinalEntity followed by five paired damage pulses. Queued tasks read the caster's position
 * when they run, not when the ultimate was cast.
 */
package net.cysato.imaginarybranch.characters.miyabi.attack;

import net.cysato.imaginarybranch.ImaginaryBranchMod;
import net.cysato.imaginarybranch.capability.ImaginaryBranchModVariables;
import net.cysato.imaginarybranch.entity.MiyabiFinalEntity;
import net.cysato.imaginarybranch.init.ImaginaryBranchDamageTypes;
import net.cysato.imaginarybranch.init.ImaginaryBranchModEntities;
import net.cysato.imaginarybranch.init.ImaginaryBranchModMobEffects;
import net.cysato.imaginarybranch.playerthings.damagepack.DamageExecutor;
import net.cysato.imaginarybranch.playerthings.damagepack.GlobalPercentageDamage;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.LevelAccessor;

public class MiyabiFinal {
	public MiyabiFinal() {

	}

	public static void execute(LevelAccessor world, Entity entity, boolean hasEnergy) {
		if (entity == null)
			return;
		entity.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
			// The client's flag and the server's own stored energy must both pass; with 99 energy
			// or a false flag nothing is spent and nothing is queued.
			if (hasEnergy && capability.Final_Energy >= 100) {
				//final
				capability.Final_Energy = capability.Final_Energy - 100;
				capability.damage_immunity = 90;
				capability.ZZZ_Bean = capability.ZZZ_Bean + 3;
				// One sync after all three field changes carries the spent energy, the immunity
				// and the new beans together.
				capability.syncPlayerVariables(entity);
				if (entity instanceof LivingEntity _livEnt15&& !_livEnt15.m_9236_().m_5776_())
					_livEnt15.m_7292_(new MobEffectInstance(ImaginaryBranchModMobEffects.MOVEMENT_FREEZE.get(), 80, 1, false, false));
				//dmg-main
				GlobalPercentageDamage.execute(world, entity, entity.m_20185_(), entity.m_20186_() + 1.5, entity.m_20189_(),
						16, 6, 5, 0);
				//dmg end-wave
				ImaginaryBranchMod.queueServerWork(44, () -> {
					DamageExecutor.execute(entity, 0, 1.5,
							ImaginaryBranchDamageTypes.CUT, 8,
							16, 20, false);
				});

				//spawn entity
				ImaginaryBranchMod.queueServerWork(73, () -> {
					if (world instanceof ServerLevel serverLevel) {
						MiyabiFinalEntity spawnedEntity = new MiyabiFinalEntity(ImaginaryBranchModEntities.MIYABI_FINAL.get(), serverLevel);

						// The spawn point is 5 times the look vector's x and z from where the
						// caster stands when the delay-73 task runs, at the same height: from (10,
						// 64, 10) looking along (0.6, y, 0.8) it lands at (13, 64, 14).
						double spawnX = entity.m_20185_() + entity.m_20154_().f_82479_ * 5;
						double spawnY = entity.m_20186_();
						double spawnZ = entity.m_20189_() + entity.m_20154_().f_82481_ * 5;

						spawnedEntity.m_7678_(spawnX, spawnY, spawnZ, entity.m_146908_(), 0);
						serverLevel.m_7967_(spawnedEntity);
					}
					//dmg-entity

					for (int i = 0; i < 5; i++) {
						// The delays i*5 give 0, 5, 10, 15 and 20 for the five pulses, and the
						// loop runs whether or not the world was a ServerLevel and an entity was
						// spawned.
						ImaginaryBranchMod.queueServerWork(i * 5, () -> {

							DamageExecutor.execute(entity, 5, 1.0,
									ImaginaryBranchDamageTypes.CUT, 8,
									16, 4, true);
							GlobalPercentageDamage.execute(world, entity, entity.m_20185_(), entity.m_20186_() + 1.5, entity.m_20189_(),
									16, 6, 2, 2);
						});
					}

				});
			}
		});
	}
}
