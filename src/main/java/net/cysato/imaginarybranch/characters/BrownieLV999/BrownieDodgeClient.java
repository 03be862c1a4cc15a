/*
 * Handles the local player's Brownie dodge input on the client. A dodge is gated on a client
 * cooldown and on the action state machine. The front or back animation is chosen from the
 * movement keys relative to the body facing, played locally, and followed by the dodge movement.
 * Messages then ask the server to sync the animation and run the dodge. A per-tick handler counts
 * down the cooldown and resets the two-stage cycle after 25 idle ticks.
 */
package net.cysato.imaginarybranch.characters.BrownieLV999;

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

@Mod.EventBusSubscriber(value = Dist.CLIENT, modid = "imaginary_branch")
public class BrownieDodgeClient {

    /**
     * Each direction flips its own toggle on every dodge, so consecutive dodges alternate between
     * the plain animation and its _2 variant.
     */
    private static boolean dodgeBackToggle = false;
    private static boolean dodgeToggle = false;
    /**
     * Ticks left before tryExecute accepts another dodge: 4 after a main dodge and 40 after a
     * follow-up.
     */
    private static int clientCooldown = 0;

    // 追踪闪避阶段
    private static int dodgeStage = 1; // 1=主闪避, 2=预演
    /**
     * Stops counting at 999, and any value above 25 forces stage 1 on the next tick.
     */
    private static int ticksSinceLastDodge = 999; // 初始为999表示很久没闪避

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // The handler only acts at END, so each counter moves by exactly one per client tick.
        if (event.phase != TickEvent.Phase.END) return;

        if (clientCooldown > 0) {
            clientCooldown--;
        }

        // 增加距离上次闪避的时间
        if (ticksSinceLastDodge < 999) {
            ticksSinceLastDodge++;
        }

        // 如果超过CD时间，重置阶段
        if (ticksSinceLastDodge > 25) {
            // Example: a main dodge at tick 0 leaves stage 2. A dodge between ticks 4 and 25 is
            // the follow-up, while by tick 26 the stage is back to 1.
            dodgeStage = 1;
        }
    }

    public static void tryExecute(Player player) {
        if (clientCooldown > 0) return;

        boolean canInterrupt = ClientActionStateMachine.canInterrupt(3);
        boolean isSelfDodging = ClientActionStateMachine.currentState.startsWith("dodge");

        // A dodge starts either when the current action allows interruption at 3 or when a dodge
        // animation is already playing, so dodges can chain.
        if (!canInterrupt && !isSelfDodging) return;

        // 重置追踪
        ticksSinceLastDodge = 0;

        // 确定预演或原版
        if (dodgeStage == 1) {
            // 主闪避：短CD（4帧），进入预演状态
            clientCooldown = 4;
            // A main dodge needs only 4 ticks before the follow-up, and the follow-up then imposes
            // a 40-tick wait.
            dodgeStage = 2;
        } else {
            // 预演闪避：长CD（40帧），回到主闪避状态
            clientCooldown = 40;
            dodgeStage = 1;
        }

        double forward = 0;
        double strafe = 0;

        Options options = Minecraft.m_91087_().f_91066_;
        // Opposite keys cancel, so forward and strafe each end up as -1, 0 or 1.
        if (options.f_92085_.m_90857_()) forward += 1;
        if (options.f_92087_.m_90857_()) forward -= 1;
        if (options.f_92086_.m_90857_()) strafe -= 1;
        if (options.f_92088_.m_90857_()) strafe += 1;

        float cameraYaw = Minecraft.m_91087_().f_91063_.m_109153_().m_90590_();
        execute(player, forward, strafe, cameraYaw);
    }

    private static void execute(Player player, double forward, double strafe, float cameraYaw) {

        // With no direction held the input becomes forward = -1, which the math below turns into a
        // move straight behind the camera.
        if (forward == 0 && strafe == 0) forward = -1;

        // Example: forward 1 with strafe 1 gives 45 degrees, and forward -1 with strafe 0 gives
        // 180.
        double inputYaw = Math.toDegrees(Math.atan2(strafe, forward));
        double worldMoveYaw = cameraYaw + inputYaw;
        float playerBodyYaw = player.m_146908_();
        // The wrapped difference is tested against ±90 below. Example: with the camera facing the
        // same way as the body and no key held, 180 yields a back dodge.
        double relativeYaw = Mth.m_14175_(worldMoveYaw - playerBodyYaw);

        String animBase;
        if (relativeYaw > -90 && relativeYaw <= 90) {
            animBase = "dodge_front";
        } else {
            animBase = "dodge_back";
        }

        int animTick = 10;
        int protectTick = 10;
        String animName;

        if ("dodge_front".equals(animBase)) {
            dodgeToggle = !dodgeToggle;
            animName = dodgeToggle ? "dodge_2" : "dodge";
        } else {
            dodgeBackToggle = !dodgeBackToggle;
            animName = dodgeBackToggle ? "dodge_back_2" : "dodge_back";
        }

        ClientActionStateMachine.playLocalSound(player, "imaginary_branch:march7th_attack_back");

        // 切换状态
        ClientActionStateMachine.changeState(animName, 3, animTick, protectTick);

        // 闪避专用锁移动10帧
        ClientActionStateMachine.movementLockFrames = 10;

        // The movement uses the same camera yaw and resolved input as the animation choice, so the
        // motion matches the chosen direction.
        DodgeModel.execute(player, cameraYaw, forward, strafe);


        ImaginaryBranchMod.PACKET_HANDLER.sendToServer(new SyncAnimationMessage(player.m_19879_(), animName));


        // This is sent after the animation sync and names the Brownie character for the server to
        // act on.
        ImaginaryBranchMod.PACKET_HANDLER.sendToServer(new DodgeRequestMessage("Brownie"));
    }
}
