/*
 * Runs a dodge on the client. tryExecute turns the four movement keys into forward and strafe
 * values and reads the camera yaw. execute turns these into a direction, picks that direction's
 * step from the character's dodge data, plays it locally and then sends two packets to the server.
 * resolveDirection compares the movement heading with the player's body yaw to choose front,
 * right, left or back. A local DODGE_COOLDOWN check and the action state machine gate the start.
 */
package net.cysato.imaginarybranch.IB_Outer.behavior.no_attack;

import net.cysato.imaginarybranch.IB_Outer.behavior.attack.IBOuterComboData;
import net.cysato.imaginarybranch.IB_Outer.sound.IBOuterSoundClient;
import net.cysato.imaginarybranch.ImaginaryBranchMod;
import net.cysato.imaginarybranch.capability.ImaginaryBranchModVariables;
import net.cysato.imaginarybranch.client.action.ClientActionStateMachine;
import net.cysato.imaginarybranch.init.ImaginaryBranchModMobEffects;
import net.cysato.imaginarybranch.network.DodgeRequestMessage;
import net.cysato.imaginarybranch.network.SyncAnimationMessage;
import net.cysato.imaginarybranch.playerthings.global.DodgeModel;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * 闪避客户端本地执行（按方向）：解析方向 → 选闪避动画 → 本地 changeState
 * 播动画 + {@link DodgeModel#execute} 本地表现 → 播启动音效 → 经网络同步动画并上报服务端闪避
 * （充能/无敌/免疫冷却）。
 */
@OnlyIn(Dist.CLIENT)
public final class IBOuterDodgeClient {

    private IBOuterDodgeClient() {
    }

    /**
     * 按当前按键意图尝试执行闪避（输入入口）。
     *
     * <p>读取 WASD 推导相对移动方向，并结合相机 yaw 判定实际朝向；
     * 不同朝向选用不同闪避动画，未按方向键一律视为向后。
     *
     * @param player 本地玩家
     */
    public static void tryExecute(Player player) {
        if (player.m_21023_(ImaginaryBranchModMobEffects.DODGE_COOLDOWN.get())) return;
        // 当前动作不可打断且不在闪避中时不执行
        if (!ClientActionStateMachine.canInterrupt(3) && !ClientActionStateMachine.currentState.startsWith("dodge")) return;

        // 读取 WASD 按键状态，合成相对移动方向
        Options options = Minecraft.m_91087_().f_91066_;
        double forward = 0;
        double strafe = 0;
        // Opposite keys cancel out: holding forward and back with no strafe gives forward 0 and
        // strafe 0, which execute then treats as a backward dodge.
        if (options.f_92085_.m_90857_()) forward += 1.0;   // 前
        if (options.f_92087_.m_90857_()) forward -= 1.0;   // 后
        if (options.f_92086_.m_90857_()) strafe -= 1.0;    // 左
        if (options.f_92088_.m_90857_()) strafe += 1.0;    // 右
        float cameraYaw = Minecraft.m_91087_().f_91063_.m_109153_().m_90590_();
        execute(player, forward, strafe, cameraYaw);
    }

    /**
     * 按指定相对方向向量 + 相机 yaw 执行闪避（核心逻辑，{@link #tryExecute(Player)} 推导方向后委托此处）。
     *
     * <p>相对移动方向：{@code forward>0}=前、{@code forward<0}=后、
     * {@code strafe<0}=左、{@code strafe>0}=右。计算与相机 yaw 和实体实际朝向的夹角，并据此播放对应动画。</p>
     *
     * @param player   本地玩家
     * @param cameraYaw 相机视角 yaw（度）
     */
    public static void execute(Player player, double forward, double strafe, float cameraYaw) {
        // The character id comes from Player_Render_Type; without the capability it is empty, get
        // returns null, and nothing happens.
        String character = player.getCapability(
                        ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null)
                .map(cap -> cap.Player_Render_Type)
                .orElse("");

        IBOuterDodgeData data = IBOuterDodgeRepository.get(character);
        if (data == null) return;

        // 未按方向键一律视为向后
        if (forward == 0 && strafe == 0) forward = -1;

        String direction = resolveDirection(player, forward, strafe, cameraYaw);
        IBOuterComboData.ComboStep step = data.select(direction);
        // select returns null only when both the chosen step and front are unconfigured; in that
        // case nothing is played or sent.
        if (step == null) return;

        // 本地立即切换动画
        ClientActionStateMachine.changeState(step.animation, step.priority, step.duration, step.protectDuration);
        // 本地表现
        DodgeModel.execute(player, cameraYaw, forward, strafe);
        // 启动音效
        IBOuterSoundClient.playStep(player, step);
        // 动画同步，让其他玩家看到的角色同步播放
        ImaginaryBranchMod.PACKET_HANDLER.sendToServer(
                new SyncAnimationMessage(player.m_19879_(), step.animation));
        // 上报服务端闪避（充能/无敌/免疫冷却）
        ImaginaryBranchMod.PACKET_HANDLER.sendToServer(new DodgeRequestMessage(character));
    }

    /**
     * 由相对移动方向向量 + 相机 yaw + 玩家朝向判定闪避方向。
     *
     * <p>相对移动方向：{@code forward>0}=前、{@code forward<0}=后、{@code strafe<0}=左、
     * {@code strafe>0}=右。以 {@code cameraYaw} 下的实际移动朝向与玩家朝向作比较，
     * 返回 front/right/left/back。
     */
    private static String resolveDirection(Player player, double forward, double strafe, float cameraYaw) {
        // 相对移动角：向前为 0，向右 +90，向左 -90，向后 ±180
        double inputYaw = Math.toDegrees(Math.atan2(strafe, forward));
        // Example: camera yaw 90 with only the right key gives inputYaw 90 and worldMoveYaw 180;
        // forward 1 with strafe 1 gives inputYaw 45.
        double worldMoveYaw = cameraYaw + inputYaw;
        // Example: with camera and body both at 0, strafe 1 gives 90, which falls in the right
        // range; forward -1 gives 180, which falls through to back.
        double relativeYaw = Mth.m_14175_(worldMoveYaw - player.m_146908_());

        // Boundaries: exactly 45 counts as front, 135 as right, and both -45 and -135 as left;
        // anything beyond those ranges is back.
        if (relativeYaw > -45 && relativeYaw <= 45) return "front";
        if (relativeYaw > 45 && relativeYaw <= 135) return "right";
        if (relativeYaw >= -135 && relativeYaw <= -45) return "left";
        return "back";
    }
}
