/*
 * Harmful effect whose damage scales with the entity's m_21233_ value. m_6584_ is true only when
 * duration is a multiple of 20, so 40 passes and 39 does not. m_6742_ deals the damage through a
 * source with no entity, built from the DamageTypes.f_268464_ entry.
 */
package net.cysato.imaginarybranch.potion;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

public class LacerationEffect extends MobEffect {
    public LacerationEffect() {
        super(MobEffectCategory.HARMFUL, 9109504);
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        return duration % 20 == 0;
    }

    @Override
    public void m_6742_(LivingEntity entity, int amplifier) {
        if (entity.m_9236_().m_5776_()) return;
        if (!entity.m_6084_()) return;

        int level = amplifier + 1;
        // Example: an m_21233_ of 20 with amplifier 4 gives level 5, and 20 * 5 * 0.001 = 0.1
        // damage.
        float damage = (float) (entity.m_21233_() * level * 0.001);
        // Skips damage of zero or below, for example when m_21233_ is 0.
        if (damage <= 0.0F) return;

        // 重置无敌帧，使撕裂伤害能连续生效
        entity.f_19802_ = 0;

        entity.m_6469_(lacerationDamageSource(entity), damage);
    }

    private static DamageSource lacerationDamageSource(LivingEntity entity) {
        return new DamageSource(
                entity.m_9236_().m_9598_()
                        .m_175515_(Registries.f_268580_)
                        .m_246971_(DamageTypes.f_268464_),
                (Entity) null
        );
    }
}
