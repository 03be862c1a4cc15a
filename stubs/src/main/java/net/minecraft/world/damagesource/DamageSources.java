// Stand-in for Minecraft's DamageSources.
package net.minecraft.world.damagesource;

import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

public class DamageSources {
    private final Registry<DamageType> damageTypes;

    public DamageSources(RegistryAccess registryAccess) {
        this.damageTypes = registryAccess.m_175515_(Registries.f_268580_);
    }

    public DamageSource m_269079_(ResourceKey<DamageType> key) { return new DamageSource(damageTypes.m_246971_(key)); }
    public DamageSource m_268998_(ResourceKey<DamageType> key, Entity entity) { return new DamageSource(damageTypes.m_246971_(key), entity); }
    public DamageSource m_269298_(ResourceKey<DamageType> key, Entity direct, Entity causing) { return new DamageSource(damageTypes.m_246971_(key), direct, causing); }

    /**
     * These four build a new source on each call, where the game creates them once and returns the
     * same instance every time.
     */
    public DamageSource m_269341_() { return m_269079_(DamageTypes.GENERIC); }
    public DamageSource m_287172_() { return m_269079_(DamageTypes.GENERIC_KILL); }
    public DamageSource m_269425_() { return m_269079_(DamageTypes.MAGIC); }
    public DamageSource m_269251_() { return m_269079_(DamageTypes.WITHER); }
    public DamageSource m_269333_(LivingEntity mob) { return m_268998_(DamageTypes.MOB_ATTACK, mob); }
    public DamageSource m_269418_(Entity arrow, Entity owner) { return m_269298_(DamageTypes.ARROW, arrow, owner); }
}
