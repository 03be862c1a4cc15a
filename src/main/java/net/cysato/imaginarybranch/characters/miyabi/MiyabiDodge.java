/*
 * Server-side dodge: for a non-null entity it clears the MOVEMENT_FREEZE effect when the check on
 * it passes, then sets damage_immunity to 10 in the player-variables capability and syncs it. It
 * then applies MobEffects.f_19619_ for either a short or a long duration, alternating between the
 * two. The stage and the tick of the last dodge are kept in the entity's persistent data under
 * MiyabiDodgeStage and MiyabiLastDodgeTime, so the alternation carries over from one call to the
 * next.
 */
package net.cysato.imaginarybranch.characters.miyabi;

import net.cysato.imaginarybranch.capability.ImaginaryBranchModVariables;
import net.cysato.imaginarybranch.init.ImaginaryBranchModMobEffects;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.LevelAccessor;

public class MiyabiDodge {
    public static void execute(LevelAccessor world, Entity entity) {
        if (entity == null) {
            return;
        }
        // Callers must pass a LivingEntity; any other Entity makes this cast throw
        // ClassCastException.
        LivingEntity livingEntity = (LivingEntity) entity;

        // --- 核心逻辑：检测并清除移动冻结效果 ---
        if (livingEntity.m_21023_(ImaginaryBranchModMobEffects.MOVEMENT_FREEZE.get())) {
            livingEntity.m_21195_(ImaginaryBranchModMobEffects.MOVEMENT_FREEZE.get());
        }

        // Without the capability, immunity is not granted, but the freeze removal and the dodge
        // stage logic still run.
        entity.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(vars -> {
            vars.damage_immunity = 10.0;
            vars.syncPlayerVariables(entity);
        });
        // 记录实体已存在的 tick 数
        int currentTime = entity.f_19797_;
        int lastDodgeTime = entity.getPersistentData().m_128451_("MiyabiLastDodgeTime");
        int dodgeStage = entity.getPersistentData().m_128451_("MiyabiDodgeStage");

        // 如果是第一次使用，强制设为 1
        if (dodgeStage == 0) dodgeStage = 1;
        // 基于绝对时间计算时间差，超过 25 tick 重置阶段
        if (currentTime - lastDodgeTime > 25 || currentTime < lastDodgeTime) {
            dodgeStage = 1;
        }
        // 第一段闪避：短时效果（5 tick），进入第二段
        if (dodgeStage == 1) {
            livingEntity.m_7292_(new MobEffectInstance(MobEffects.f_19619_, 5, 0, false, false));
            entity.getPersistentData().m_128405_("MiyabiDodgeStage", 2);
            entity.getPersistentData().m_128405_("MiyabiLastDodgeTime", currentTime); // 记录时间
        }
        // 第二段闪避：长时效果（40 tick），回到第一段
        else {
            livingEntity.m_7292_(new MobEffectInstance(MobEffects.f_19619_, 40, 0, false, false));
            entity.getPersistentData().m_128405_("MiyabiDodgeStage", 1);
            entity.getPersistentData().m_128405_("MiyabiLastDodgeTime", currentTime);
        }
    }
}
