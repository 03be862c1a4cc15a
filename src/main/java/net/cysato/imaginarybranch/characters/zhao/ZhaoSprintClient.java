/*
 * Adds running footstep sounds and a sprint-stop animation for Zhao on the local client. Every
 * end-phase client tick reads the local player's capability, plays a footstep every 20 ticks while
 * sprinting on the ground, and compares this tick's sprint flag with wasSprinting to catch the
 * moment sprinting stops. handleInterrupt stops the outro sound when the sprint_outro state is cut
 * off.
 */
package net.cysato.imaginarybranch.characters.zhao;

import net.cysato.imaginarybranch.ImaginaryBranchMod;
import net.cysato.imaginarybranch.capability.ImaginaryBranchModVariables;
import net.cysato.imaginarybranch.client.action.ClientActionStateMachine;
import net.cysato.imaginarybranch.network.SyncAnimationMessage;
import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "imaginary_branch", value = Dist.CLIENT)
public class ZhaoSprintClient {

    // 记录上一帧是否在冲刺
    private static boolean wasSprinting = false;

    // 本地计时器：用于控制脚步声的间隔
    private static int runSoundTimer = 0;

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;

        Minecraft mc = Minecraft.m_91087_();
        Player player = mc.f_91074_;
        if (player == null) return;

        player.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
            // 仅赵
            if (!"Zhao".equals(capability.Player_Render_Type)) {
                // Resetting both fields when the player is not Zhao stops a stale wasSprinting
                // from firing an outro after switching back.
                wasSprinting = false;
                runSoundTimer = 0;
                return;
            }

            boolean isSprinting = player.m_20142_(); // 检测原版疾跑状态

            // ==========================================
            // 1. 脚步声逻辑 (Running Sound)
            // ==========================================
            // 只有在疾跑且在地面时才播放
            if (isSprinting && player.m_20096_()) {
                // 防抖计时器
                if (runSoundTimer <= 0) {
                    ClientActionStateMachine.playLocalSound(player, "imaginary_branch:zhao_run");

                    // 脚步声间隔 (ticks)
                    runSoundTimer = 20;
                }
                // Trace: at 0 the sound plays and the timer becomes 20, then this decrement leaves
                // 19; it reaches 0 nineteen ticks later and plays on the following tick, so one
                // footstep per 20 ticks.
                runSoundTimer--; // 计时器递减
            } else {
                // 停止跑或者跳起来，重置计时器，保证下次落地立即响
                runSoundTimer = 0;
            }


            // ==========================================
            // 2. 收招动画逻辑 (Outro Animation)
            // ==========================================

            // 检测到 "由跑转停" 的瞬间
            if (wasSprinting && !isSprinting) {

                // 优先级保护：只有当优先级 <= 1 时才触发
                if (ClientActionStateMachine.currentPriority <= 1) {

                    // 防止动画重复触发 (如果当前正在播收招动画，就别重置了)
                    if (!"sprint_outro".equals(ClientActionStateMachine.currentState)) {

                        // 播放收招动画，优先级 1，动画时长 46 ticks
                        ClientActionStateMachine.changeState("sprint_outro", 1, 46, 5);
                        // The queued work repeats the same ground check as the footstep loop after
                        // 10 ticks, so the outro sound is skipped if the player is airborne at
                        // that moment.
                        ClientActionStateMachine.queueClientWork(10, () -> {
                            // 延迟 10 tick，仅在地面时播放收招音效
                            if (player.m_20096_()){
                            ClientActionStateMachine.playLocalSound(player, "imaginary_branch:zhao_run_outro");}
                        });

                        // 同步动画给服务器
                        ImaginaryBranchMod.PACKET_HANDLER.sendToServer(new SyncAnimationMessage(player.m_19879_(), "sprint_outro"));
                    }
                }
            }

            // Updating wasSprinting last is what makes the stop check compare against the previous
            // tick.
            wasSprinting = isSprinting;
        });
    }
    public static void handleInterrupt(String interruptedState, Player player) {
        if ("sprint_outro".equals(interruptedState)) {
            ClientActionStateMachine.stopLocalSound(player, "imaginary_branch:zhao_run_outro");
        }
    }
}
