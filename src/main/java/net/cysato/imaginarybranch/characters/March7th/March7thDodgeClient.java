/*
 * Client-side dodge input with a two-step combo. A first dodge sets a 4-tick cooldown and arms
 * stage 2. A dodge in that stage sets a 40-tick cooldown and returns to stage 1. onClientTick
 * counts these timers down, tryExecute gathers input, and execute moves the player locally before
 * asking the server to apply the dodge.
 */
package net.cysato.imaginarybranch.characters.March7th;

import net.cysato.imaginarybranch.ImaginaryBranchMod;
import net.cysato.imaginarybranch.client.action.ClientActionStateMachine;
import net.cysato.imaginarybranch.network.DodgeRequestMessage;
import net.cysato.imaginarybranch.playerthings.global.DodgeModel;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = "imaginary_branch", value = Dist.CLIENT)
public class March7thDodgeClient {

    /** 闪避冷却计数器（tick）。 */
    private static int clientCooldown = 0;
    /** 双击闪避阶段（1 = 首次闪避，2 = 回收闪避）。 */
    private static int dodgeStage = 1;
    /** 距离上次闪避的 tick 数。 */
    private static int ticksSinceLastDodge = 999;

    @SubscribeEvent
    /**
     * 客户端 tick：维护闪避冷却与连招阶段。
     */
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Runs once per client tick, at the END phase only, so the counters advance by exactly one
        // per tick.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        if (clientCooldown > 0) {
            clientCooldown--;
        }

        // 999 is both the start value and a cap, so the counter never grows without bound while
        // idle.
        if (ticksSinceLastDodge < 999) {
            ticksSinceLastDodge++;
        }

        // Example: a dodge at tick 0 arms stage 2, and pressing again at tick 10 (cooldown long
        // gone) gives the 40-tick cooldown. With no press until after tick 25, the stage falls
        // back to 1 and the next dodge is a short one again.
        if (ticksSinceLastDodge > 25) {
            dodgeStage = 1;
        }
    }

    /**
     * 尝试触发闪避。
     *
     * @param player 本地玩家
     */
    public static void tryExecute(Player player) {
        if (clientCooldown > 0) {
            return;
        }
        // Checked before any state changes, so a refused dodge costs no cooldown and no stage.
        if (!ClientActionStateMachine.canInterrupt(3)) {
            return;
        }

        // Restarting the count here measures the 25-tick combo window from this press.
        ticksSinceLastDodge = 0;
        if (dodgeStage == 1) {
            clientCooldown = 4;
            dodgeStage = 2;
        } else {
            clientCooldown = 40;
            dodgeStage = 1;
        }

        // 获取输入方向（W:+1, S:-1, A:-1, D:+1）
        double forward = 0;
        double strafe = 0;
        Options options = Minecraft.m_91087_().f_91066_;
        if (options.f_92085_.m_90857_()) forward += 1;
        if (options.f_92087_.m_90857_()) forward -= 1;
        if (options.f_92086_.m_90857_()) strafe -= 1;
        if (options.f_92088_.m_90857_()) strafe += 1;

        // Yaw comes from the camera, not the player body, and is passed on to DodgeModel with the
        // raw inputs.
        float cameraYaw = Minecraft.m_91087_().f_91063_.m_109153_().m_90590_();

        execute(player, forward, strafe, cameraYaw);
    }

    /**
     * 执行闪避移动、播放声音并发送网络请求。
     *
     * @param player 本地玩家
     * @param forward 前后输入
     * @param strafe 左右输入
     * @param cameraYaw 相机 yaw
     */
    private static void execute(Player player, double forward, double strafe, float cameraYaw) {
        // Opposing keys cancel out as well. For example, W and S held together give forward 0,
        // which also ends up as a backward dodge.
        if (forward == 0 && strafe == 0) {
            forward = -1; // 无输入时后闪避
        }

        // 播放玻璃破碎声 (Pitch 1.2)
        SoundEvent soundEvent = ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("block.glass.break"));
        if (soundEvent != null) {
            player.m_9236_().m_7785_(player.m_20185_(), player.m_20186_(), player.m_20189_(), soundEvent, SoundSource.PLAYERS, 1.0F, 1.2F, false);
        }

        // 调用闪避移动模型
        DodgeModel.execute(player, cameraYaw, forward, strafe);
        
        player.m_6858_(true); // 设置疾跑状态

        // 设置本地动作锁帧
        ClientActionStateMachine.actionLockFrames = Math.max(ClientActionStateMachine.actionLockFrames, 10);
        
        // Sent last, after the local movement, so the client moves without waiting for the server.
        // The message carries only the character key.
        ImaginaryBranchMod.PACKET_HANDLER.sendToServer(new DodgeRequestMessage("March7th"));
    }
}
