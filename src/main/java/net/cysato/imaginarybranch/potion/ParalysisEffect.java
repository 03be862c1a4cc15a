/*
 * Declares a harmful MobEffect with colour 9323693 whose m_6584_ returns false for every duration
 * and amplifier.
 */
package net.cysato.imaginarybranch.potion;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public class ParalysisEffect extends MobEffect {
    public ParalysisEffect() {
        super(MobEffectCategory.HARMFUL, 9323693);
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        return false;
    }
}
