/*
 * Scales the damage every player takes by the DAMAGE_REDUCTION attribute before it is applied,
 * using the proportional rule in the class comment.
 */
package net.cysato.imaginarybranch.playerthings;

import net.cysato.imaginarybranch.attributes.ModAttributes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 全局免伤数据处理器
 * 逻辑：
 * 1. 实时获取当前免伤属性值 D。
 * 2. 免伤率计算：R = D / 1000.0（最高为 1.0）。
 * 3. 最终伤害 = 原伤害 * (1 - R)。
 */
@Mod.EventBusSubscriber
public class GlobalDamageReduction {

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        Entity entity = event.getEntity();

        if (entity instanceof Player player) {
            AttributeInstance reductionAttr = player.m_21051_(ModAttributes.DAMAGE_REDUCTION.get());
            if (reductionAttr == null) return;
            double defense = reductionAttr.m_22135_();
            // Values of 0 or below leave the damage unchanged.
            if (defense > 0) {
                double reductionRate = defense / 1000.0;
                // With 250 the rate is 0.25, so 8 damage becomes 6; 1000 or more caps the rate at
                // 1.0 and gives 0 damage.
                if (reductionRate > 1.0) reductionRate = 1.0;
                float originalDamage = event.getAmount();
                float finalDamage = (float) (originalDamage * (1.0 - reductionRate));
                event.setAmount(finalDamage);
            }
        }
    }
}
