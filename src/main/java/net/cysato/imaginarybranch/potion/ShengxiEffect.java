/*
 * A beneficial effect that, on every 20th tick of remaining duration, gives the holder a 40-tick
 * f_19606_ effect whose amplifier grows with its own; at amplifier 0 or below it does nothing.
 */
package net.cysato.imaginarybranch.potion;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;

public class ShengxiEffect extends MobEffect {
	public ShengxiEffect() {
		super(MobEffectCategory.BENEFICIAL, 65535);
	}

	@Override
	public void m_6742_(LivingEntity livingEntity, int amplifier) {
		if (amplifier <= 0) {
			return;
		}

		// Amplifier 1 maps to 0, 2 maps to 1, and 3 or higher jumps to 4.
		int resAmp = switch (amplifier) {
			case 1 -> 0;
			case 2 -> 1;
			default -> 4;
		};
		// 40 ticks outlasts the 20-tick interval, so the granted effect stays unbroken while this
		// one lasts.
		livingEntity.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 20 * 2, resAmp, false, false, true));
	}

	@Override
	public boolean m_6584_(int duration, int amplifier) {
		return duration % 20 == 0;
	}
}
