/*
 * Server-side skill executor that stops when SKILL_COOLDOWN is reported present. It recomputes
 * energy eligibility from the server's own ZZZ_Energy_Skill and picks the energy or no-energy
 * group, falling back to the other group. The group chooses a step from the entity's state. That
 * step either consumes energyCost or grants its charges, applies SKILL_COOLDOWN when cooldown is
 * positive, and schedules one DamageExecutor call per hit after each hit's delay.
 */
package net.cysato.imaginarybranch.IB_Outer.behavior.attack;

import net.cysato.imaginarybranch.ImaginaryBranchMod;
import net.cysato.imaginarybranch.capability.ImaginaryBranchModVariables;
import net.cysato.imaginarybranch.init.ImaginaryBranchDamageTypes;
import net.cysato.imaginarybranch.init.ImaginaryBranchModMobEffects;
import net.cysato.imaginarybranch.playerthings.damagepack.DamageExecutor;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.LevelAccessor;

/**
 * 技能服务端执行器：按有无能选组（见 {@link IBOuterSkillData}），有能消耗、无能充能，
 * 施加冷却后按各段延迟调度伤害包。
 */
public final class IBOuterSkill {
	private IBOuterSkill() {
	}

	public static void execute(LevelAccessor world, Entity entity, String character, boolean hasEnergy) {
		if (entity == null) return;
		// The server repeats the cooldown check on its own rather than relying on the client's
		// check.
		if (entity instanceof LivingEntity living
				&& living.m_21023_(ImaginaryBranchModMobEffects.SKILL_COOLDOWN.get())) return;
		IBOuterSkillData data = IBOuterSkillRepository.get(character);
		if (data == null) return;
		double skillEnergy = entity.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null)
				.map(v -> v.ZZZ_Energy_Skill).orElse(0.0);
		// The client's flag counts only if server-side energy also meets the cost; for example,
		// with cost 50 and energy 30, a client value of true becomes false. A client value of
		// false stays false.
		hasEnergy = hasEnergy && skillEnergy >= data.energyCost;
		IBOuterSkillData.EnergyGroup group = hasEnergy ? data.energy : data.noEnergy;
		if (group == null) group = hasEnergy ? data.noEnergy : data.energy; // 空组回退到另一组
		// If both groups are null, nothing happens.
		if (group == null) return;
		IBOuterComboData.ComboStep s = group.select(entity);
		if (s == null) return;
		// This branch follows hasEnergy, not the group actually used. If the energy group is null
		// and noEnergy is taken instead, energyCost is still consumed and no charge is given.
		if (hasEnergy) IBOuterEnergy.consumeSkill(entity, data.energyCost);
		else IBOuterEnergy.charge(entity, s.skillCharge, s.finalCharge);
		// 冷却为 0 时不施加冷却效果。
		if (s.cooldown > 0 && entity instanceof LivingEntity living)
			living.m_7292_(new MobEffectInstance(ImaginaryBranchModMobEffects.SKILL_COOLDOWN.get(), s.cooldown, 0, false, false, false));
		for (IBOuterComboData.Hit hit : s.hits) {
			double forward = hit.forward;
			double yOffset = hit.yOffset;
			// Damage is damage plus damageSp, and the area is scope/2 and scope; for example, a
			// scope of 6 sends 3 and 6.
			double damage = hit.damage + hit.damageSp;
			double scope = hit.scope;
			boolean ignore = hit.ignoreInvuln;
			ImaginaryBranchMod.queueServerWork(hit.delay,
					() -> DamageExecutor.execute(entity, forward, yOffset, ImaginaryBranchDamageTypes.IB_NORMAL, scope / 2D, scope, damage, ignore));
		}
	}
}
