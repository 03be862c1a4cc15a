/*
 * Holds the local player's view still while the Freeze_View counter is above 0. Each player tick
 * at the START phase lowers this side's counter by 1 and clamps it at 0, without syncing. On each
 * render frame, ClientViewLocker captures the angles on the first frozen frame and writes them
 * back to the player's angle fields on every frame after. When the counter reaches 0 the capture
 * is released, so the next freeze takes fresh angles.
 */
package net.cysato.imaginarybranch.playerthings;

import net.cysato.imaginarybranch.capability.ImaginaryBranchModVariables;
import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Registered only on the client distribution. Its countdown runs on the client's copy, and
 * FreezeViewLogic's on the server's, so each side counts once a tick.
 */
@Mod.EventBusSubscriber(modid = "imaginary_branch", value = Dist.CLIENT)
public class Freeze_View {

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Skips when m_5776_() is false, the opposite test from FreezeViewLogic, so one handler
        // counts down on each side.
        if (event.phase != TickEvent.Phase.START || !event.player.m_9236_().m_5776_()) return;
        Player player = event.player;
        player.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(vars -> {
            if (vars.Freeze_View > 0.0) {
                vars.Freeze_View -= 1.0;
                if (vars.Freeze_View <= 0.0) {
                    vars.Freeze_View = 0.0;
                }
            }
        });
    }

    @Mod.EventBusSubscriber(modid = "imaginary_branch", value = Dist.CLIENT)
    public static class ClientViewLocker {

        private static float lockedYaw;
        private static float lockedPitch;
        private static boolean wasFrozen = false;

        @SubscribeEvent
        public static void onRenderTick(TickEvent.RenderTickEvent event) {
            if (event.phase != TickEvent.Phase.START) return;

            // Frames with no f_91074_ player are skipped.
            Player player = Minecraft.m_91087_().f_91074_;
            if (player != null) {
                player.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(vars -> {
                    if (vars.Freeze_View > 0.0) {
                        // Angles are captured once per freeze and later frames reuse them, so
                        // changes during the freeze don't move the lock.
                        if (!wasFrozen) {
                            lockedYaw = player.m_146908_();
                            lockedPitch = player.m_146909_();
                            wasFrozen = true;
                        }

                        player.m_146922_(lockedYaw);
                        player.m_146926_(lockedPitch);
                        // Every stored copy gets the locked values; all but f_19860_ get the yaw.
                        player.f_19859_ = lockedYaw;
                        player.f_19860_ = lockedPitch;
                        player.f_20885_ = lockedYaw;
                        player.f_20886_ = lockedYaw;
                        player.f_20883_ = lockedYaw;
                        player.f_20884_ = lockedYaw;
                    } else if (wasFrozen) {
                        // Clearing this lets the next freeze capture the angles the player has at
                        // that time.
                        wasFrozen = false;
                    }
                });
            }
        }
    }
}
