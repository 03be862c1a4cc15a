/*
 * Casts the skill on the server for a living entity that does not have SKILL_COOLDOWN. It sets 20
 * damage immunity and syncs. It applies a 300-tick cooldown unless sync depth is 4 or more, and it
 * grants HUTAO_SKILL for 200 ticks. Finally it converts up to 30% of max health into absorption
 * shield.
 */
package net.cysato.imaginarybranch.characters.hutao.attack;

import net.cysato.imaginarybranch.capability.ImaginaryBranchModVariables;
import net.cysato.imaginarybranch.init.ImaginaryBranchModMobEffects;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.LevelAccessor;

public class HutaoSkill {

    public static void execute(LevelAccessor world, Entity entity, boolean hasEnergy) {
        if (entity instanceof LivingEntity livingEntity) {
            // --- 1. 状态检查 ---
            if (livingEntity.m_21023_(ImaginaryBranchModMobEffects.SKILL_COOLDOWN.get())) return;

            entity.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(variables -> {

                // --- 2. 动态更新霸体时间：每次释放技能刷新霸体时间（20帧） ---
                variables.damage_immunity = 20.0;
                variables.syncPlayerVariables(entity);

                // --- 3. 挂载冷却 ---
                // 同步深度 < 4 时挂载 15 秒 (300 ticks) 的技能冷却 Debuff
                // 同步深度 >= 4 时不挂载冷却
                if (variables.Current_Sync_Depth < 4) {
                    livingEntity.m_7292_(new MobEffectInstance(ImaginaryBranchModMobEffects.SKILL_COOLDOWN.get(), 300, 0, false, false));
                }

                // --- 上 BUFF ---
                livingEntity.m_7292_(new MobEffectInstance(ImaginaryBranchModMobEffects.HUTAO_SKILL.get(), 200, 0, false, false));

                // --- 5. 生命值消耗逻辑：消耗最大生命值的 30%，并转化为护盾 ---
                float hpCost = livingEntity.m_21233_() * 0.3f;
                float resultHealth = livingEntity.m_21223_() - hpCost;
                // Health floors at 1, so the cost never kills; with max 20 and health 4, for
                // example, the cost is 6 and the result is 1.
                if (resultHealth < 1.0f) resultHealth = 1.0f;

                // --- 计算护盾转换 ---
                float currentShield = livingEntity.m_6103_();
                // Only health actually lost becomes shield, capped at half of max. In the example
                // above, 3 is converted; with health 20 and shield 8, 6 is consumed but the shield
                // caps at 10.
                float hpConsumed = livingEntity.m_21223_() - resultHealth;
                livingEntity.m_7911_(Math.min(currentShield + hpConsumed, livingEntity.m_21233_()* 0.5f));

                // hpConsumed was computed from health before this set, so setting health earlier
                // would make the shield gain zero.
                livingEntity.m_21153_(resultHealth);
            });
        }
    }
}
