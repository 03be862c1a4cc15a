/*
 * A food item whose properties are fixed in its no-argument constructor, so every instance is the
 * same. The builder gets 2 and 0.3F plus two more settings. Its effect is MobEffects.f_19621_ for
 * 2400 at chance 1.0F, so it applies on every eating, and the supplier creates a new
 * MobEffectInstance each time.
 */
package net.cysato.imaginarybranch.item;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Item;

public class CantaloupeSliceItem extends Item {
    public CantaloupeSliceItem() {
        super(new Item.Properties()
                .m_41489_(new FoodProperties.Builder()
                        .m_38760_(2)
                        .m_38758_(0.3F)
                        .m_38765_()
                        .effect(() -> new MobEffectInstance(MobEffects.f_19621_, 2400), 1.0F)
                        .m_38767_()));
    }
}
