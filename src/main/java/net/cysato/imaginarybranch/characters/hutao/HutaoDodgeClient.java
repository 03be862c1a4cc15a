/*
 * Handles dodge input on the client. onClientTick counts down a cooldown and counts up ticks since
 * the last dodge, resetting the stage to 1 after 25 ticks. tryExecute checks the cooldown and
 * whether the action state machine allows an interruption, then advances the two-stage cycle. It
 * reads four movement keys and the camera yaw, and calls execute. execute plays the alternating
 * animation and sound, moves the player through DodgeModel, and sends animation-sync and
 * dodge-request messages to the server.
 */
package net.cysato.imaginarybranch.characters.hutao;

import net.cysato.imaginarybranch.ImaginaryBranchMod;
import net.cysato.imaginarybranch.client.action.ClientActionStateMachine;
import net.cysato.imaginarybranch.network.DodgeRequestMessage;
import net.cysato.imaginarybranch.network.SyncAnimationMessage;
import net.cysato.imaginarybranch.playerthings.global.DodgeModel;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "imaginary_branch", value = Dist.CLIENT)
public class HutaoDodgeClient {
    /**
     * Flips on every dodge, so dodge and dodge2 alternate independently of the stage.
     */
    private static boolean dodgeToggle = false;
    private static int clientCooldown = 0;
    private static int dodgeStage = 1;
    /**
     * Starting at 999 makes the first press a first-stage dodge, and the cap at 999 stops the
     * counter from growing without bound.
     */
    private static int ticksSinceLastDodge = 999;

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Counting only in the END phase changes the counters once per client tick.
        if (event.phase != TickEvent.Phase.END) return;
        if (clientCooldown > 0) clientCooldown--;
        if (ticksSinceLastDodge < 999) ticksSinceLastDodge++;
        // The 25-tick window matches the one HutaoDodge uses on the server.
        if (ticksSinceLastDodge > 25) dodgeStage = 1;
    }

    public static void tryExecute(Player player) {
        if (clientCooldown > 0) return;

        // 判断当前动作能否被权重 3 打断
        boolean canInterrupt = ClientActionStateMachine.canInterrupt(3);
        // A dodge already in progress may chain into the next one even when weight 3 cannot
        // interrupt the current state.
        boolean isSelfDodging = ClientActionStateMachine.currentState.startsWith("dodge");

        // 逻辑：具备打断资格 OR 正在闪避(连段) 才执行
        if (!canInterrupt && !isSelfDodging)
            return;

        // 两段闪避：第一段短冷却，第二段长冷却
        ticksSinceLastDodge = 0;
        // Example: a first press sets cooldown 4 and stage 2. A press 10 ticks later is past the
        // cooldown and inside the 25-tick window, so it sets cooldown 40 and returns to stage 1.
        if (dodgeStage == 1) {
            clientCooldown = 4;
            dodgeStage = 2;
        } else {
            clientCooldown = 40;
            dodgeStage = 1;
        }

        // Each pressed key adds ±1 to forward or strafe, so two opposite keys cancel out to 0.
        double forward = 0;
        double strafe = 0;
        Options opt = Minecraft.m_91087_().f_91066_;
        if (opt.f_92085_.m_90857_())
            forward += 1;
        if (opt.f_92087_.m_90857_())
            forward -= 1;
        if (opt.f_92086_.m_90857_())
            strafe -= 1;
        if (opt.f_92088_.m_90857_())
            strafe += 1;
        float yaw = Minecraft.m_91087_().f_91063_.m_109153_().m_90590_();

        execute(player, forward, strafe, yaw);
    }

    private static void execute(Player player, double forward, double strafe, float yaw) {
        // With no movement input the direction becomes forward -1, so DodgeModel always receives a
        // nonzero direction.
        if (forward == 0 && strafe == 0)
            forward = -1;
        dodgeToggle = !dodgeToggle;
        String animName = dodgeToggle ? "dodge2" : "dodge";

        // 切换为闪避动作（权重 3），两段动画交替
        ClientActionStateMachine.changeState(animName, 3, 20, 10);

        ClientActionStateMachine.playLocalSound(player, "imaginary_branch:hutao_dodge");
        DodgeModel.execute(player, yaw, forward, strafe);

        ImaginaryBranchMod.PACKET_HANDLER.sendToServer(new SyncAnimationMessage(player.m_19879_(), animName));
        ImaginaryBranchMod.PACKET_HANDLER.sendToServer(new DodgeRequestMessage("Hutao"));
    }
}
