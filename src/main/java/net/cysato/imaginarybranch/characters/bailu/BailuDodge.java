/*
 * Applies a Bailu dodge to an entity: clears MOVEMENT_FREEZE, sets damage_immunity to 5 through
 * the synced capability, and alternates between a short and a long f_19619_ effect. The
 * alternation is kept in the entity's persistent data under BailuDodgeStage and
 * BailuLastDodgeTime, with a 25-tick window for the follow-up.
 */
package net.cysato.imaginarybranch.characters.bailu;

import net.cysato.imaginarybranch.capability.ImaginaryBranchModVariables;
import net.cysato.imaginarybranch.init.ImaginaryBranchModMobEffects;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.LevelAccessor;

public class BailuDodge {
    public static void execute(LevelAccessor world, Entity entity) {
        if (entity == null) return;
        LivingEntity _entity = (LivingEntity) entity;
        if (_entity.m_21023_(ImaginaryBranchModMobEffects.MOVEMENT_FREEZE.get())) _entity.m_21195_(ImaginaryBranchModMobEffects.MOVEMENT_FREEZE.get());

        entity.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(cap -> {
            cap.damage_immunity = 5;
            cap.syncPlayerVariables(entity);
        });

        int currentTime = entity.f_19797_;
        int lastDodgeTime = entity.getPersistentData().m_128451_("BailuLastDodgeTime");
        int dodgeStage = entity.getPersistentData().m_128451_("BailuDodgeStage");

        // 初始化
        if (dodgeStage == 0) dodgeStage = 1;

        // 连击窗口判定 (25 tick)
        if (currentTime - lastDodgeTime > 25 || currentTime < lastDodgeTime) dodgeStage = 1;

        // A dodge at tick 100 gives 5 ticks of the effect and stores stage 2; one at 120 is within
        // 25 ticks, gets 40 ticks and stores stage 1; one at 130, or after the counter falls below
        // 100, starts over at stage 1.
        if (dodgeStage == 1) {
            // 第一阶段
            _entity.m_7292_(new MobEffectInstance(MobEffects.f_19619_, 5, 0, false, false));
            entity.getPersistentData().m_128405_("BailuDodgeStage", 2);
            entity.getPersistentData().m_128405_("BailuLastDodgeTime", currentTime);
        } else {
            // 第二阶段
            _entity.m_7292_(new MobEffectInstance(MobEffects.f_19619_, 40, 0, false, false));
            entity.getPersistentData().m_128405_("BailuDodgeStage", 1);
            entity.getPersistentData().m_128405_("BailuLastDodgeTime", currentTime);
        }
    }
}
