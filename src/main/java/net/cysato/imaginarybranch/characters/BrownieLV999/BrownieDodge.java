/*
 * Runs the server side of a Brownie dodge on one entity. It breaks a movement freeze, grants a
 * 10-tick damage-immunity window through player variables plus hidden Resistance I, and spawns
 * start and end visual effects. It also alternates between two dodge stages that are kept in the
 * entity's persistent data. The stage and the last-dodge tick carry over between calls, so a
 * second dodge within 25 ticks of the first gets the long speed buff, and the cycle then returns
 * to the main dodge.
 */
package net.cysato.imaginarybranch.characters.BrownieLV999;

import net.cysato.imaginarybranch.ImaginaryBranchMod;
import net.cysato.imaginarybranch.capability.ImaginaryBranchModVariables;
import net.cysato.imaginarybranch.characters.photon_call;
import net.cysato.imaginarybranch.init.ImaginaryBranchModMobEffects;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.LevelAccessor;

public class BrownieDodge {

    public static void execute(LevelAccessor world, Entity entity) {
        if (entity == null) return;
        // Callers must pass a LivingEntity, because this cast is unchecked.
        LivingEntity livingEntity = (LivingEntity) entity;

        // 移除定身状态（执行任何闪避都会破除定身）
        if (livingEntity.m_21023_(ImaginaryBranchModMobEffects.MOVEMENT_FREEZE.get())) {
            livingEntity.m_21195_(ImaginaryBranchModMobEffects.MOVEMENT_FREEZE.get());
        }

        // 设置玩家变量中的免疫时间（10帧）
        entity.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(playerVariables -> {
            // The immunity value is only written when the capability is present, and it is synced
            // right away so the client holds the same count.
            playerVariables.damage_immunity = 10.0;
            playerVariables.syncPlayerVariables(entity);
        });

        // 添加抗性提升I，持续时间10帧，不显示粒子和图标
        livingEntity.m_7292_(new MobEffectInstance(MobEffects.f_19609_, 10, 0, false, false));

        // 生成开始特效
        photon_call.spawn(entity, "photon:brownie_dodge_on", entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), 1.0);

        // 9帧后生成结束特效
        ImaginaryBranchMod.queueServerWork(9, () -> {
            // The position is read again when the task runs, so the end effect appears where the
            // entity stands 9 ticks later, not where the dodge began.
            photon_call.spawn(entity, "photon:brownie_dodge_off", entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), 1.0);
        });

        // 闪避预演状态逻辑：使用持久化数据跟踪每个玩家的闪避阶段
        final int cooldownDuration = 25; // 超过此间隔（帧）未闪避则回到主闪避

        // 获取当前时间和上次闪避时间（存储在玩家持久化数据中）
        final int currentTime = entity.f_19797_;
        // A missing key reads as 0, which is why a stage of 0 below means no dodge has been
        // recorded yet.
        final int lastDodgeTime = entity.getPersistentData().m_128451_("BrownieLastDodgeTime");
        final int dodgeStage = entity.getPersistentData().m_128451_("BrownieDodgeStage");

        // 如果是第一次闪避，默认为主闪避
        int currentStage = dodgeStage == 0 ? 1 : dodgeStage;

        // 距上次闪避过久，回到主闪避状态
        if (currentTime - lastDodgeTime > cooldownDuration || currentTime < lastDodgeTime) {
            // Example: with a last dodge at tick 100, a dodge at 120 (gap 20) keeps the stored
            // stage and one at 130 (gap 30) resets to 1. The second test resets when the current
            // tick is lower than the stored tick, where the gap would be negative.
            currentStage = 1;
        }

        // 根据闪避阶段执行对应的速度效果
        if (currentStage == 1) {
            // 主闪避：添加速度I - 持续5帧
            livingEntity.m_7292_(new MobEffectInstance(MobEffects.f_19619_, 5, 0, false, false));
            // 更新持久化数据为预演状态
            entity.getPersistentData().m_128405_("BrownieDodgeStage", 2);
        } else {
            // 预演闪避：添加速度I - 持续40帧
            livingEntity.m_7292_(new MobEffectInstance(MobEffects.f_19619_, 40, 0, false, false));
            // 更新持久化数据为主闪避状态
            entity.getPersistentData().m_128405_("BrownieDodgeStage", 1);
        }

        // 更新最后闪避时间
        entity.getPersistentData().m_128405_("BrownieLastDodgeTime", currentTime);
    }
}
