// Stand-in for Minecraft's DamageTypes.
package net.minecraft.world.damagesource;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public interface DamageTypes {
    ResourceKey<DamageType> IN_FIRE = key("in_fire");
    ResourceKey<DamageType> LIGHTNING_BOLT = key("lightning_bolt");
    ResourceKey<DamageType> ON_FIRE = key("on_fire");
    ResourceKey<DamageType> LAVA = key("lava");
    ResourceKey<DamageType> HOT_FLOOR = key("hot_floor");
    ResourceKey<DamageType> IN_WALL = key("in_wall");
    ResourceKey<DamageType> GENERIC = key("generic");
    ResourceKey<DamageType> MAGIC = key("magic");
    ResourceKey<DamageType> WITHER = key("wither");
    ResourceKey<DamageType> PLAYER_ATTACK = key("player_attack");
    ResourceKey<DamageType> MOB_ATTACK = key("mob_attack");
    ResourceKey<DamageType> ARROW = key("arrow");
    ResourceKey<DamageType> FELL_OUT_OF_WORLD = key("out_of_world");
    ResourceKey<DamageType> GENERIC_KILL = key("generic_kill");
    ResourceKey<DamageType> EXPLOSION = key("explosion");

    ResourceKey<DamageType> f_268468_ = IN_FIRE;
    ResourceKey<DamageType> f_268493_ = LIGHTNING_BOLT;
    ResourceKey<DamageType> f_268515_ = ON_FIRE;
    ResourceKey<DamageType> f_268444_ = LAVA;
    ResourceKey<DamageType> f_268450_ = HOT_FLOOR;
    ResourceKey<DamageType> f_268440_ = IN_WALL;
    ResourceKey<DamageType> f_268433_ = GENERIC;
    ResourceKey<DamageType> f_268464_ = PLAYER_ATTACK;
    ResourceKey<DamageType> f_268724_ = FELL_OUT_OF_WORLD;

    private static ResourceKey<DamageType> key(String name) {
        return ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation(name));
    }
}
