// Stand-in for Minecraft's DefaultAttributes (plus the map that Forge's EntityAttributeCreationEvent fills).
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;

public class DefaultAttributes {
    private static final Map<EntityType<? extends LivingEntity>, AttributeSupplier> SUPPLIERS = new HashMap<>();

    /** Registers (or replaces) the supplier for a type; called by the host when it posts the creation event. */
    public static void put(EntityType<? extends LivingEntity> type, AttributeSupplier supplier) { SUPPLIERS.put(type, supplier); }

    public static AttributeSupplier m_22297_(EntityType<? extends LivingEntity> type) { return SUPPLIERS.get(type); }
    public static Map<EntityType<? extends LivingEntity>, AttributeSupplier> all() { return SUPPLIERS; }
}
