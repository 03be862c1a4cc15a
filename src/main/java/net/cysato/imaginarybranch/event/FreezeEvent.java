/*
 * Coordinates server-side freeze zones and provides one query that also works on the client.
 * startFreeze and startFreezeWithoutPlayers register a FreezeZoneTick in ACTIVE_ZONES, and
 * onServerTick ticks every zone at the END phase and drops finished ones. While an entity is held,
 * the damage, knockback and death handlers find its zone through getZoneFor, record the event
 * there and cancel it, so the effects are deferred to FreezeZoneTick.endFreeze.
 * isEntityFrozenGlobally answers from ACTIVE_ZONES on the server and from ClientFreezeZoneManager
 * on the client, and GLOBAL_EXEMPTIONS is applied on both paths.
 */
package net.cysato.imaginarybranch.event;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.CopyOnWriteArrayList;

import net.cysato.imaginarybranch.entity.SYQIceEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingKnockBackEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "imaginary_branch")
public class FreezeEvent {
    /**
     * One list is shared by every level. Because it is a CopyOnWriteArrayList, iteration walks a
     * snapshot, so a zone started during onServerTick is first ticked on the following server
     * tick.
     */
    public static final List<FreezeZoneTick> ACTIVE_ZONES = new CopyOnWriteArrayList<>();

    //全局豁免机制 (Exemption Registry)
    // 该列表中的类（及其子类）将 忽略 所有冰冻领域
    public static final List<Class<? extends Entity>> GLOBAL_EXEMPTIONS = Arrays.asList(
            //要免疫领域请在这里添加类
            SYQIceEntity.class
    );

    private static boolean isExemptGlobally(Entity entity) {
        if (entity == null) return false;
        for (Class<? extends Entity> exemptClass : GLOBAL_EXEMPTIONS) {
            if (exemptClass.isInstance(entity)) {
                return true;
            }
        }
        return false;
    }

    //手动生成冻结领域
    public static void startFreeze(Level level, Vec3 center, double radius, int duration, Entity... exceptions) {
        // A zone is created only when f_46443_ is false, the branch this class treats as the
        // server; otherwise the call does nothing.
        if (!level.f_46443_) {
            FreezeZoneTick zone = new FreezeZoneTick(level, center, radius, duration, Arrays.asList(exceptions));
            ACTIVE_ZONES.add(zone);
        }
    }

    //生成不影响玩家的冻结领域
    public static void startFreezeWithoutPlayers(Level level, Vec3 center, double radius, int duration, Entity... exceptions) {
        // Same as startFreeze, except that false is passed as freezePlayers, so capture skips
        // players and clients are told to skip them as well.
        if (!level.f_46443_) {
            FreezeZoneTick zone = new FreezeZoneTick(level, center, radius, duration, Arrays.asList(exceptions), false);
            ACTIVE_ZONES.add(zone);
        }
    }

    // --- 逻辑本体 ---

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Zones tick in list order; finished ones are collected and removed after the loop with a
        // single removeAll.
        if (event.phase == TickEvent.Phase.END) {
            List<FreezeZoneTick> finishedZones = new ArrayList<>();
            for (FreezeZoneTick zone : ACTIVE_ZONES) {
                if (zone.tick()) finishedZones.add(zone);
            }
            if (!finishedZones.isEmpty()) ACTIVE_ZONES.removeAll(finishedZones);
        }
    }

    /**
     * If a zone holds the entity, the amount is added to that zone's healthLoss and the damage
     * never lands; with no zone, the event passes through untouched.
     */
    @SubscribeEvent
    public static void onEntityDamaged(LivingDamageEvent event) {
        LivingEntity entity = event.getEntity();
        getZoneFor(entity).ifPresent(zone -> {
            zone.recordDamage(entity, event.getAmount());
            event.setCanceled(true); // 拦截攻击
        });
    }

    @SubscribeEvent
    public static void onEntityKnockback(LivingKnockBackEvent event) {
        LivingEntity entity = event.getEntity();
        getZoneFor(entity).ifPresent(zone -> {
            zone.recordKnockback(entity, event.getStrength(), event.getRatioX(), event.getRatioZ());
            event.setCanceled(true); // 拦截击退
        });
    }

    @SubscribeEvent
    public static void onEntityDeath(LivingDeathEvent event) {
        LivingEntity entity = event.getEntity();
        getZoneFor(entity).ifPresent(zone -> {
            // Health is set to 1 before the death is cancelled so the entity does not stay at zero
            // while held. recordDeath sets isDead, so endFreeze kills the entity later.
            entity.m_21153_(1.0f); // 血量暂时锁，不死
            zone.recordDeath(entity);
            event.setCanceled(true); // 拦截死亡
        });
    }

    /**
     * An entity saved while a zone held it loads with the zone's no-AI and no-gravity flags. Unless
     * a zone still holds it (a player's own object across a dimension change), it gets back the
     * ones from before its capture.
     */
    @SubscribeEvent
    public static void onEntityJoin(EntityJoinLevelEvent event) {
        Entity entity = event.getEntity();
        // The tag is removed before the flags are applied, so each saved capture is restored at
        // most once.
        if (!entity.getPersistentData().m_128441_(FreezeZoneTick.PRIOR_FLAGS_TAG) || isEntityFrozenGlobally(entity)) return;
        CompoundTag prior = entity.getPersistentData().m_128469_(FreezeZoneTick.PRIOR_FLAGS_TAG);
        entity.getPersistentData().m_128473_(FreezeZoneTick.PRIOR_FLAGS_TAG);
        if (entity instanceof Mob mob) mob.m_21557_(prior.m_128471_("NoAI"));
        entity.m_20242_(prior.m_128471_("NoGravity"));
    }

    /**
     * Returns the first zone in ACTIVE_ZONES order that holds the entity, so an entity held by two
     * zones reports its events only to the earlier one.
     */
    private static Optional<FreezeZoneTick> getZoneFor(Entity entity) {
        // 拦截层也需要应用豁免法则
        // 如果该实体免疫全局冰冻，它的受伤/死亡将不会被逻辑拦截
        if (isExemptGlobally(entity)) {
            return Optional.empty();
        }

        for (FreezeZoneTick zone : ACTIVE_ZONES) {
            if (zone.isEntityFrozen(entity)) return Optional.of(zone);
        }
        return Optional.empty();
    }

    public static boolean isEntityFrozenGlobally(Entity entity) {
        // 1. 基础检查
        if (entity == null || entity.m_9236_() == null) return false;

        // 2. 全局豁免法则
        // 豁免实体永远不会被冻结，也不会被看见被冻结
        if (isExemptGlobally(entity)) return false;

        // --- 服务端逻辑 (Server Side) ---
        // 直接查询各领域的冻结名单
        if (!entity.m_9236_().f_46443_) {
            // On the server the answer depends on capture, not geometry: an entity counts as
            // frozen only after a zone's tick has put it into that zone's frozenEntities.
            for (FreezeZoneTick zone : ACTIVE_ZONES) {
                if (zone.isEntityFrozen(entity)) return true;
            }
            return false;
        }

        // --- 客户端逻辑 (Client Side) ---

        // 3. 空列表快速返回
        // ClientFreezeZoneManager 是 List，isEmpty() 是 O(1)
        if (ClientFreezeZoneManager.ZONES.isEmpty()) return false;

        // 4. 预计算实体属性
        boolean isPlayer = entity instanceof Player;

        // 创造模式免疫逻辑
        // 如果实体是玩家且处于创造/旁观模式，无视一切冰冻场
        if (isPlayer) {
            Player player = (Player) entity;
            if (player.m_7500_() || player.m_5833_()) {
                return false; // 创造模式玩家：0视觉伤害，0动量清空
            }
        }

        int entityId = entity.m_19879_();
        double ex = entity.m_20185_();
        double ey = entity.m_20186_();
        double ez = entity.m_20189_();

        // An entity counts as frozen if any zone contains its position and does not list its id,
        // with players counted only in zones that freeze players. For example, a zone at (0,0,0)
        // with radius 5 freezes an entity at (3,4,0) unless that entity's id is in exceptionIds.
        for (ClientFreezeZoneManager.ClientZone zone : ClientFreezeZoneManager.ZONES) {

            // 如果是玩家且该领域不冻结玩家，直接跳过此领域
            if (isPlayer && !zone.freezesPlayers()) {
                continue;
            }

            // 5. 范围检查
            if (zone.contains(ex, ey, ez)) {
                // 6. 免疫名单检查
                if (!zone.isImmune(entityId)) return true;
            }
        }
        return false;
    }

    // 检查特定位置是否在任何冻结领域内 (仅限逻辑端使用)
    public static boolean isPosFrozenGlobally(Level level, BlockPos pos) {
        // Consults only ACTIVE_ZONES, not the client zones, and each zone matches only positions
        // in its own Level.
        if (level == null || pos == null || ACTIVE_ZONES.isEmpty()) return false;
        for (FreezeZoneTick zone : ACTIVE_ZONES) {
            if (zone.containsPosition(level, pos)) return true;
        }
        return false;
    }
}
