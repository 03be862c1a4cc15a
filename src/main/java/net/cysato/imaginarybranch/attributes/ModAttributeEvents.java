/*
 * Subscribes on the mod event bus to EntityAttributeModificationEvent. It attaches five of the
 * mod's attributes to the entity type EntityType.f_20532_ only, and it attaches the toughness
 * attribute to every living entity type the event reports.
 */
package net.cysato.imaginarybranch.attributes;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraftforge.event.entity.EntityAttributeModificationEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD)
public class ModAttributeEvents {
    @SubscribeEvent
    public static void onAttributeModification(EntityAttributeModificationEvent event) {
        // Each get() here needs ModAttributes.register to have run on the mod bus beforehand, so
        // that the registry objects are filled by the time this event fires.
        event.add(EntityType.f_20532_, ModAttributes.DAMAGE_REDUCTION.get());
        event.add(EntityType.f_20532_, ModAttributes.DAMAGE_MULTIPLIER.get());
        event.add(EntityType.f_20532_, ModAttributes.CRIT_RATE.get());
        event.add(EntityType.f_20532_, ModAttributes.CRIT_DAMAGE.get());
        event.add(EntityType.f_20532_, ModAttributes.TOUGHNESS_REDUCTION_EFFICIENCY.get());
        
        // Every entity type the event lists gets toughness, starting at its registered default of
        // 1000.
        for (EntityType<? extends LivingEntity> entityType : event.getTypes()) {
            event.add(entityType, ModAttributes.TOUGHNESS.get());
        }
    }
}
