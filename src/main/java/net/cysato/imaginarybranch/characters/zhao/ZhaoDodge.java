/*
 * Server side of Zhao's dodge: clears the movement freeze effect, grants five ticks of
 * damage_immunity and applies an effect whose length depends on a two-stage chain. The chain stage
 * and the tick of the last dodge are kept in the entity's persistent data under ZhaoDodgeStage and
 * ZhaoLastDodgeTime.
 */
package net.cysato.imaginarybranch.characters.zhao;

import net.cysato.imaginarybranch.capability.ImaginaryBranchModVariables;
import net.cysato.imaginarybranch.init.ImaginaryBranchModMobEffects;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.LevelAccessor;

public class ZhaoDodge {
    public static void execute(LevelAccessor world, Entity entity) {
        if (entity == null)
            return;
        LivingEntity livingEntity = (LivingEntity) entity;
        if (livingEntity.m_21023_(ImaginaryBranchModMobEffects.MOVEMENT_FREEZE.get()))
            livingEntity.m_21195_(ImaginaryBranchModMobEffects.MOVEMENT_FREEZE.get());
        entity.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null)
                .ifPresent(capability -> capability.damage_immunity = 5);
        entity.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null)
                .ifPresent(capability -> capability.syncPlayerVariables(entity));

        int currentTime = entity.f_19797_;
        int lastDodgeTime = entity.getPersistentData().m_128451_("ZhaoLastDodgeTime");
        int dodgeStage = entity.getPersistentData().m_128451_("ZhaoDodgeStage");

        // A stored stage of 0 is treated as stage 1.
        if (dodgeStage == 0)
            dodgeStage = 1;
        // Example: a dodge at tick 100 is stage 1 (5-tick effect); another at tick 120 is 20 ticks
        // later, within 25, so it is stage 2 (40-tick effect) and the chain returns to 1; a dodge
        // at 130 after one at 100 is 30 later and restarts at stage 1. A stored time ahead of the
        // current tick count also restarts the chain.
        if (currentTime - lastDodgeTime > 25 || currentTime < lastDodgeTime) {
            dodgeStage = 1;
        }

        if (dodgeStage == 1) {
            // 阶段 1: 给予短效隐身 (5 ticks)
            livingEntity.m_7292_(new MobEffectInstance(MobEffects.f_19619_, 5, 0, false, false));

            entity.getPersistentData().m_128405_("ZhaoDodgeStage", 2);
            entity.getPersistentData().m_128405_("ZhaoLastDodgeTime", currentTime);
        } else {
            livingEntity.m_7292_(new MobEffectInstance(MobEffects.f_19619_, 40, 0, false, false));

            // 重置回阶段 1
            entity.getPersistentData().m_128405_("ZhaoDodgeStage", 1);
            entity.getPersistentData().m_128405_("ZhaoLastDodgeTime", currentTime);
        }
    }
}
