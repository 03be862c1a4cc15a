/*
 * Deals periodic damage through the mod's IB_NORMAL damage source. m_6584_ always returns true,
 * and m_6742_ acts only when f_19797_ is a multiple of 20.
 */
package net.cysato.imaginarybranch.potion;

import net.cysato.imaginarybranch.init.ImaginaryBranchDamageTypes;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;

public final class BleedingEffect extends MobEffect {
	public BleedingEffect() {
		super(MobEffectCategory.HARMFUL, 11149875);
	}

	@Override
	public boolean m_6584_(int duration, int amplifier) {
		return true;
	}

	@Override
	public void m_6742_(LivingEntity entity, int amplifier) {
		if (!entity.m_9236_().m_5776_() && entity.m_6084_()) {
			if (entity.f_19797_ % 20 == 0) {
				// Damage is (amplifier + 1) * 0.5, so amplifier 0 deals 0.5 and amplifier 3 deals
				// 2.0 per hit.
				entity.m_6469_(ImaginaryBranchDamageTypes.source(entity.m_9236_(), ImaginaryBranchDamageTypes.IB_NORMAL),
						(float) (amplifier + 1) * 0.5F);
			}
		}
	}
}
