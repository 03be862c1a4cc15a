/*
 * Server side of the skill: with the client's energy flag and at least 20 ZZZ_Energy_Skill, it
 * spends 20, adds 10 Final_Energy and 2 beans, sets Attack_Stage to 3, and queues either a sprint
 * combo or a fixed-point line attack. Otherwise it grants 10 skill energy and 4 Final_Energy and
 * queues one weaker hit.
 */
package net.cysato.imaginarybranch.characters.miyabi.attack;

import net.cysato.imaginarybranch.ImaginaryBranchMod;
import net.cysato.imaginarybranch.capability.ImaginaryBranchModVariables;
import net.cysato.imaginarybranch.init.ImaginaryBranchDamageTypes;
import net.cysato.imaginarybranch.playerthings.damagepack.DamageExecutor;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

public class MiyabiSkill {
	public MiyabiSkill() {

	}

	public static void execute(LevelAccessor world, double x, double y,
							   double z, Entity entity, boolean hasEnergy) {
		if (entity == null)
			return;
		entity.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
			if (hasEnergy && capability.ZZZ_Energy_Skill >= 20) {
				// skill
				capability.ZZZ_Energy_Skill = capability.ZZZ_Energy_Skill - 20;
				capability.Final_Energy = capability.Final_Energy + 10;
				capability.ZZZ_Bean = capability.ZZZ_Bean + 2;
				capability.Attack_Stage = 3;
				capability.syncPlayerVariables(entity);

				// Sprinting is checked here on the server, separately from the client's own check;
				// the three hits land at delays 6, 10 and 14.
				if (entity.m_20142_()) {
					// sprint attack

					ImaginaryBranchMod.queueServerWork(6, () -> {
						DamageExecutor.execute(entity, 0, 1.5,
								ImaginaryBranchDamageTypes.CUT, 5,
								10, 3, true);
					});
					ImaginaryBranchMod.queueServerWork(10, () -> {
						DamageExecutor.execute(entity, 0, 1.5,
								ImaginaryBranchDamageTypes.CUT, 5,
								10, 3, true);
					});
					ImaginaryBranchMod.queueServerWork(14, () -> {
						DamageExecutor.execute(entity, 0, 1.5,
								ImaginaryBranchDamageTypes.CUT, 5,
								10, 3, true);
					});

				} else {
					// line attack
					final double finalX = entity.m_20185_() + entity.m_20154_().f_82479_ * 3;
					// The target point, 3 look-vector steps ahead and 1.5 up, is computed now and
					// captured, so every later hit stays on that spot even if the caster moves.
					final double finalY = entity.m_20186_() + 1.5;
					final double finalZ = entity.m_20189_() + entity.m_20154_().f_82481_ * 3;
					ImaginaryBranchMod.queueServerWork(8, () -> {
						DamageExecutor.executeAt(entity, finalX, finalY, finalZ, ImaginaryBranchDamageTypes.CUT, 4, 8, 3, false);
						// Ten follow-up hits are queued from inside the delay-8 task, at delays 2,
						// 4 and so on up to 20, after that task's opening hit.
						for (int i = 1; i <= 10; i++) {
							int delay = i * 2;
							ImaginaryBranchMod.queueServerWork(delay, () -> {
								DamageExecutor.executeAt(entity, finalX, finalY, finalZ, ImaginaryBranchDamageTypes.CUT, 4, 8, 2, true);
							});
						}
					});
				}

			} else {
				// no energy
				capability.ZZZ_Energy_Skill = capability.ZZZ_Energy_Skill + 10;
				// This branch also runs when the client reported energy but the server holds under
				// 20, so such a press earns energy instead of spending it.
				capability.Final_Energy = capability.Final_Energy + 4;
				capability.syncPlayerVariables(entity);

				ImaginaryBranchMod.queueServerWork(8, () -> {
					DamageExecutor.execute(entity, 3, 1.5,
							ImaginaryBranchDamageTypes.CUT, 4,
							8, 2.5, false);
				});

			}

		});
	}
}
