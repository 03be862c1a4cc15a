/*
 * Client input and animation side of Zhao's dodge. onClientTick counts down the input cooldown and
 * resets the two-stage chain once more than 25 ticks pass without a dodge; tryExecute gates a
 * press on that cooldown and the action state machine, advances the stage, and reads the direction
 * from four key mappings and the camera. execute then chooses a front or back animation, starts
 * DodgeModel and sends the animation and a DodgeRequestMessage to the server. This chain is
 * counted separately from the one ZhaoDodge keeps on the server, though both use a 25-tick window.
 */
package net.cysato.imaginarybranch.characters.zhao;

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
public class ZhaoDodgeClient {
    private static boolean dodgeBackToggle = false;
    private static boolean dodgeToggle = false;

    // 冷却计数器
    private static int clientCooldown = 0;

    // 两段闪避的计时器
    private static int dodgeStage = 1;
    /**
     * 999 acts as an idle cap; the tick handler stops counting there so the value cannot grow
     * without bound.
     */
    private static int ticksSinceLastDodge = 999;

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;

        // 每 tick 递减锁时间
        if (clientCooldown > 0) {
            clientCooldown--;
        }

        // 递增连击计时器
        if (ticksSinceLastDodge < 999) {
            ticksSinceLastDodge++;
        }

        // 标准两段闪避重置逻辑 (25 ticks)
        if (ticksSinceLastDodge > 25) {
            dodgeStage = 1;
        }
    }

    public static void tryExecute(Player player) {
        // 1. 锁时间未结束，直接拒绝 (这是主冷却)
        if (clientCooldown > 0) return;

        // 2. 优先级检查
        boolean canInterrupt = ClientActionStateMachine.canInterrupt(3);
        boolean isSelfDodging = ClientActionStateMachine.currentState.startsWith("dodge");

        // Besides any state that priority 3 may interrupt, an ongoing dodge state is accepted,
        // which lets the second stage chain out of the first.
        if (canInterrupt || isSelfDodging) {
            ticksSinceLastDodge = 0; // 重置互通计时器

            // --- 两段闪避逻辑 ---
            if (dodgeStage == 1) {
                // Stage 1 locks input for only 4 ticks so the follow-up can come quickly; stage 2
                // locks for 40 ticks and returns the chain to stage 1.
                clientCooldown = 4; // 第一段：4 Tick 区间
                dodgeStage = 2;
            } else {
                clientCooldown = 40; // 第二段：40 Tick 长锁死区间
                dodgeStage = 1;
            }

            // --- 方向计算 ---
            double forward = 0;
            double strafe = 0;
            net.minecraft.client.Options options = Minecraft.m_91087_().f_91066_;

            if (options.f_92085_.m_90857_()) forward += 1.0;
            if (options.f_92087_.m_90857_()) forward -= 1.0;
            if (options.f_92086_.m_90857_()) strafe -= 1.0;
            if (options.f_92088_.m_90857_()) strafe += 1.0;

            // 获取相机视角的水平角度
            float cameraYaw = Minecraft.m_91087_().f_91063_.m_109153_().m_90590_();
            execute(player, forward, strafe, cameraYaw);
        }
    }

    private static void execute(Player player, double forward, double strafe, float cameraYaw) {
        // With no movement keys held, the dodge goes backward.
        if (forward == 0 && strafe == 0) forward = -1.0;

        // Example with camera and body facing the same way: forward only gives atan2(0,1)=0
        // degrees and a front dodge; no keys gives forward -1, atan2(0,-1)=180 degrees and a back
        // dodge; strafe +1 alone gives 90, which still counts as front because 90 is inside the
        // range.
        double inputYaw = Math.toDegrees(Math.atan2(strafe, forward));
        double worldMoveYaw = cameraYaw + inputYaw;
        float playerBodyYaw = player.m_146908_();
        double relativeYaw = Mth.m_14175_(worldMoveYaw - playerBodyYaw);

        String animBase;
        if (relativeYaw > -90 && relativeYaw <= 90) {
            animBase = "dodge_front";
        } else {
            animBase = "dodge_back";
        }

        String animName;
        int animTick; // 动画播放时长
        int protectTick; // 保护期 (爆发窗口)

        if ("dodge_front".equals(animBase)) {
            dodgeToggle = !dodgeToggle;
            animName = dodgeToggle ? "dodge_2" : "dodge";

            animTick = 10;
            protectTick = 10;
            ClientActionStateMachine.playLocalSound(player, "imaginary_branch:zhao_dodge");
        } else {
            dodgeBackToggle = !dodgeBackToggle;
            animName = dodgeBackToggle ? "dodge_back_2" : "dodge_back";
            // 后闪稍微重一点
            animTick = 48;
            protectTick = 15;
            ClientActionStateMachine.playLocalSound(player, "imaginary_branch:zhao_dodge_back");
        }

        // 执行状态切换 (anim, priority=3, animTick, protectTick)
        ClientActionStateMachine.changeState(animName, 3, animTick, protectTick);

        // 启动物理层
        DodgeModel.execute(player, cameraYaw, forward, strafe);

        ImaginaryBranchMod.PACKET_HANDLER.sendToServer(new SyncAnimationMessage(player.m_19879_(), animName));
        ImaginaryBranchMod.PACKET_HANDLER.sendToServer(new DodgeRequestMessage("Zhao"));
    }
}
