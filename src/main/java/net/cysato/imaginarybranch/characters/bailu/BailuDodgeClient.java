/*
 * Runs a Bailu dodge on the client: tryExecute checks a local cooldown and the action state
 * machine, then execute picks a front or back animation from the held movement keys relative to
 * the player's body yaw. It plays the animation and a sound locally, starts DodgeModel movement
 * and sends an animation sync and a dodge request to the server. Static fields carry combo state
 * between calls and onClientTick ages them at the end of each client tick, using the same 25-tick
 * window and two-stage cycle as BailuDodge.
 */
package net.cysato.imaginarybranch.characters.bailu;

import net.cysato.imaginarybranch.ImaginaryBranchMod;
import net.cysato.imaginarybranch.client.action.ClientActionStateMachine;
import net.cysato.imaginarybranch.network.DodgeRequestMessage;
import net.cysato.imaginarybranch.network.SyncAnimationMessage;
import net.cysato.imaginarybranch.playerthings.global.DodgeModel;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "imaginary_branch", value = Dist.CLIENT)
public class BailuDodgeClient {

    /**
     * Flips on each back dodge; it starts false, so the first back dodge plays dodge_back_2.
     */
    private static boolean dodgeBackToggle = false;
    private static int clientCooldown = 0;
    private static int dodgeStage = 1;
    /**
     * Starts at 999, where onClientTick stops counting, so the counter cannot grow while idle.
     */
    private static int ticksSinceLastDodge = 999;

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (clientCooldown > 0) clientCooldown--;
        if (ticksSinceLastDodge < 999) ticksSinceLastDodge++;
        if (ticksSinceLastDodge > 25) dodgeStage = 1;
    }

    public static void tryExecute(Player player) {
        if (clientCooldown > 0) return;

        // A dodge may cut into any state canInterrupt(3) allows, and may also chain from a running
        // dodge.
        boolean canInterrupt = ClientActionStateMachine.canInterrupt(3);
        boolean isSelfDodging = ClientActionStateMachine.currentState.startsWith("dodge");
        if (!canInterrupt && !isSelfDodging) return;

        ticksSinceLastDodge = 0;
        // The first dodge sets a 4-tick cooldown and a follow-up within 25 ticks sets 40, after
        // which the cycle restarts.
        if (dodgeStage == 1) {
            clientCooldown = 4;
            dodgeStage = 2;
        } else {
            clientCooldown = 40;
            dodgeStage = 1;
        }

        double forward = 0;
        double strafe = 0;
        Options options = Minecraft.m_91087_().f_91066_;
        if (options.f_92085_.m_90857_()) forward += 1.0;
        if (options.f_92087_.m_90857_()) forward -= 1.0;
        if (options.f_92086_.m_90857_()) strafe -= 1.0;
        if (options.f_92088_.m_90857_()) strafe += 1.0;

        float cameraYaw = Minecraft.m_91087_().f_91063_.m_109153_().m_90590_();
        execute(player, forward, strafe, cameraYaw);
    }

    private static void execute(Player player, double forward, double strafe, float cameraYaw) {
        // With no key held the dodge goes backward: atan2(0, -1) is 180 degrees, so camera yaw 0
        // and body yaw 0 give relative 180 and a back dodge.
        if (forward == 0 && strafe == 0) forward = -1.0;

        double inputYaw = Math.toDegrees(Math.atan2(strafe, forward));
        double worldMoveYaw = cameraYaw + inputYaw;
        float playerBodyYaw = player.m_146908_();
        double relativeYaw = Mth.m_14175_(worldMoveYaw - playerBodyYaw);

        String animBase;
        // Front covers (-90, 90]: holding only the key that adds +1 to strafe gives 90 and still
        // plays dodge_front.
        if (relativeYaw > -90.0 && relativeYaw <= 90.0) animBase = "dodge_front";
        else animBase = "dodge_back";

        int animTick = 25;
        int protectTick = 10;

        String animName;
        if ("dodge_front".equals(animBase)) {
            animName = "dodge_front";
            ClientActionStateMachine.playLocalSound(player, "imaginary_branch:zhao_dodge");
        } else {
            dodgeBackToggle = !dodgeBackToggle;
            animName = dodgeBackToggle ? "dodge_back_2" : "dodge_back";
            ClientActionStateMachine.playLocalSound(player, "imaginary_branch:zhao_dodge_back");
        }

        ClientActionStateMachine.changeState(animName, 3, animTick, protectTick);

        DodgeModel.execute(player, cameraYaw, forward, strafe);

        // The animation name goes out with the player's m_19879_, followed by a dodge request
        // naming Bailu.
        ImaginaryBranchMod.PACKET_HANDLER.sendToServer(new SyncAnimationMessage(player.m_19879_(), animName));
        ImaginaryBranchMod.PACKET_HANDLER.sendToServer(new DodgeRequestMessage("Bailu"));
    }
}
