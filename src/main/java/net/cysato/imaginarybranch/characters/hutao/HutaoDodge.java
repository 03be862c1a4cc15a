/*
 * Applies the server-side effects of a dodge. It removes MOVEMENT_FREEZE, sets damage_immunity to
 * 8 and syncs, then applies MobEffects.f_19619_ for 5 ticks on a first dodge or 40 ticks on a
 * second. The current stage and the tick of the last dodge are kept in the entity's persistent
 * data under HutaoDodgeStage and HutaoLastDodgeTime. Because of this, successive calls alternate
 * between the first and second dodge.
 */
package net.cysato.imaginarybranch.characters.hutao;

import net.cysato.imaginarybranch.capability.ImaginaryBranchModVariables;
import net.cysato.imaginarybranch.init.ImaginaryBranchModMobEffects;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.LevelAccessor;

public class HutaoDodge {

    public static void execute(LevelAccessor world, Entity entity) {
        if (entity == null) return;
        LivingEntity livingEntity = (LivingEntity) entity;

        // 1. 如果有移动冻结，立刻解除
        if (livingEntity.m_21023_(ImaginaryBranchModMobEffects.MOVEMENT_FREEZE.get())) {
            livingEntity.m_21195_(ImaginaryBranchModMobEffects.MOVEMENT_FREEZE.get());
        }

        // 2. 记录当前 tick
        int nowTick = entity.f_19797_;

        // Immunity is set and synced before the stage logic, so every dodge grants it whichever
        // stage it is.
        entity.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(cap -> {
            // 开启短暂免伤
            cap.damage_immunity = 8.0; 
            cap.syncPlayerVariables(entity);
        });

        // 3. 两段闪避：25 tick 内再次闪避进入第二段
        int lastDodgeTick = entity.getPersistentData().m_128451_("HutaoLastDodgeTime");
        int dodgeCount = entity.getPersistentData().m_128451_("HutaoDodgeStage");
        
        // 如果计数为0，初始化为1
        if (dodgeCount == 0) dodgeCount = 1;

        // 如果距离上次闪避超过 25 tick，重置为第一闪
        if (nowTick - lastDodgeTick > 25 || nowTick < lastDodgeTick) {
            // Example: with the last dodge at tick 100, a dodge at tick 130 gives 30 > 25 and
            // resets to stage 1, while one at tick 120 keeps stage 2. The nowTick < lastDodgeTick
            // case resets when the stored tick is ahead of the current counter.
            dodgeCount = 1;
        }

        // --- 执行逻辑 ---
        
        if (dodgeCount == 1) {
            // 【第一闪】：施加 5 tick 效果
            livingEntity.m_7292_(new MobEffectInstance(MobEffects.f_19619_, 5, 0, false, false));
            // Storing stage 2 makes a dodge within 25 ticks take the second-dodge branch.
            dodgeCount++; // 准备下次变第二闪
            entity.getPersistentData().m_128405_("HutaoDodgeStage", dodgeCount);
            entity.getPersistentData().m_128405_("HutaoLastDodgeTime", nowTick);

        } else {
            // 【第二闪】：施加 40 tick 效果
            livingEntity.m_7292_(new MobEffectInstance(MobEffects.f_19619_, 40, 0, false, false));
            
            // Returning to stage 1 makes three quick dodges run first, second, first.
            dodgeCount = 1; // 循环回第一闪
            entity.getPersistentData().m_128405_("HutaoDodgeStage", dodgeCount);
            entity.getPersistentData().m_128405_("HutaoLastDodgeTime", nowTick);

        }
    }
}
