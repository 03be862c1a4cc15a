/*
 * Gives players the ability to fly while they are in the BJ dimension and restores their earlier
 * flight state once they leave. It runs each server-side player tick and keeps three boolean flags
 * in the player's persistent data, so the saved state stays with the player across saves. The
 * granted flag is set on the first tick inside the dimension, and the exit branch only runs for
 * players who have it.
 */
package net.cysato.imaginarybranch.dimension;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 逻辑：当玩家在 BJ 维度时自动分配飞行权限，离开时回收。
 */
@Mod.EventBusSubscriber(modid = "imaginary_branch")
public class BjDimensionFlight {
    private static final String GRANTED_FLIGHT_TAG = "ImaginaryBranchBjDimensionFlight";
    private static final String HAD_MAYFLY_TAG = "ImaginaryBranchBjDimensionHadMayfly";
    private static final String WAS_FLYING_TAG = "ImaginaryBranchBjDimensionWasFlying";

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // The handler only acts in the END phase, so each player is handled once per tick.
        if (event.phase != TickEvent.Phase.END || event.player.m_9236_().m_5776_()) {
            return;
        }
        // The ServerPlayer pattern check also binds the typed variable used below.
        if (!(event.player instanceof ServerPlayer player)) {
            return;
        }
        // Players matching either ability check are skipped completely, in both the grant branch
        // and the restore branch.
        if (player.m_7500_() || player.m_5833_()) {
            return;
        }

        if (player.m_9236_().m_46472_() == ImaginaryDimensions.BJ_DIMENSION) {
            // The pre-entry state is captured only on the first tick, which also starts the player
            // flying. Later ticks grant flight again without overwriting the saved values, and
            // leave it to the player to land.
            if (!player.getPersistentData().m_128471_(GRANTED_FLIGHT_TAG)) {
                // The two earlier values are stored before the flying field is overwritten below,
                // so WAS_FLYING_TAG holds the pre-entry value.
                player.getPersistentData().m_128379_(GRANTED_FLIGHT_TAG, true);
                player.getPersistentData().m_128379_(HAD_MAYFLY_TAG, (player.m_150110_()).f_35936_);
                player.getPersistentData().m_128379_(WAS_FLYING_TAG, (player.m_150110_()).f_35935_);
                (player.m_150110_()).f_35935_ = true;
            }
            (player.m_150110_()).f_35936_ = true;
            player.m_6885_();
        } else if (player.getPersistentData().m_128471_(GRANTED_FLIGHT_TAG)) {
            boolean hadMayfly = player.getPersistentData().m_128471_(HAD_MAYFLY_TAG);
            boolean wasFlying = player.getPersistentData().m_128471_(WAS_FLYING_TAG);
            // The tags are cleared before restoring, so the next entry captures fresh values.
            player.getPersistentData().m_128473_(GRANTED_FLIGHT_TAG);
            player.getPersistentData().m_128473_(HAD_MAYFLY_TAG);
            player.getPersistentData().m_128473_(WAS_FLYING_TAG);
            (player.m_150110_()).f_35936_ = hadMayfly;
            (player.m_150110_()).f_35935_ = hadMayfly && wasFlying;
            player.m_6885_();
        }
    }
}
