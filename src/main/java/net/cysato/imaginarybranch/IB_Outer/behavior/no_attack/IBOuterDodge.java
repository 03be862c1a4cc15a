/*
 * Applies the server side of a dodge: it returns while DODGE_COOLDOWN is active, charges energy
 * from the character's front dodge step, removes MOVEMENT_FREEZE, sets damage_immunity to 10 and
 * syncs it, then applies a 30-tick DODGE_COOLDOWN. Because the cooldown is applied last, a repeat
 * request arriving before it expires stops at the first check.
 */
package net.cysato.imaginarybranch.IB_Outer.behavior.no_attack;

import net.cysato.imaginarybranch.IB_Outer.behavior.attack.IBOuterEnergy;
import net.cysato.imaginarybranch.capability.ImaginaryBranchModVariables;
import net.cysato.imaginarybranch.init.ImaginaryBranchModMobEffects;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.LevelAccessor;

/**
 * 服务端闪避执行逻辑。
 *
 * <p>执行动画由客户端本地触发（按方向选择），此处处理：
 * <ol>
 *   <li>闪避冷却中不执行；</li>
 *   <li>充能：{@code dodge_front} 中的 {@code skill_charge}/{@code final_charge}；</li>
 *   <li>破除移动禁锢；</li>
 *   <li>给予闪避无敌（{@code damage_immunity} = 10）；</li>
 *   <li>施加 {@link net.cysato.imaginarybranch.init.ImaginaryBranchModMobEffects#DODGE_COOLDOWN}
 *       1.5 秒免疫冷却。</li>
 * </ol>
 */
public final class IBOuterDodge {

    private IBOuterDodge() {
    }

    /**
     * @param world     事件世界
     * @param entity    闪避的实体
     * @param character 角色 id
     */
    public static void execute(LevelAccessor world, Entity entity, String character) {
        if (entity == null) return;
        // 闪避冷却中忽略
        if (entity instanceof LivingEntity living
                && living.m_21023_(ImaginaryBranchModMobEffects.DODGE_COOLDOWN.get()))
            return;

        // Energy always comes from the front step, whatever direction the client played; without
        // dodge data the remaining steps still run.
        IBOuterDodgeData data = IBOuterDodgeRepository.get(character);
        if (data != null && data.front != null) {
            IBOuterEnergy.charge(entity, data.front.skillCharge, data.front.finalCharge);
        }

        // 闪避破除移动禁锢
        if (entity instanceof LivingEntity living && living.m_21023_(ImaginaryBranchModMobEffects.MOVEMENT_FREEZE.get()))
            living.m_21195_(ImaginaryBranchModMobEffects.MOVEMENT_FREEZE.get());

        // Immunity is written only when the entity carries the player-variables capability, and it
        // is synced so the client sees the new value.
        entity.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null)
                .ifPresent(vars -> {
                    vars.damage_immunity = 10.0;
                    vars.syncPlayerVariables(entity);
                });

        // 施加闪避免疫冷却（1.5 秒）
        if (entity instanceof LivingEntity living) {
            // 30 ticks at 20 ticks per second is the 1.5 seconds stated above, with amplifier 0.
            living.m_7292_(new MobEffectInstance(ImaginaryBranchModMobEffects.DODGE_COOLDOWN.get(),
                    30, 0, false, false, false));
        }
    }
}
