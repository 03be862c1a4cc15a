/*
 * Counterattacks when a player who has the MARCH7TH_SKILL effect and a positive custom shield is
 * hit by another living entity: ice arrows spawn around the attacker and fly at it. The work runs
 * on the server only. A 20-tick cooldown is stored in the target's persistent data. A shooter with
 * sync depth 2 or more skips it and has a 50% chance of firing a second arrow. Arrows are credited
 * to a caster UUID recorded on the target, otherwise to the target itself.
 */
package net.cysato.imaginarybranch.characters.March7th;

import java.util.UUID;

import net.cysato.imaginarybranch.capability.ImaginaryBranchModVariables;
import net.cysato.imaginarybranch.entity.bullet.IceArrowEntity;
import net.cysato.imaginarybranch.init.ImaginaryBranchModEntities;
import net.cysato.imaginarybranch.init.ImaginaryBranchModMobEffects;
import net.cysato.imaginarybranch.playerthings.shield.CustomShieldManager;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "imaginary_branch")
public class March7thSkillProtect {

    /**
     * Highest priority plus receiveCanceled means attacks that other handlers cancel still trigger
     * a counter.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST, receiveCanceled = true)
    public static void onTargetAttacked(LivingAttackEvent event) {
        LivingEntity targetEntity = event.getEntity();
        // The causing entity, so a projectile attack is answered at its owner. The ice-arrow check
        // below looks at the direct entity instead.
        Entity sourceEntity = event.getSource().m_7639_();

        // 基础检查
        if (targetEntity.m_9236_().m_5776_() || !(sourceEntity instanceof LivingEntity attackerEntity)) {
            return;
        }
        // 冰箭造成的伤害不再触发反击，防止无限循环
        if (event.getSource().m_7640_() instanceof IceArrowEntity) {
            return;
        }
        // Self-inflicted damage never triggers a counter.
        if (targetEntity.equals(attackerEntity)) {
            return;
        }
        // --- 1. 检查目标是否处于护盾状态 (March7th_Skill) ---
        if (!targetEntity.m_21023_(ImaginaryBranchModMobEffects.MARCH7TH_SKILL.get())) {
            return;
        }

        // Non-player targets return here even when they have the effect.
        if (targetEntity instanceof Player targetPlayer) {
            // 检查是否有护盾
            double shield = CustomShieldManager.getShield(targetPlayer);
            if (shield <= 0) {
                return;
            }
        } else {
            // 只处理玩家（护盾由 CustomShieldManager 管理）
            return;
        }

        // The cast depends on the client-side return above.
        ServerLevel serverWorld = (ServerLevel) targetEntity.m_9236_();
        // 默认由自己发射（除非有召唤者记录）
        LivingEntity shooter = targetEntity;

        // 如果有记录的召唤者，则由召唤者发射
        if (targetEntity.getPersistentData().m_128441_("March7thCaster")) {
            UUID casterUUID = targetEntity.getPersistentData().m_128342_("March7thCaster");
            // The lookup searches only this level. If no entity is found, or it is not living, the
            // target remains the shooter.
            Entity caster = serverWorld.m_8791_(casterUUID);
            if (caster instanceof LivingEntity livingCaster) {
                shooter = livingCaster;
            }
        }
        // --- 2. 概率与冷却检查 ---
        // 同步深度 >= 2 时无视冷却
        final boolean[] isHighSync = {false};

        // Sync depth is read from the shooter, not the target. A shooter without the capability
        // counts as low sync.
        shooter.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
            if (capability.Current_Sync_Depth >= 2) {
                isHighSync[0] = true;
            }
        });

        // 冷却检查，使用 Persistent Data 存储上次反击时间
        // 基础冷却 1 秒 (20 ticks)
        long currentTime = serverWorld.m_46467_();
        // A missing key reads as 0, so the first counter passes once game time reaches 20.
        long lastCounterTime = targetEntity.getPersistentData().m_128454_("March7thLastCounterTime");

        // 只有不是高同步深度（无视冷却），且未过冷却时间，才不触发
        if (!isHighSync[0] && (currentTime - lastCounterTime) < 20) {
            // Example: a counter at time 100 blocks an attack at 115 (difference 15), but one at
            // 120 fires. The stamp is kept on the target, so it applies to every attacker.
            return;
        }

        // 更新冷却时间
        targetEntity.getPersistentData().m_128356_("March7thLastCounterTime", currentTime);

        // The timestamp is written before the arrows, and it is written for high-sync shooters
        // too.
        int arrowCount = 1;
        // 概率 50% 发射两箭
        if (isHighSync[0] && Math.random() < 0.5) {
            arrowCount = 2;
        }

        // --- 3. 发射箭矢 ---
        // 在攻击者周围 5-8 格生成箭矢
        for (int i = 0; i < arrowCount; i++) {
            // 创建箭矢实体
            IceArrowEntity ice_arrow = new IceArrowEntity(ImaginaryBranchModEntities.ICE_ARROW.get(), serverWorld);

            // 设置射击者 (使用刚才定义的 shooter)
            ice_arrow.m_5602_(shooter);

            // 设置附加伤害
            ice_arrow.setAdditionalDamage(3.0);

            // 随机位置生成
            double radius = 5.0 + Math.random() * 3.0; // 5.0 ~ 8.0 格
            // A uniform angle on a horizontal ring. For example, radius 6 at angle 0 places the
            // arrow 6 blocks along +X from the attacker.
            double angle = Math.random() * 2 * Math.PI;

            // 生成位置：以攻击者为中心
            double spawnX = attackerEntity.m_20185_() + radius * Math.cos(angle);
            // 高度偏移 2.5 ~ 4.5 格
            double spawnY = attackerEntity.m_20186_() + 2.5 + Math.random() * 2.0;
            double spawnZ = attackerEntity.m_20189_() + radius * Math.sin(angle);

            ice_arrow.m_6034_(spawnX, spawnY, spawnZ);

            // --- 4. 瞄准逻辑 (所有箭矢都瞄准攻击者) ---
            double targetX = attackerEntity.m_20185_(); // 目标 X
            // 瞄准实体 80% 高度处
            double targetY = attackerEntity.m_20186_() + attackerEntity.m_20206_() * 0.8;
            double targetZ = attackerEntity.m_20189_(); // 目标 Z

            // The vector aims at the attacker's position at spawn time, with no lead. Only its
            // direction matters, because the arrow is then fired at the fixed speed.
            double dx = targetX - spawnX;
            double dy = targetY - spawnY;
            double dz = targetZ - spawnZ;

            // 按方向以速度 0.9 发射，无散布
            ice_arrow.m_6686_(dx, dy, dz, 0.9F, 0.0F);

            // Each arrow is added inside the loop, so a double shot spawns two separate entities.
            serverWorld.m_7967_(ice_arrow);
        }
    }
}
