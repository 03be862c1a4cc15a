/*
 * Moves a level's time toward night while a living boss exists, and restores the f_46140_ game
 * rule once none remains. On each END server tick it scans all levels for the first
 * Something_unto_death that passes m_6084_. On first detection it saves and disables the rule,
 * then records the start day time and the forward distance to time-of-day 18000. For the next 100
 * ticks it eases time along a smoothstep curve and sends the new time to players. After that it
 * holds the target time. All state is static, so only one boss level is tracked at once.
 */
package net.cysato.imaginarybranch.entity.BOSS.mianmian;

import net.cysato.imaginarybranch.entity.BOSS.Something_unto_death;
import net.minecraft.network.protocol.game.ClientboundSetTimePacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.GameRules;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.server.ServerLifecycleHooks;

@Mod.EventBusSubscriber(modid = "imaginary_branch", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class Mianmian_bron {
    /**
     * 5 seconds at 20 ticks each gives 100 easing steps.
     */
    public static final float TRANSITION_SECONDS = 5.0f;

    /**
     * Activation state lives between ticks: wasActive marks a running effect, and activeBossLevel
     * is the level whose rule must be restored.
     */
    private static boolean wasActive = false;
    private static boolean originalDaylightCycle = true;
    private static int currentTransitionTick = 0;
    private static long startDayTime = 0;
    private static long targetTimeDistance = 0;
    
    private static ServerLevel activeBossLevel = null;

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;

        boolean hasMianmian = false;
        ServerLevel bossLevel = null;

        // Scanning stops at the first match, so with bosses in several levels only the first level
        // in iteration order is driven.
        for (ServerLevel level : server.m_129785_()) {
            for (Entity entity : level.m_8583_()) {
                if (entity instanceof Something_unto_death && entity.m_6084_()) {
                    hasMianmian = true;
                    bossLevel = level;
                    break;
                }
            }
            if (hasMianmian) break;
        }

        if (hasMianmian && bossLevel != null) {
            // Setup runs once per appearance, because wasActive stays true until no living boss is
            // found.
            if (!wasActive) {
                activeBossLevel = bossLevel;
                originalDaylightCycle = bossLevel.m_46469_().m_46207_(GameRules.f_46140_);
                bossLevel.m_46469_().<GameRules.BooleanValue>m_46170_(GameRules.f_46140_)
                        .m_46246_(false, server);

                wasActive = true;
                currentTransitionTick = 0;
                startDayTime = bossLevel.m_46468_();
                long timeInDay = startDayTime % 24000L;
                long targetTimeInDay = 18000L;
                
                // The distance is always forward within the day. From 20000 the result is -2000 +
                // 24000 = 22000, and at exactly 18000 it is 0.
                targetTimeDistance = targetTimeInDay - timeInDay;
                if (targetTimeDistance < 0) targetTimeDistance += 24000L;
            }

            int totalTicks = (int) (TRANSITION_SECONDS * 20);
            if (currentTransitionTick < totalTicks) {
                currentTransitionTick++;
                float progress = (float) currentTransitionTick / totalTicks;
                // Smoothstep 3p² - 2p³ starts and ends slowly. At tick 50, p = 0.5 gives 0.5, so
                // with a distance of 6000 the time is start + 3000.
                float smoothed = progress * progress * (3.0f - 2.0f * progress);
                long newTime = startDayTime + (long) (targetTimeDistance * smoothed);
                
                bossLevel.m_8615_(newTime);
                // Every player in the level receives a time packet on each easing step.
                for (ServerPlayer p : bossLevel.m_6907_()) {
                    p.f_8906_.m_9829_(new ClientboundSetTimePacket(bossLevel.m_46467_(), bossLevel.m_46468_(), false));
                }
            } else {
                // After the easing finishes, time is set to the target on every tick, which holds
                // it there while the boss lives.
                bossLevel.m_8615_(startDayTime + targetTimeDistance);
            }
        } 
        else if (wasActive && activeBossLevel != null) {
            // Only the game rule is restored, on the level recorded at activation. Day time stays
            // where the easing left it.
            activeBossLevel.m_46469_().<GameRules.BooleanValue>m_46170_(GameRules.f_46140_)
                    .m_46246_(originalDaylightCycle, server);
            wasActive = false;
            activeBossLevel = null;
        }
    }
}
