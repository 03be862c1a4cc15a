/*
 * Beneficial effect whose m_6584_ always returns true. Its m_6742_ spawns photon:hutao_butterfly
 * through photon_call at the entity's position, but only when m_5776_ on the entity's m_9236_ is
 * false.
 */
package net.cysato.imaginarybranch.potion;

import net.cysato.imaginarybranch.characters.photon_call;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;

public class HutaoSkillEffect extends MobEffect {
    public HutaoSkillEffect() {
        super(MobEffectCategory.BENEFICIAL, 65535);
    }

    public boolean m_6584_(int duration, int amplifier) {
        return true;
    }

    @Override
    public void m_6742_(LivingEntity entity, int amplifier) {
        if (!entity.m_9236_().m_5776_()) {
            double targetX = entity.m_20185_();
            double y = entity.m_20186_();
            double targetZ = entity.m_20189_();

            entity.m_146908_();
            // The spawn point sits 0.10 above the y read from m_20186_, so a y of 64.0 gives
            // 64.10.
            final double py = y + 0.10;

            photon_call.spawn(entity, "photon:hutao_butterfly", targetX, py, targetZ, 1.0);
        }
    }
}
