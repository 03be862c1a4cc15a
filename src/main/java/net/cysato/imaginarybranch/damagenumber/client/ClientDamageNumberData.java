/*
 * Holds the client-side state behind the damage counter. `handle` applies each
 * `S2CDamageNumberPacket`, `update` prunes the recent-hit list and ends a confirmed total, and the
 * getters supply what the overlay draws. All fields are static, so the client shares one running
 * total, combo and hit list. An EMIT adds a hit and reopens the counter, while a TOTAL marks the
 * total confirmed and starts a 1500 ms countdown. CLEAR, or the end of that countdown, resets
 * every field.
 */
package net.cysato.imaginarybranch.damagenumber.client;

import java.util.ArrayList;
import java.util.List;

import net.cysato.imaginarybranch.damagenumber.DamageNumberConfig;
import net.cysato.imaginarybranch.damagenumber.DamageNumberRecord;
import net.cysato.imaginarybranch.network.s2c.S2CDamageNumberPacket;

public class ClientDamageNumberData {
    private static final List<DamageNumberRecord> LATEST = new ArrayList<>();

    private static float totalAmount;

    private static int combo;

    private static int shakes;

    private static boolean showing;

    private static boolean confirmed;

    private static long confirmedAt;

    private ClientDamageNumberData() {
    }

    public static void handle(S2CDamageNumberPacket packet) {
        switch (packet.mode()) {
            case EMIT -> {
                totalAmount = packet.totalAmount();
                combo = packet.combo();
                showing = true;
                confirmed = false;
                confirmedAt = 0L;

                if (DamageNumberConfig.shake) {
                    // The counter is set to four frames of shake. When shaking is off, any
                    // leftover count is kept as it is.
                    shakes = 4;
                }

                LATEST.add(packet.record());
            }
            case TOTAL -> {
                totalAmount = packet.totalAmount();
                combo = packet.combo();
                showing = true;
                confirmed = true;
                confirmedAt = System.currentTimeMillis();
            }
            case CLEAR -> clear();
        }
    }

    public static void update() {
        long now = System.currentTimeMillis();

        // Hits are appended in arrival order, so the oldest sit at index 0. The size cap is
        // applied before the age check.
        while (LATEST.size() > DamageNumberConfig.listMaxSize) {
            LATEST.remove(0);
        }

        LATEST.removeIf(record -> record.createdAt() < now - DamageNumberConfig.listClearTime);

        // The `confirmedAt > 0` test restricts this to totals set by TOTAL, because EMIT zeroes
        // it. The counter vanishes 1500 ms after the TOTAL arrived.
        if (confirmed && confirmedAt > 0 && now - confirmedAt > 1500L) {
            clear();
        }
    }

    public static void clear() {
        LATEST.clear();
        totalAmount = 0.0F;
        combo = 0;
        shakes = 0;
        showing = false;
        confirmed = false;
        confirmedAt = 0L;
    }

    public static List<DamageNumberRecord> latest() {
        return LATEST;
    }

    public static float totalAmount() {
        return totalAmount;
    }

    public static int combo() {
        return combo;
    }

    public static boolean showing() {
        return showing;
    }

    public static boolean confirmed() {
        return confirmed;
    }

    public static int consumeShakeOffset() {
        if (shakes <= 0) {
            return 0;
        }

        shakes--;
        // Counting down from 4 gives 3, 2, 1, 0, so four calls return -1, 1, -1, 1 and later calls
        // return 0.
        return shakes % 2 == 0 ? 1 : -1;
    }
}
