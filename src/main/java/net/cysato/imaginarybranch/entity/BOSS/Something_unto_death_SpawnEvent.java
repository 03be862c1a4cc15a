/*
 * Summons the boss on the server when a dropped item stack of Items.f_41999_ stays in water.
 * Matching item entities are recorded in a weak set when they join a level where m_5776_() is
 * false. At the end of each server tick the set is walked: removed entities are dropped, and each
 * item in water counts ticks in its persistent tag "ib_water_spawn_tick", with a particle burst
 * every 10 ticks. At 100 ticks the boss is spawned one block above the item and the item is
 * discarded, unless a living boss already exists in any level. In that case a sound and smoke play
 * and the count restarts. Leaving the water resets the count to 0.
 */
package net.cysato.imaginarybranch.entity.BOSS;

import java.util.Collections;
import java.util.Iterator;
import java.util.Set;
import java.util.WeakHashMap;

import net.cysato.imaginarybranch.init.ImaginaryBranchModEntities;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Items;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "imaginary_branch")
public class Something_unto_death_SpawnEvent {

    // 使用弱引用 WeakHashMap：
    // 不再被引用的掉落物实体会被 JVM 垃圾回收并自动从集合中消失，
    // 防止内存泄漏。
    private static final Set<ItemEntity> TRACKED_OBSIDIANS = Collections.newSetFromMap(new WeakHashMap<>());

    // 实体加入世界时，只做引用登记
    @SubscribeEvent
    public static void onEntityJoin(EntityJoinLevelEvent event) {
        if (!event.getLevel().m_5776_() && event.getEntity() instanceof ItemEntity itemEntity) {
            if (itemEntity.m_32055_().m_150930_(Items.f_41999_)) {
                // Only the item's stack at join time is checked, so items that do not match when
                // they join are never tracked.
                TRACKED_OBSIDIANS.add(itemEntity);
            }
        }
    }

    // ServerTickEvent 运行在服务器主线程，可以安全修改世界
    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // 仅在 Tick 结束阶段执行
        if (event.phase != TickEvent.Phase.END) return;

        // The explicit iterator lets entries be removed during the walk through iterator.remove().
        Iterator<ItemEntity> iterator = TRACKED_OBSIDIANS.iterator();
        while (iterator.hasNext()) {
            ItemEntity item = iterator.next();

            // 清理已被销毁的实体
            if (item == null || item.m_213877_()) {
                // The weak set drops an entry only after garbage collection, so removed entities
                // are also dropped here once m_213877_() is true.
                iterator.remove();
                continue;
            }

            // 判断是否在水中
            if (item.m_20069_()) {
                CompoundTag data = item.getPersistentData();
                // The count lives in the entity's Forge persistent data rather than in the set, so
                // the set entry carries no state of its own.
                int waterTicks = data.m_128451_("ib_water_spawn_tick");
                waterTicks++;
                data.m_128405_("ib_water_spawn_tick", waterTicks);

                ServerLevel serverLevel = (ServerLevel) item.m_9236_();

                // 周期性粒子特效
                if (waterTicks % 10 == 0) {
                    // Counts 10, 20, ... 100 each emit 5 particles, so ten bursts come before the
                    // summon check.
                    serverLevel.m_8767_(
                            ParticleTypes.f_123760_,
                            item.m_20185_(), item.m_20186_() + 0.5, item.m_20189_(),
                            5, 0.2, 0.2, 0.2, 0.1
                    );
                }

                // 达到阈值（约 5 秒），生成 Boss
                if (waterTicks >= 100) {
                    // 只有当整个世界都没有该 Boss 时才召唤
                    if (!isBossAliveInWorld(item.m_20194_())) {
                        // The item is removed from the world and from the set only after a spawn
                        // attempt, so it does not trigger twice.
                        spawnBoss(item, serverLevel);

                        // 先移除实体
                        item.m_146870_();
                        // 再从 Set 移除
                        iterator.remove();
                    } else {
                        // 召唤失败：播放提示音和烟雾，并重置计时
                        serverLevel.m_5594_(null, item.m_20183_(), SoundEvents.f_12031_, SoundSource.NEUTRAL, 1.0F, 1.0F);
                        serverLevel.m_8767_(ParticleTypes.f_123762_, item.m_20185_(), item.m_20186_() + 0.5, item.m_20189_(), 10, 0.2, 0.2, 0.2, 0.05);

                        // Resetting to 0 means a blocked item retries after another 100 ticks in
                        // water, with the sound and smoke each time.
                        data.m_128405_("ib_water_spawn_tick", 0);
                    }
                }
            } else {
                // 如果离开了水面，则重置计时 (防止计时状态累积)
                if (item.getPersistentData().m_128441_("ib_water_spawn_tick")) {
                    // The write is guarded by m_128441_ on the same key, so an item that has not
                    // counted any water ticks gets no tag written.
                    item.getPersistentData().m_128405_("ib_water_spawn_tick", 0);
                }
            }
        }
    }

    private static void spawnBoss(ItemEntity item, ServerLevel level) {
        Something_unto_death boss = ImaginaryBranchModEntities.SOMETHING_UNTO_DEATH.get().m_20615_(level);
        if (boss != null) {
            // The boss is placed one block above the item with yaw and pitch 0.
            boss.m_7678_(item.m_20185_(), item.m_20186_() + 1.0, item.m_20189_(), 0.0F, 0.0F);
            level.m_7967_(boss);
            level.m_5594_(null, boss.m_20183_(), SoundEvents.f_12563_, SoundSource.HOSTILE, 1.0F, 1.0F);
        }
    }

    private static boolean isBossAliveInWorld(MinecraftServer server) {
        // Without a server there is nothing to scan, and false lets the spawn go ahead.
        if (server == null) return false;
        for (ServerLevel serverLevel : server.m_129785_()) {
            for (Entity entity : serverLevel.m_8583_()) {
                // Only a boss with m_6084_() true blocks a spawn, and every entity of every level
                // is scanned each time any counter reaches 100.
                if (entity instanceof Something_unto_death boss && boss.m_6084_()) {
                    return true;
                }
            }
        }
        return false;
    }
}
