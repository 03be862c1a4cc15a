// Stand-in for Minecraft's DamageTypeTags.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;

public interface DamageTypeTags {
    TagKey<DamageType> f_268745_ = create("is_fire");
    TagKey<DamageType> f_268524_ = create("is_projectile");
    TagKey<DamageType> f_268415_ = create("is_explosion");
    TagKey<DamageType> f_268549_ = create("is_fall");
    TagKey<DamageType> f_268490_ = create("bypasses_armor");
    TagKey<DamageType> f_268437_ = create("bypasses_resistance");

    private static TagKey<DamageType> create(String name) {
        return TagKey.m_203882_(Registries.f_268580_, new ResourceLocation(name));
    }
}
