/*
 * Declares a harmful MobEffect with colour 65535 whose m_6584_ returns false for every duration
 * and amplifier.
 */
package net.cysato.imaginarybranch.potion;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public class Anti_HealEffect extends MobEffect {
    public Anti_HealEffect() {
        super(MobEffectCategory.HARMFUL, 65535);
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        return false;
    }
}
