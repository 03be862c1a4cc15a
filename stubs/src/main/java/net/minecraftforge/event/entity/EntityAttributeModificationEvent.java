// Stand-in for Forge's EntityAttributeModificationEvent.
package net.minecraftforge.event.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.event.IModBusEvent;

public class EntityAttributeModificationEvent extends Event implements IModBusEvent {
    private final List<EntityType<? extends LivingEntity>> types;
    /** Attributes added per entity type; a null value means "use the attribute's default value". */
    private final Map<EntityType<? extends LivingEntity>, Map<Attribute, Double>> additions = new LinkedHashMap<>();

    public EntityAttributeModificationEvent(Collection<EntityType<? extends LivingEntity>> types) {
        this.types = Collections.unmodifiableList(new ArrayList<>(types));
    }

    public void add(EntityType<? extends LivingEntity> entityType, Attribute attribute) {
        // Any entity type is accepted here and the value stays null. Forge instead throws when the
        // type has no attribute builder, and otherwise writes the attribute's default value into
        // that builder.
        additions.computeIfAbsent(entityType, k -> new LinkedHashMap<>()).put(attribute, null);
    }

    public List<EntityType<? extends LivingEntity>> getTypes() {
        return types;
    }

    public Map<EntityType<? extends LivingEntity>, Map<Attribute, Double>> getAdditions() {
        return Collections.unmodifiableMap(additions);
    }
}
