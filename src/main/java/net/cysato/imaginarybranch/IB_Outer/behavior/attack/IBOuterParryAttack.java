/*
 * Server-side counterattack with no cooldown or energy check. It looks up the character's parry
 * step and grants that step's skillCharge and finalCharge through IBOuterEnergy. It clears
 * fight_back, sets damage_immunity to 30 and syncs the capability. Then it schedules one
 * DamageExecutor call per hit, each after that hit's own delay.
 */
package net.cysato.imaginarybranch.IB_Outer.behavior.attack;

import net.cysato.imaginarybranch.ImaginaryBranchMod;
import net.cysato.imaginarybranch.capability.ImaginaryBranchModVariables;
import net.cysato.imaginarybranch.init.ImaginaryBranchDamageTypes;
import net.cysato.imaginarybranch.playerthings.damagepack.DamageExecutor;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

/**
 * 反击（无冷却）服务端：按配置充能，重置防反并给予短暂免伤，
 * 再按各段延迟调度伤害包。
 */
public final class IBOuterParryAttack {
	private IBOuterParryAttack() {
	}

	public static void execute(LevelAccessor world, Entity entity, String character) {
		if (entity == null) return;
		IBOuterComboData.ComboStep step = IBOuterParryAttackRepository.get(character);
		if (step == null) return;
		IBOuterEnergy.charge(entity, step.skillCharge, step.finalCharge);
		// The reset and immunity apply only when the entity carries the player-variables
		// capability; charging and hits still run without it.
		entity.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(cap -> {
			cap.fight_back = 0D; // 防反完成重置
			cap.damage_immunity = 30D;
			cap.syncPlayerVariables(entity);
		});
		for (IBOuterComboData.Hit hit : step.hits) {
			double forward = hit.forward;
			double yOffset = hit.yOffset;
			// Each hit deals damage plus damageSp, and its area is passed as scope/2 and scope;
			// for example, a scope of 4 sends 2 and 4.
			double damage = hit.damage + hit.damageSp;
			double scope = hit.scope;
			boolean ignore = hit.ignoreInvuln;
			ImaginaryBranchMod.queueServerWork(hit.delay,
					() -> DamageExecutor.execute(entity, forward, yOffset, ImaginaryBranchDamageTypes.IB_NORMAL, scope / 2D, scope, damage, ignore));
		}
	}
}
