/*
 * Declares the mod's six custom attributes in a DeferredRegister under the imaginarybranch
 * namespace. Each RegistryObject is filled only after register has hooked the register onto an
 * event bus and registration has run. After that, ModAttributeEvents and
 * TransformationAttributeManager read the attributes through get().
 */
package net.cysato.imaginarybranch.attributes;

import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.RangedAttribute;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModAttributes {
    public static final DeferredRegister<Attribute> ATTRIBUTES = 
        DeferredRegister.create(ForgeRegistries.Keys.ATTRIBUTES, "imaginarybranch");

    /**
     * RangedAttribute takes a translation key, a default, a minimum and a maximum, and clamps
     * values to that range, here 0 to 10240. The key ends in defense while the registry id is
     * damage_reduction.
     */
    public static final RegistryObject<Attribute> DAMAGE_REDUCTION = 
        ATTRIBUTES.register("damage_reduction", () -> new RangedAttribute("attribute.name.imaginarybranch.defense", 0.0D, 0.0D, 10240.0D).m_22084_(true));

    public static final RegistryObject<Attribute> DAMAGE_MULTIPLIER = 
        ATTRIBUTES.register("damage_multiplier", () -> new RangedAttribute("attribute.name.imaginarybranch.damage_multiplier", 1.0D, 0.0D, 1024.0D).m_22084_(true));

    /**
     * Toughness starts at 1000 on every entity that receives it, well inside its 0 to 102400
     * range.
     */
    public static final RegistryObject<Attribute> TOUGHNESS = 
        ATTRIBUTES.register("toughness", () -> new RangedAttribute("attribute.name.imaginarybranch.toughness", 1000.0D, 0.0D, 102400.0D).m_22084_(true));

    public static final RegistryObject<Attribute> TOUGHNESS_REDUCTION_EFFICIENCY = 
        ATTRIBUTES.register("toughness_reduction_efficiency", () -> new RangedAttribute("attribute.name.imaginarybranch.toughness_reduction_efficiency", 0.0D, 0.0D, 10240.0D).m_22084_(true));

    /**
     * Crit rate defaults to 0 and is capped at 10; crit damage below defaults to 0.5.
     */
    public static final RegistryObject<Attribute> CRIT_RATE = 
        ATTRIBUTES.register("crit_rate", () -> new RangedAttribute("attribute.name.imaginarybranch.crit_rate", 0.0D, 0.0D, 10.0D).m_22084_(true));

    public static final RegistryObject<Attribute> CRIT_DAMAGE = 
        ATTRIBUTES.register("crit_damage", () -> new RangedAttribute("attribute.name.imaginarybranch.crit_damage", 0.5D, 0.0D, 1024.0D).m_22084_(true));

    public static void register(IEventBus eventBus) {
        ATTRIBUTES.register(eventBus);
    }
}
