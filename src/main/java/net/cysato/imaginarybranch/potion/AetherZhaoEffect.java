/*
 * Declares a beneficial MobEffect with colour 65535 whose m_6584_ answers false for every duration
 * and amplifier.
 */
package net.cysato.imaginarybranch.potion;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public class AetherZhaoEffect extends MobEffect {
	public AetherZhaoEffect() {
		super(MobEffectCategory.BENEFICIAL, 65535);
	}

	public boolean m_6584_(int duration, int amplifier) {
		return false;
	}

}
