/*
 * Scales down heals on entities that carry the ANTI_HEAL effect. The static onHeal listener on the
 * Forge bus looks up the effect instance, then either shrinks the LivingHealEvent amount or
 * cancels the event.
 */
package net.cysato.imaginarybranch.potion;

import net.cysato.imaginarybranch.init.ImaginaryBranchModMobEffects;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingHealEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "imaginary_branch", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class AntiHealEffectHandler {

    @SubscribeEvent
    public static void onHeal(LivingHealEvent event) {
        LivingEntity entity = event.getEntity();
        if (entity.m_9236_().m_5776_()) return;

        MobEffectInstance instance = entity.m_21124_(ImaginaryBranchModMobEffects.ANTI_HEAL.get());
        if (instance == null) return;

        // 每 +1 层降低 10%
        int level = instance.m_19564_() + 1;
        // Example: m_19564_ returns 2, so level is 3 and the multiplier is 0.7, and a heal of 10
        // becomes 7. Level 11 gives -0.1, which is clamped to 0.
        float multiplier = Math.max(0.0f, 1.0f - level * 0.1f);

        // 如果已经低于 0，则直接取消治疗
        if (multiplier <= 0.0f) {
            event.setAmount(0.0f);
            event.setCanceled(true);
        } else {
            event.setAmount(event.getAmount() * multiplier);
        }
    }
}
