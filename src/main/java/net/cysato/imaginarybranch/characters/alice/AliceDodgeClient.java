/*
 * Handles Alice's dodge input on the client. tryExecute enforces a cooldown and a two-stage chain,
 * then reads the movement keys and the camera yaw. execute picks a front or back dodge relative to
 * the player's facing, plays it locally, runs DodgeModel and sends the server an animation sync
 * and a DodgeRequestMessage. A client tick handler counts down the cooldown and the idle time and
 * resets the chain after 25 ticks, as AliceDodge does on the server.
 */
package net.cysato.imaginarybranch.characters.alice;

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
public class AliceDodgeClient {

    /**
     * Flips on each back dodge, so consecutive back dodges alternate between the two animations,
     * starting with dodge_back_2.
     */
    private static boolean dodgeBackToggle = false;
    
    private static int clientCooldown = 0; 
    private static int dodgeStage = 1;
    /**
     * Starting at 999 means the first dodge is treated as long idle; the counter stops at 999
     * instead of growing without bound.
     */
    private static int ticksSinceLastDodge = 999;



    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Counting only in the END phase gives exactly one step per client tick.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
		
        if (clientCooldown > 0) {
            clientCooldown--;
        }
		
        if (ticksSinceLastDodge < 999) {
            ticksSinceLastDodge++;
        }
		
        if (ticksSinceLastDodge > 25) {
            dodgeStage = 1;
        }
    }


    public static void tryExecute(Player pl) {
        if (clientCooldown > 0) {
            return;
        }

        // A dodge may start when the current state allows interruption at level 3, or while a
        // dodge is already playing, which lets dodges chain into each other.
        boolean canInterrupt = ClientActionStateMachine.canInterrupt(3);
        boolean inSelfRoll = ClientActionStateMachine.currentState.startsWith("dodge");
        
        if (!canInterrupt && !inSelfRoll) return;
        

        ticksSinceLastDodge = 0;

        // Stage 1 leaves only a 4-tick cooldown so a second dodge can follow; stage 2 imposes 40
        // ticks and restarts the chain.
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
        // Opposed keys cancel out, so forward and strafe each end up as -1, 0 or 1.
        if (options.f_92085_.m_90857_()) forward += 1;
        if (options.f_92087_.m_90857_()) forward -= 1;
        if (options.f_92086_.m_90857_()) strafe -= 1;
        if (options.f_92088_.m_90857_()) strafe += 1;
        float cameraYaw = Minecraft.m_91087_().f_91063_.m_109153_().m_90590_();
        execute(pl, forward, strafe, cameraYaw); 
    }

    private static void execute(Player pl, double forward, double strafe, float cameraYaw) {
        // With no direction held, the dodge goes straight backward.
        if (forward == 0 && strafe == 0) {
            forward = -1.0;
        }

        // atan2(strafe, forward) gives the input angle relative to the camera: forward alone is
        // 0°, strafe +1 alone is 90°, backward alone is 180°. The result is then compared with the
        // body yaw.
        double inputYaw = Math.toDegrees(Math.atan2(strafe, forward));
        double worldMoveYaw = cameraYaw + inputYaw;
        float playerBodyYaw = pl.m_146908_();
        double relativeYaw = Mth.m_14175_(worldMoveYaw - playerBodyYaw);

        String animBase;
        
        // Directions within 90° either side of facing give a front dodge; everything else,
        // including the default backward dodge, gives a back dodge.
        if (relativeYaw > -90 && relativeYaw <= 90) {
            animBase = "dodge_front";
        } else {
            animBase = "dodge_back";
        }

        String actualAnimation;
        int ticks;
        int unlockTicks;

        if ("dodge_front".equals(animBase)) {
            actualAnimation = "dodge_front";
            ticks = 10;
            unlockTicks = 10;
            ClientActionStateMachine.playLocalSound(pl, "imaginary_branch:alice_dodge_front");
        } else {
            dodgeBackToggle = !dodgeBackToggle; 
            actualAnimation = dodgeBackToggle ? "dodge_back_2" : "dodge_back_1";
            // Back dodges last 48 ticks but unlock after 15, so a follow-up action can cut the
            // long animation short.
            ticks = 48;
            unlockTicks = 15;
            ClientActionStateMachine.playLocalSound(pl, "imaginary_branch:alice_dodge_back");
        }

        ClientActionStateMachine.changeState(actualAnimation, 3, ticks, unlockTicks);
        
        DodgeModel.execute(pl, cameraYaw, forward, strafe); 

        ImaginaryBranchMod.PACKET_HANDLER.sendToServer(
            new SyncAnimationMessage(pl.m_19879_(), actualAnimation) 
        );

        ImaginaryBranchMod.PACKET_HANDLER.sendToServer(
            new DodgeRequestMessage("Alice")
        );
    }

}
