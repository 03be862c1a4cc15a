/*
 * Declares a harmful MobEffect with colour 7360656. Its constructor registers one additive
 * modifier of -1.0 on Attributes.f_22284_ under a fixed UUID string.
 */
package net.cysato.imaginarybranch.potion;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

public final class ArmorBrokenEffect extends MobEffect {
    public ArmorBrokenEffect() {
        super(MobEffectCategory.HARMFUL, 7360656);
        // 每层护甲值减少 1
        m_19472_(Attributes.f_22284_, "80e5a9b3-7aa0-4a4b-a7d7-47c388cfa639", -1.0, AttributeModifier.Operation.ADDITION);
    }
}
