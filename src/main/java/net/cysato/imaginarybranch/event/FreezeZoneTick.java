/*
 * Implements one server-side freeze zone: a cube around a centre that captures every entity inside
 * it and holds it in place for a set number of ticks. FreezeEvent.onServerTick calls tick once per
 * server tick. Each call first captures newcomers, snapshotting them into FreezeData and saving
 * their no-AI and no-gravity flags both in priorFlags and in persistent data. It then reapplies
 * every snapshot and zeroes velocity. Meanwhile FreezeEvent's handlers feed cancelled damage,
 * knockback and death into the record methods. endFreeze settles everything once, restoring the
 * flags and releasing the accumulated momentum. The constructor also sends the zone to clients in
 * the same dimension.
 */
package net.cysato.imaginarybranch.event;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.cysato.imaginarybranch.capability.ImaginaryBranchModVariables;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class FreezeZoneTick {
    private final Level level;
    /**
     * Capture and containsPosition both use this cube, so points in its corners count even though
     * they are farther than radius from the centre.
     */
    private final AABB bounds; // 第一级检测：外接正方形
    private final int duration;
    /**
     * Compared with List.contains, so only the exact entity objects passed in are excluded; their
     * ids are what clients receive.
     */
    private final List<Entity> exceptions;
    private final boolean freezePlayers;

    /**
     * Counts completed hold ticks and is compared with duration at the start of each tick call.
     */
    private int currentTick = 0;
    // 逻辑层容器 (Server Side)
    private final Map<Entity, FreezeData> frozenEntities = new HashMap<>();
    // No-AI and no-gravity flags as they were at capture, restored in endFreeze.
    private final Map<Entity, boolean[]> priorFlags = new HashMap<>();
    /**
     * The same flags in the entity's persistent data while it is held, so that one saved meanwhile
     * (a stop, a chunk unload, a logout) gets them back when it loads (FreezeEvent.onEntityJoin).
     */
    static final String PRIOR_FLAGS_TAG = "ImaginaryBranchFreezePriorFlags";

    public FreezeZoneTick(Level level, Vec3 center, double radius, int duration, List<Entity> exceptions) {
        this(level, center, radius, duration, exceptions, true);
    }

    public FreezeZoneTick(Level level, Vec3 center, double radius, int duration, List<Entity> exceptions, boolean freezePlayers) {
        this.level = level;
        this.bounds = new AABB(
                center.f_82479_ - radius, center.f_82480_ - radius, center.f_82481_ - radius,
                center.f_82479_ + radius, center.f_82480_ + radius, center.f_82481_ + radius
        );
        this.duration = duration;
        this.exceptions = exceptions;
        this.freezePlayers = freezePlayers;

        // 向该维度的客户端同步领域
        if (!level.m_5776_()) {
            int[] exceptionIds = exceptions.stream().mapToInt(Entity::m_19879_).toArray();
            net.cysato.imaginarybranch.network.s2c.ZoneSyncMessage message =
                    new net.cysato.imaginarybranch.network.s2c.ZoneSyncMessage(
                            center.f_82479_, center.f_82480_, center.f_82481_, radius, duration, exceptionIds, freezePlayers
                    );
            net.cysato.imaginarybranch.ImaginaryBranchMod.PACKET_HANDLER.send(
                    net.minecraftforge.network.PacketDistributor.DIMENSION.with(level::m_46472_), message
            );
        }
    }

    public boolean tick() {
        // With duration 100, the calls with currentTick 0 to 99 capture and hold, and the 101st
        // call ends the zone and returns true so that onServerTick removes it. A duration of 0 or
        // less ends on the first call, before anything is captured.
        if (currentTick >= duration) {
            endFreeze();
            return true;
        }

        // --- 阶段 1: 扫描与捕捉 (Mark for Freeze) ---
        // 扫描外接正方形，框内的实体即被冻结
        List<Entity> entitiesInRange = level.m_45976_(Entity.class, bounds);

        for (Entity entity : entitiesInRange) {
            // 创造/旁观模式玩家不受影响
            if (entity instanceof Player player && (player.m_7500_() || player.m_5833_())) {
                continue;
            }
            // 检查是否免疫玩家
            if (!freezePlayers && entity instanceof Player) {
                continue;
            }
            // 排除豁免者或已在冻结名单中的
            if (exceptions.contains(entity) || frozenEntities.containsKey(entity)) continue;

            // prior[0] is the Mob's no-AI flag (false for non-Mobs) and prior[1] is the no-gravity
            // flag; endFreeze and onEntityJoin put these values back.
            boolean[] prior = {entity instanceof Mob m && m.m_21525_(), entity.m_20068_()};
            // An entity already held by another zone keeps the flags from before its first capture.
            for (FreezeZoneTick zone : FreezeEvent.ACTIVE_ZONES) prior = zone.priorFlags.getOrDefault(entity, prior);
            priorFlags.put(entity, prior);
            CompoundTag saved = new CompoundTag();
            saved.m_128379_("NoAI", prior[0]);
            saved.m_128379_("NoGravity", prior[1]);
            // A persisted copy of prior; endFreeze removes it, and FreezeEvent.onEntityJoin reads
            // it back if the entity is saved and reloaded before then.
            entity.getPersistentData().m_128365_(PRIOR_FLAGS_TAG, saved);
            // The snapshot is taken before the hold pass below zeroes the velocity, so
            // initialMomentum keeps the motion the entity had on entry.
            frozenEntities.put(entity, new FreezeData(entity));

            if (!exceptions.contains(entity) && !frozenEntities.containsKey(entity)) {
                // 注册进入因果律
                frozenEntities.put(entity, new FreezeData(entity));

                // 停止 AI
                if (entity instanceof Mob mob) mob.m_21557_(true);

                // 标记无重力，防止因布尔值变化导致的客户端插值抖动
                entity.m_20242_(true);

                // 发射瞬间将物理硬质化，动量不修改了
                entity.m_20256_(Vec3.f_82478_);
            }

            // These flags are set after the saved copies above are taken, so those copies keep the
            // values from before the freeze.
            if (entity instanceof Mob mob) mob.m_21557_(true);
            entity.m_20242_(true);
        }



        // --- 阶段 3: 因果律拦截 ---
        for (Map.Entry<Entity, FreezeData> entry : frozenEntities.entrySet()) {
            Entity entity = entry.getKey();
            FreezeData data = entry.getValue();

            // 强制锁死常量 (位置, 旋转等)
            data.enforceConstants(entity);

            // 物理死锁 (Anti-Jitter)
            entity.m_20256_(Vec3.f_82478_); // 清除所有累积速度
            entity.f_19812_ = false;           // 清除冲量标记

            if (entity instanceof LivingEntity living) {
                living.f_19802_ = 0;         // 重置无敌帧

                living.m_6703_(null);// 清除最后攻击者与最后攻击目标
                living.m_21335_(null);
                if(living instanceof Player player)
                    player.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(cap -> {
                        cap.anime_state = "default";
                        cap.Animation_Protect_Tick =3;
                        cap.Animation_Protect_Tick_Level2 =3;
                        cap.syncPlayerVariables(player);
                    });
            }
        }

        currentTick++;
        return false;
    }

    public boolean isEntityFrozen(Entity entity) {
        return frozenEntities.containsKey(entity);
    }

    /**
     * healthLoss accumulates every cancelled hit. For example, initialHealth 20 with hits of 8 and
     * 7 gives healthLoss 15 and a theoretical health of 5, so nothing changes now and endFreeze
     * later subtracts 15. A further hit of 6 brings the theoretical health to -1 and sets isDead.
     */
    public void recordDamage(LivingEntity entity, float amount) {
        FreezeData data = frozenEntities.get(entity);
        if (data != null) {
            data.healthLoss += amount;
            // 预判死亡状态
            float theoreticalHealth = data.initialHealth - data.healthLoss;

            if (theoreticalHealth <= 0.0f) {
                data.isDead = true;
                // 血量锁在 1.0f，实际死亡延迟到领域结束时处理
                entity.m_21153_(1.0f);
            }
        }
    }

    /**
     * strength is scaled by (1 − resistance) and split along the normalised x and z ratios, and
     * resistance of 1 or more records nothing. For example, strength 0.4, resistance 0.5 and
     * ratios (3, 4) give 0.2, split into 0.12 and 0.16, which are subtracted from the stored x and
     * z.
     */
    public void recordKnockback(LivingEntity entity, double strength, double x, double z) {
        FreezeData data = frozenEntities.get(entity);
        if (data != null) {
            double resistance = entity.m_21133_(Attributes.f_22278_);
            double actualStrength = strength * (1.0 - resistance);

            // 如果抗性扣完后强度没了，直接返回，不给予动量
            if (actualStrength <= 0) return;

            // 计算推力方向向量
            double magnitude = Math.sqrt(x * x + z * z);
            // When both ratios are zero there is no direction, so the hit is dropped instead of
            // dividing by zero.
            if (magnitude > 0) {
                Vec3 currentSynth = data.synthesizedMomentum;
                double knockX = (x / magnitude) * actualStrength;
                double knockZ = (z / magnitude) * actualStrength;

                // 修正上下问题：
                // 取当前合成动量的 Y 与 0.4 中的较大值，确保不会因为重复击中而无限升天
                double knockY = Math.max(currentSynth.f_82480_, 0.4);

                // 叠加到冻结期的动量快照中
                data.synthesizedMomentum = new Vec3(
                        currentSynth.f_82479_ - knockX,
                        knockY, // 锁定力度并防累加
                        currentSynth.f_82481_ - knockZ
                );
            }
        }
    }

    /**
     * Called for a cancelled death; endFreeze then kills the entity whatever its healthLoss.
     */
    public void recordDeath(LivingEntity entity) {
        FreezeData data = frozenEntities.get(entity);
        if (data != null) {
            data.isDead = true;
        }
    }

    /**
     * Settles each held entity once. A DeathMark of 3 or more hands the entity to MianMianKill;
     * otherwise an isDead entity is killed, and a living one has healthLoss and armor wear
     * applied. Every held entity, living or not, then gets initialMomentum plus
     * synthesizedMomentum and its saved flags back.
     */
    public void endFreeze() {
        // 复制一份快照用于遍历，防止清理过程中的并发修改（如果有新加入）
        Map<Entity, FreezeData> snapshot = new HashMap<>(frozenEntities);
        // Clearing the map before damage is applied means getZoneFor no longer finds this zone, so
        // the death triggered below is not cancelled again by this zone.
        frozenEntities.clear(); // 先标记领域清空，解除 EventHandler 拦截

        for (Map.Entry<Entity, FreezeData> entry : snapshot.entrySet()) {
            Entity entity = entry.getKey();
            FreezeData data = entry.getValue();

            // --- 应用真实伤害 ---
            if (entity instanceof LivingEntity living) {
                // 检查 MianMian 标记
                // 如果 DeathMark >= 3，无视逻辑，直接执行 MianMianKill
                int currentMark = living.getCapability(net.cysato.imaginarybranch.capability.MianMianVariables.MIANMIAN_DATA_CAPABILITY, null)
                        .map(cap -> cap.DeathMark)
                        .orElse(0);

                // This branch skips the isDead and healthLoss handling entirely, while momentum
                // and flags are still restored below.
                if (currentMark >= 3) {
                    // 清除标记 (Consume Mark)
                    living.getCapability(net.cysato.imaginarybranch.capability.MianMianVariables.MIANMIAN_DATA_CAPABILITY, null).ifPresent(cap -> {
                        cap.DeathMark = 0;
                    });
                    // 执行 MianMianKill 脚本
                    net.cysato.imaginarybranch.entity.BOSS.mianmian.MianMianKill.execute(living);
                }
                // 如果死了，打死它（标准模拟原版逻辑）
                else if (data.isDead) {
                    living.m_21153_(0.0F);// 血量归零
                    living.m_6667_(living.m_269291_().m_287172_()); // 触发原版死亡流程
                }
                // 如果活着，扣减积攒的血量
                else {
                    if (data.healthLoss > 0) {
                        // 使用 max(1.0, ...) 确保扣血不会直接触发死亡
                        // 领域内和领域结束后的“假死”，必须由 data.isDead 处理
                        living.m_21153_(Math.max(1.0f, living.m_21223_() - data.healthLoss));
                    }
                    // 护甲扣减
                    if (data.armorDurabilityLoss > 0) {
                        // armorDurabilityLoss is added to the damage of every damageable item from
                        // m_6168_, and a stack is shrunk by one once its damage reaches the
                        // maximum.
                        living.m_6168_().forEach(itemStack -> {
                            if (itemStack.m_41763_()) {
                                // 手动扣除耐久
                                itemStack.m_41721_(itemStack.m_41773_() + data.armorDurabilityLoss);
                                // 耐久耗尽则物品损坏
                                if (itemStack.m_41773_() >= itemStack.m_41776_()) {
                                    itemStack.m_41774_(1);
                                }
                            }
                        });
                    }
                }
            }

            // For example, an entry velocity of (0.1, 0, 0) plus one recorded hit of (-0.12, 0.4,
            // -0.16) releases the entity with (-0.02, 0.4, -0.16).
            Vec3 finalMomentum = data.initialMomentum.m_82549_(data.synthesizedMomentum);
            entity.m_20256_(finalMomentum);

            // 恢复物理
            entity.f_19812_ = true;
            entity.f_19864_ = true;
            // A missing entry defaults to both flags false. The persistent tag is removed so that
            // a later load does not restore old flags through onEntityJoin.
            boolean[] prior = priorFlags.getOrDefault(entity, new boolean[2]);
            priorFlags.remove(entity);
            entity.getPersistentData().m_128473_(PRIOR_FLAGS_TAG);
            entity.m_20242_(prior[1]);
            // Gravity and AI are returned to their state before capture.
            if (entity instanceof Mob mob) mob.m_21557_(prior[0]);
        }
    }

    public boolean containsPosition(Level targetLevel, BlockPos pos) {
        // Tests the block's centre point against the cube and requires the same Level instance as
        // this zone.
        return this.level == targetLevel && this.bounds.m_82393_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5);
    }
}
