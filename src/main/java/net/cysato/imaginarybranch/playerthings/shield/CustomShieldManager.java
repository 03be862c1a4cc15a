package net.cysato.imaginarybranch.playerthings.shield;

import net.cysato.imaginarybranch.capability.ImaginaryBranchModVariables;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 自定义护盾管理器。
 *
 * 本类负责护盾的增删改查与核心的伤害拦截逻辑：
 * - 提供 addShield/getShield/clearShield 维持 Capability 状态并在服务端同步；
 * - 通过 {@link SubscribeEvent} 在 LivingAttack 与 LivingHurt 事件中实现护盾优先抵消伤害；
 * - 护盾在攻击事件中完全吸收伤害、或在受伤事件中被耗尽时播放音效。
 *
 * 设计要点：
 * - 所有变更均在服务端执行，以避免客户端与服务器状态不一致。
 * - 护盾优先于直接生命值扣减，既支持完整拦截（取消事件），也支持按余量扣减（修改 amount）。
 */
@Mod.EventBusSubscriber
public class CustomShieldManager {

    /**
     * 为指定的 LivingEntity 增加护盾值并同步。
     *
     * @param entity 目标实体
     * @param amount 要增加的护盾值
     */
    public static void addShield(LivingEntity entity, double amount) {
        // No clamp is applied: a negative amount lowers the shield and can push it below zero,
        // which the damage handlers then treat as no shield.
        if (entity == null || entity.m_9236_().m_5776_()) return; // 仅服务端处理，避免客户端与服务端状态分叉
        // 增加护盾并同步变量
        entity.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(playerVariables -> {
            playerVariables.Custom_Shield += amount; // 累加护盾值
            playerVariables.syncPlayerVariables(entity); // 立即同步
        });
    }

    /**
     * 查询指定实体当前的护盾值。
     *
     * @param entity 目标实体
     * @return 当前护盾值；当实体为 null 或无 Capability 时返回 0.0
     */
    public static double getShield(LivingEntity entity) {
        // There is no side check here, so the client overlay can read its own copy.
        if (entity == null) return 0.0; // 安全检查：避免空指针
        return entity.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null).map(playerVariables -> {
            return playerVariables.Custom_Shield;
        }).orElse(0.0); // 若无 Capability，默认返回 0 表示无护盾
    }

    /**
     * 清空目标实体的护盾值并同步。
     *
     * @param entity 目标实体
     */
    public static void clearShield(LivingEntity entity) {
        if (entity == null || entity.m_9236_().m_5776_()) return; // 仅服务端处理
        // 将护盾设置为 0 并同步
        entity.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(playerVariables -> {
            playerVariables.Custom_Shield = 0.0; // 重置护盾值
            playerVariables.syncPlayerVariables(entity); // 同步变量
        });
    }

    /**
     * 处理 LivingAttack 事件：若护盾足以抵消全部伤害：
     * - 扣除护盾、取消事件并播放音效；
     * - 同步变量。
     */
    @SubscribeEvent
    public static void onLivingAttack(LivingAttackEvent event) {
        LivingEntity entity = event.getEntity(); // 被攻击实体
        // event.getEntity() is used without a null check, unlike addShield.
        if (entity.m_9236_().m_5776_()) return; // 仅服务端处理
        // 检查护盾是否足以抵消攻击事件中的所有伤害
        entity.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(playerVariables -> {
            // A zero or negative shield leaves the attack untouched.
            // Hits that vanilla would block (immunity, fire resistance, hurt cooldown) are left to onLivingHurt.
            boolean blocked = entity.m_6673_(event.getSource()) || entity.f_19802_ > 10
                    || (event.getSource().m_269533_(DamageTypeTags.f_268745_) && entity.m_21023_(MobEffects.f_19607_));
            if (playerVariables.Custom_Shield > 0 && !blocked) { // 只有在护盾大于0时才考虑抵消
                float rawDamage = event.getAmount(); // AttackEvent 提供的原始伤害值
                // Only a full absorb is handled here. Shield 10 against damage 4 leaves 6 and
                // cancels the hit. Against damage 12 nothing changes here, and onLivingHurt splits
                // it.
                if (playerVariables.Custom_Shield >= rawDamage) { // 护盾可完全吸收
                    playerVariables.Custom_Shield -= rawDamage; // 扣除护盾
                    event.setCanceled(true); // 取消后续伤害计算与事件
                    entity.f_19802_ = 20; // 保留原版受伤冷却
                    // 播放护盾吸收音效
                    entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12346_, SoundSource.PLAYERS, 1, 1.5f);
                    playerVariables.syncPlayerVariables(entity); // 同步到 Capability
                }
            }
        });
    }

    /**
     * 处理 LivingHurt 事件：护盾优先吸收伤害；护盾不足时吸收部分伤害，剩余伤害扣减生命值。
     */
    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        LivingEntity entity = event.getEntity(); // 被伤实体
        if (entity.m_9236_().m_5776_()) return; // 仅服务端处理
        // 如果护盾不足以抵消全部伤害，则扣除护盾并播放护盾耗尽音效
        entity.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(playerVariables -> {
            if (playerVariables.Custom_Shield > 0) {
                float rawDamage = event.getAmount(); // 当前事件的伤害值
                // A full absorb at this stage plays no sound; only the break branch below does.
                if (playerVariables.Custom_Shield >= rawDamage) { // 护盾完全吸收事件中剩余伤害
                    playerVariables.Custom_Shield -= rawDamage; // 扣除护盾，剩余伤害为0
                    event.setAmount(0.0f); // 将事件伤害设为 0 保证不进行额外扣血
                    event.setCanceled(true); // 取消事件避免其他处理
                } else { // 护盾只能抵消部分伤害，剩余伤害继续扣血
                    // Shield 3 against damage 5 passes 2 on and leaves the shield at 0.
                    float remainingDamage = (float) (rawDamage - playerVariables.Custom_Shield); // 计算剩余伤害量
                    playerVariables.Custom_Shield = 0; // 护盾耗尽
                    event.setAmount(remainingDamage); // 将剩余伤害交给常规流程处理
                    entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_11983_, SoundSource.PLAYERS, 1, 1);
                }
                // Both branches change the shield, so the sync sits outside them.
                playerVariables.syncPlayerVariables(entity); // 同步 Capability
            }
        });
    }
}
