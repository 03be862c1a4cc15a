/*
 * Client-side dodge input. A client tick handler counts the cooldown down and counts ticks since
 * the last dodge, falling back to stage 1 after 25 idle ticks. tryExecute checks the cooldown and
 * the action state machine, advances the stage, and reads the four movement keys and the camera
 * yaw. execute turns these into one of four directional animations, starts it locally, runs
 * DodgeModel and sends two packets to the server. The stage and cooldown here are static client
 * fields, tracked separately from the server's persistent-data stage in MiyabiDodge.
 */
package net.cysato.imaginarybranch.characters.miyabi;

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
public class MiyabiDodgeClient {

    /**
     * Ticks left before tryExecute accepts another dodge, decremented once per client tick.
     */
    private static int clientCooldown = 0;
    // 闪避阶段：1 / 2
    private static int dodgeStage = 1;
    /**
     * 999 means no recent dodge; the counter stops at 999, so it cannot overflow while idle.
     */
    private static int ticksSinceLastDodge = 999;

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // The event fires in both START and END phases; counting only END advances each counter
        // once per tick.
        if (event.phase != TickEvent.Phase.END) return;
        if (clientCooldown > 0) clientCooldown--;
        if (ticksSinceLastDodge < 999)  ticksSinceLastDodge++;
        // 超过 25 tick 未闪避则重置回第 1 段
        if (ticksSinceLastDodge > 25) dodgeStage = 1;
    }
    public static void tryExecute(Player player) {
        if (clientCooldown > 0) return;
        // A dodge is allowed either when the state machine permits interruption at level 3 or
        // while a dodge state is already running, so dodges can chain into each other.
        boolean canInterrupt = ClientActionStateMachine.canInterrupt(3);
        boolean isSelfDodging = ClientActionStateMachine.currentState.startsWith("dodge");
        if (!canInterrupt && !isSelfDodging) return;

        ticksSinceLastDodge = 0;

        // 按阶段分别设置冷却并切换阶段
        if (dodgeStage == 1) {
            // Example: a press at stage 1 sets a 4-tick cooldown and stage 2; a press 4 or more
            // ticks later runs stage 2, sets a 40-tick cooldown and returns to stage 1.
            clientCooldown = 4;   // 第一段冷却短，可连按
            dodgeStage = 2;
        } else {
            clientCooldown = 40;  // 第二段冷却较长
            dodgeStage = 1;
        }

        Options options = Minecraft.m_91087_().f_91066_;
        boolean up = options.f_92085_.m_90857_();
        boolean down = options.f_92087_.m_90857_();
        boolean left = options.f_92086_.m_90857_();
        boolean right = options.f_92088_.m_90857_();

        double forward = 0.0;
        double strafe = 0.0;

        // Opposite keys cancel out: holding both up and down gives forward 0.
        if (up) forward += 1.0;
        if (down) forward -= 1.0;
        if (left) strafe -= 1.0;
        if (right) strafe += 1.0;

        float cameraYaw = Minecraft.m_91087_().f_91063_.m_109153_().m_90590_();
        execute(player, forward, strafe, cameraYaw);
    }

    private static void execute(Player player, double forward, double strafe, float cameraYaw) {
        // With no direction held, the dodge goes backwards.
        if (forward == 0.0 && strafe == 0.0) forward = -1.0;

        // atan2(strafe, forward) gives 0° for forward only, 90° for right only, -90° for left
        // only, 180° for back only and 45° for forward plus right. Adding the camera yaw and
        // subtracting the body yaw gives the angle relative to the body; with camera and body
        // aligned, right alone gives 90 and picks dodge_right.
        double inputYaw = Math.toDegrees(Math.atan2(strafe, forward));
        double worldMoveYaw = cameraYaw + inputYaw;
        float playerBodyYaw = player.m_146908_();
        double relativeYaw = Mth.m_14175_(worldMoveYaw - playerBodyYaw);

        // 根据相对身体朝向的角度选择闪避动画
        String animName;
        // Boundaries: exactly 45 is front, 135 is right, and both -45 and -135 are left; every
        // other angle, including ±180, is back.
        if (relativeYaw > -45.0 && relativeYaw <= 45.0) animName = "dodge_front";       // 正前方
        else if (relativeYaw > 45.0 && relativeYaw <= 135.0) animName = "dodge_right";   // 右方
        else if (relativeYaw >= -135.0 && relativeYaw <= -45.0) animName = "dodge_left";// 左方
        else animName = "dodge_back";

        // 各方向的动画时长与保护时长
        int animTick, protectTick;
        // Only the back dodge is longer (11 animation ticks, 10 protection ticks); animName is
        // always one of the four names, so the default branch is never reached.
        switch (animName) {
            case "dodge_front": animTick = 6;   protectTick = 6;  break;
            case "dodge_back":  animTick = 11;  protectTick = 10; break;
            case "dodge_left":  animTick = 6;   protectTick = 6;  break;
            case "dodge_right": animTick = 6;   protectTick = 6;  break;
            default:            animTick = 6;   protectTick = 6;  break;
        }

        ClientActionStateMachine.changeState(animName, 3, animTick, protectTick);
        ClientActionStateMachine.playLocalSound(player, "imaginary_branch:miyabi_dodge");
        DodgeModel.execute(player, cameraYaw, forward, strafe);

        // The animation name goes to the server for syncing; the dodge request names the character
        // so the server can run its own dodge handling.
        ImaginaryBranchMod.PACKET_HANDLER.sendToServer(new SyncAnimationMessage(player.m_19879_(), animName));
        ImaginaryBranchMod.PACKET_HANDLER.sendToServer(new DodgeRequestMessage("Miyabi"));
    }
}
