/*
 * Neutral effect with colour -16763905 whose m_6584_ always returns true. Its m_6742_ hands the
 * entity to MovementFreeze_Tick.execute and makes no checks of its own.
 */
package net.cysato.imaginarybranch.potion;

import net.cysato.imaginarybranch.playerthings.global.MovementFreeze_Tick;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;

public class MovementFreezeMobEffect extends MobEffect {
	public MovementFreezeMobEffect() {
		super(MobEffectCategory.NEUTRAL, -16763905);
	}

	@Override
	public void m_6742_(LivingEntity entity, int amplifier) {
		MovementFreeze_Tick.execute(entity);
	}

	@Override
	public boolean m_6584_(int duration, int amplifier) {
		return true;
	}

}
