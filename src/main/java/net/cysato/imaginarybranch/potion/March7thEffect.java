/*
 * Declares a beneficial MobEffect with colour 65535 whose m_6584_ returns false for every duration
 * and amplifier.
 */
package net.cysato.imaginarybranch.potion;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public class March7thEffect extends MobEffect {
    public March7thEffect() {
        super(MobEffectCategory.BENEFICIAL, 65535);
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        return false;
    }
}
