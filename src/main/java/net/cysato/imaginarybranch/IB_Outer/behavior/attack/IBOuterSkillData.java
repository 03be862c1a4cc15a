/*
 * Skill configuration: an energy threshold plus two EnergyGroups, one used at or above the
 * threshold and one below it. Each group holds a base step and optional skillRun and skillDown
 * variants, and select picks among them from the entity's state.
 */
package net.cysato.imaginarybranch.IB_Outer.behavior.attack;

import net.minecraft.world.entity.Entity;

/**
 * 技能数据。能量门控：技能能量 ≥ energyCost 时取有能组，否则取无能组。
 */
public final class IBOuterSkillData {
	/** 有能组的能量门槛。 */
	public final int energyCost;
	public final EnergyGroup energy;
	public final EnergyGroup noEnergy;

	public IBOuterSkillData(int energyCost, EnergyGroup energy, EnergyGroup noEnergy) {
		this.energyCost = energyCost;
		this.energy = energy;
		this.noEnergy = noEnergy;
	}

	/**
	 * 取组：能量达到门槛取 energy，否则取 noEnergy。
	 */
	public EnergyGroup selectGroup(double currentSkillEnergy) {
		// Equality counts as enough; for example, energy 50 against a cost of 50 picks energy.
		// There is no fallback here, so the result can be null.
		return currentSkillEnergy >= energyCost ? energy : noEnergy;
	}

	/** 一个能量组：普通/疾跑/潜行各一段（缺失回退普通段）。 */
	public static final class EnergyGroup {
		public final IBOuterComboData.ComboStep skill;
		public final IBOuterComboData.ComboStep skillRun;
		public final IBOuterComboData.ComboStep skillDown;

		public EnergyGroup(IBOuterComboData.ComboStep skill, IBOuterComboData.ComboStep skillRun, IBOuterComboData.ComboStep skillDown) {
			this.skill = skill;
			this.skillRun = skillRun;
			this.skillDown = skillDown;
		}

		public IBOuterComboData.ComboStep select(Entity entity) {
			// m_6047_ is checked before m_20142_, so when both are true skillDown wins. A null
			// entity, or a missing variant, falls back to skill.
			if (entity != null && entity.m_6047_()) return skillDown != null ? skillDown : skill;
			if (entity != null && entity.m_20142_()) return skillRun != null ? skillRun : skill;
			return skill;
		}
	}
}
