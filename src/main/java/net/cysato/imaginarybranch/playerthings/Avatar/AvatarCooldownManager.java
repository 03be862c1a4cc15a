/*
 * Tracks, per player and per token item, the game time at which each cooldown ends. It keeps that
 * record in step with the player's own item cooldowns, so a short switch cooldown never cuts a
 * longer death cooldown short. Character IDs are mapped to token items through CharacterRegistry.
 * isOnCooldown reads only the player's item cooldowns, while applyCooldownIfLonger is the one path
 * that writes both. The shared map is concurrent and keyed by player UUID.
 */
package net.cysato.imaginarybranch.playerthings.Avatar;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.cysato.imaginarybranch.CharacterRegistry;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;

/**
 * 分身系统冷却表：按 token 物品独立计时。
 */
public final class AvatarCooldownManager {
    /** 手到擒来切换冷却：1 秒 = 20 tick。 */
    public static final int SWITCH_COOLDOWN_TICKS = 20;
    /** 角色死亡后的冷却：2 分钟 = 2400 tick。 */
    public static final int DEATH_COOLDOWN_TICKS = 2400;

    // 玩家 UUID -> (token 物品 -> 冷却结束的游戏时刻)
    private static final Map<UUID, Map<Item, Long>> COOLDOWNS = new ConcurrentHashMap<>();

    private AvatarCooldownManager() {}

    /** 角色对应的 token 物品，查不到时返回 null。 */
    public static Item tokenItemOf(String id) {
        return CharacterRegistry.tokenItemOf(id);
    }

    public static boolean isOnCooldown(Player player, String id) {
        Item token = tokenItemOf(id);
        // A character whose ID maps to no token item is never reported as cooling down.
        return token != null && player.m_36335_().m_41519_(token);
    }

    /** 死亡后对角色的 token 施加死亡冷却。 */
    public static void applyDeathCooldown(Player player, String id) {
        applyCooldownIfLonger(player, tokenItemOf(id), DEATH_COOLDOWN_TICKS);
    }

    /** 手到擒来后给所有角色的 token 施加切换冷却。 */
    public static void startSwitchCooldown(Player player) {
        for (Item token : CharacterRegistry.allTokenItems()) {
            applyCooldownIfLonger(player, token, SWITCH_COOLDOWN_TICKS);
        }
    }

    /**
     * 对 token 物品设置冷却，防止切换冷却覆盖死亡冷却：当前剩余时间 ≥ 要设置的时长则跳过。
     */
    public static void applyCooldownIfLonger(Player player, Item token, int ticks) {
        if (player == null || token == null || player.m_9236_() == null) {
            return;
        }
        long now = player.m_9236_().m_46467_();
        Map<Item, Long> ends = COOLDOWNS.computeIfAbsent(player.m_20148_(), ignored -> new ConcurrentHashMap<>());
        // Expired end times are pruned lazily, only when a new cooldown is applied to this player.
        ends.entrySet().removeIf(entry -> entry.getValue() <= now);
        Long currentEnd = ends.get(token);
        // Skips only when both records agree that a longer cooldown remains. For example, a death
        // cooldown ending at now + 2400 blocks a 20-tick switch cooldown, since 2400 >= 20. If the
        // player's own cooldown has already been cleared, the stored end time is ignored and
        // overwritten.
        if (currentEnd != null && player.m_36335_().m_41519_(token) && currentEnd - now >= ticks) {
            return;
        }
        player.m_36335_().m_41524_(token, ticks);
        ends.put(token, now + ticks);
    }

    /** 提示消息用的角色显示名，查不到 token 时退回角色 ID。 */
    public static Component displayName(String id) {
        Item token = tokenItemOf(id);
        if (token != null) {
            return Component.m_237115_(token.m_5524_());
        }
        // A null ID yields an empty literal instead of failing.
        return Component.m_237113_(id == null ? "" : id);
    }
}
