/*
 * Keeps server-side running damage totals and hit counts for each player and sends them to that
 * player's client as damage-number packets. emit adds a hit to the player's total and combo and
 * pushes the deadline clearTime milliseconds out. tick is called on each server player tick; once
 * the deadline passes, it sends a TOTAL packet and drops the state. clear drops the state at once
 * and sends CLEAR. All state lives in static maps keyed by player UUID and exists only in memory.
 */
package net.cysato.imaginarybranch.damagenumber;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.cysato.imaginarybranch.ImaginaryBranchMod;
import net.cysato.imaginarybranch.network.s2c.S2CDamageNumberPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraftforge.network.PacketDistributor;

public class DamageNumberService {
    private static final int DEFAULT_COLOR = 0xFFFFFF;

    /**
     * This per-player opt-in set is separate from the global config flag. Turning a player off
     * through setEnabled also clears their pending total.
     */
    private static final Set<UUID> ENABLED_PLAYERS = new HashSet<>();
    private static final Map<UUID, Float> TOTAL_DAMAGE = new HashMap<>();
    private static final Map<UUID, Integer> COMBO = new HashMap<>();
    /**
     * Holds the deadline in epoch milliseconds. tick treats the presence of an entry as the sign
     * that a total is pending.
     */
    private static final Map<UUID, Long> KEEP_UNTIL = new HashMap<>();

    private DamageNumberService() {
    }

    public static boolean isEnabled() {
        return DamageNumberConfig.enabled;
    }

    public static void setEnabled(boolean enabled) {
        DamageNumberConfig.setEnabled(enabled);
    }

    public static boolean isEnabled(ServerPlayer player) {
        return player != null && ENABLED_PLAYERS.contains(player.m_20148_());
    }

    public static void setEnabled(ServerPlayer player, boolean enabled) {
        if (player == null) {
            return;
        }

        if (enabled) {
            ENABLED_PLAYERS.add(player.m_20148_());
        } else {
            ENABLED_PLAYERS.remove(player.m_20148_());
            clear(player);
        }
    }

    public static void emit(ServerPlayer player, DamageSource source, float amount) {
        emit(player, amount, colorFor(source));
    }

    /**
     * Example with clearTime 3000: hits of 4.0 then 6.0 give totals of 4.0 and 10.0 with combos 1
     * and 2, and the deadline becomes the time of the second hit plus 3000. Each packet carries
     * the running total along with that single hit's amount and color. Zero or negative amounts
     * are dropped without touching state.
     */
    public static void emit(ServerPlayer player, float amount, int color) {
        if (!isEnabled(player) || amount <= 0.0F) {
            return;
        }

        UUID uuid = player.m_20148_();
        float total = TOTAL_DAMAGE.getOrDefault(uuid, 0.0F) + amount;
        int combo = COMBO.getOrDefault(uuid, 0) + 1;

        TOTAL_DAMAGE.put(uuid, total);
        COMBO.put(uuid, combo);
        KEEP_UNTIL.put(uuid, System.currentTimeMillis() + DamageNumberConfig.clearTime);

        send(player, S2CDamageNumberPacket.Mode.EMIT, total, combo, new DamageNumberRecord(amount, color));
    }

    public static void clear(ServerPlayer player) {
        if (player == null) {
            return;
        }

        UUID uuid = player.m_20148_();
        TOTAL_DAMAGE.remove(uuid);
        COMBO.remove(uuid);
        KEEP_UNTIL.remove(uuid);
        // A CLEAR packet is sent even when nothing was stored, with a zeroed record in the record
        // slot.
        send(player, S2CDamageNumberPacket.Mode.CLEAR, 0.0F, 0, new DamageNumberRecord(0.0F, DEFAULT_COLOR));
    }

    public static void tick(ServerPlayer player) {
        if (player == null) {
            return;
        }

        UUID uuid = player.m_20148_();
        Long keepUntil = KEEP_UNTIL.get(uuid);
        // When there is no entry, nothing is pending and the tick sends nothing.
        if (keepUntil != null && keepUntil <= System.currentTimeMillis()) {
            float total = TOTAL_DAMAGE.getOrDefault(uuid, 0.0F);
            int combo = COMBO.getOrDefault(uuid, 0);
            // The final total and combo are sent before the maps are cleared, so the next emit
            // starts again from zero with combo 1.
            send(player, S2CDamageNumberPacket.Mode.TOTAL, total, combo, new DamageNumberRecord(0.0F, DEFAULT_COLOR));
            TOTAL_DAMAGE.remove(uuid);
            COMBO.remove(uuid);
            KEEP_UNTIL.remove(uuid);
        }
    }

    private static void send(ServerPlayer player, S2CDamageNumberPacket.Mode mode, float total, int combo, DamageNumberRecord record) {
        // PacketDistributor.PLAYER delivers the packet only to the given player.
        ImaginaryBranchMod.PACKET_HANDLER.send(
                PacketDistributor.PLAYER.with(() -> player),
                new S2CDamageNumberPacket(mode, total, combo, record)
        );
    }

    /**
     * Checks run in order and the first match wins, so a source in several tags gets the color of
     * the earliest check. Three message ids are matched by string before the remaining tags are
     * tested.
     */
    private static int colorFor(DamageSource source) {
        if (source == null) {
            return DEFAULT_COLOR;
        }
        if (source.m_269533_(DamageTypeTags.f_268745_)) {
            return 0xFF7A2F;
        }
        if ("magic".equals(source.m_19385_()) || "wither".equals(source.m_19385_()) || "dragonBreath".equals(source.m_19385_())) {
            return 0xB56CFF;
        }
        if (source.m_269533_(DamageTypeTags.f_268524_)) {
            return 0x7DD3FC;
        }
        if (source.m_269533_(DamageTypeTags.f_268415_)) {
            return 0xFFCC33;
        }
        if (source.m_269533_(DamageTypeTags.f_268549_)) {
            return 0xA3E635;
        }
        return DEFAULT_COLOR;
    }
}
