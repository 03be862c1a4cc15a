/*
 * Keeps the client's copy of active freeze zones as spheres with a tick countdown. Zones enter
 * through addZone, are counted down at the END phase of each client tick and are dropped once
 * their count reaches zero. FreezeEvent.isEntityFrozenGlobally reads ZONES through contains,
 * isImmune and freezesPlayers to decide freezing on the client. ZONES is a CopyOnWriteArrayList,
 * so a loop walks a snapshot, and a zone added during a loop is first seen on the next pass.
 */
package net.cysato.imaginarybranch.event;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "imaginary_branch", value = Dist.CLIENT)
public class ClientFreezeZoneManager {
    public static final List<ClientZone> ZONES = new CopyOnWriteArrayList<>();

    public static void addZone(double x, double y, double z, double radius, int duration, int[] exceptionIds) {
        addZone(x, y, z, radius, duration, exceptionIds, true);
    }

    public static void addZone(double x, double y, double z, double radius, int duration, int[] exceptionIds, boolean freezePlayers) {
        ZONES.add(new ClientZone(x, y, z, radius, duration, exceptionIds, freezePlayers));
    }

    /**
     * Checks distance only and ignores each zone's exceptionIds and freezesPlayers, so a position
     * occupied by an immune entity still counts as frozen.
     */
    public static boolean isPosFrozen(double px, double py, double pz) {
        for (ClientZone zone : ZONES) {
            double dx = px - zone.x;
            double dy = py - zone.y;
            double dz = pz - zone.z;
            if (dx * dx + dy * dy + dz * dz <= zone.radius * zone.radius) {
                return true;
            }
        }
        return false;
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase == TickEvent.Phase.END) {
            List<ClientZone> finishedZones = new ArrayList<>();
            for (ClientZone zone : ZONES) {
                // The pre-decrement counts the current tick first. A zone added with duration 3
                // goes to 2, 1 and 0 and is removed at the third END phase; a duration of 0 or
                // less is removed at the first.
                if (--zone.ticksLeft <= 0) {
                    finishedZones.add(zone);
                }
            }
            if (!finishedZones.isEmpty()) {
                // Finished zones are removed in one removeAll after the loop, which copies the
                // copy-on-write array once instead of once per finished zone.
                ZONES.removeAll(finishedZones);
            }
        }
    }

    public static class ClientZone {
        public double x;
        public double y;
        public double z;
        public double radius;
        public int ticksLeft;
        public int[] exceptionIds;
        private final boolean freezePlayers;

        ClientZone(double x, double y, double z, double radius, int ticks, int[] ids) {
            this(x, y, z, radius, ticks, ids, true);
        }
        ClientZone(double x, double y, double z, double radius, int ticks, int[] ids, boolean freezePlayers) {
            this.x = x;
            this.y = y;
            this.z = z;
            this.radius = radius;
            this.ticksLeft = ticks;
            this.exceptionIds = ids;
            this.freezePlayers = freezePlayers;
        }

        public boolean freezesPlayers() { return freezePlayers; }

        public boolean contains(double px, double py, double pz) {
            double dx = px - x;
            double dy = py - y;
            double dz = pz - z;
            // Comparing squared distances avoids a square root, and the boundary counts as inside.
            // For example, centre (0,0,0), radius 5 and point (3,4,0) give 9+16=25, which is ≤ 25,
            // so the point is contained.
            return dx * dx + dy * dy + dz * dz <= radius * radius;
        }

        public boolean isImmune(int entityId) {
            // Linear scan over the ids given at creation; an entity whose id is not listed is
            // never immune.
            for (int id : exceptionIds) {
                if (id == entityId) {
                    return true;
                }
            }
            return false;
        }
    }
}
