/*
 * Client side of the ultimate. If the locally synced energy is at least 100, it plays the final
 * animation for 80 ticks with movement locked, queues the sound, lifts the player during ticks 36
 * to 42 and stops all motion each tick from 43 to 75. It then asks the server to run the ultimate.
 * Without enough energy nothing happens and no packet is sent. The 43 to 75 window matches the
 * server's per-tick f_19789_ resets.
 */
package net.cysato.imaginarybranch.characters.March7th.attack;

import net.cysato.imaginarybranch.ImaginaryBranchMod;
import net.cysato.imaginarybranch.capability.ImaginaryBranchModVariables;
import net.cysato.imaginarybranch.client.action.ClientActionStateMachine;
import net.cysato.imaginarybranch.network.SyncAnimationMessage;
import net.cysato.imaginarybranch.network.UltimateRequestMessage;
import net.minecraft.world.entity.player.Player;

/**
 * 三月七终结技（客户端逻辑）
 */
public class March7thFinalClient {
    /**
     * Used for both duration arguments of changeState and for the movement lock.
     */
    public static final int FINAL_DURATION_TICKS = 80;

    /**
     * 执行终结技效果
     * @param player 施法者
     */
    public static void execute(Player player) {
        // 检查能量
        player.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
            // This is a local check only. The server checks its stored energy again before
            // spending.
            boolean hasEnergy = capability.Final_Energy >= 100;

            if (hasEnergy) {
                ClientActionStateMachine.changeState("final", 4, FINAL_DURATION_TICKS, FINAL_DURATION_TICKS);
                ClientActionStateMachine.movementLockFrames = FINAL_DURATION_TICKS;
                ClientActionStateMachine.queueClientWork(8, () -> ClientActionStateMachine.playLocalSound(player, "imaginary_branch:march7th_final"));
                // 前摇：提高玩家 y 速度至 0.6（只影响竖直速度）
                for (int t = 36; t <= 42; t++) {
                    ClientActionStateMachine.queueClientWork(t, () -> {
                        // 仅设置 y 方向的速度（向上）
                        player.m_20334_(player.m_20184_().f_82479_, 0.6D, player.m_20184_().f_82481_);
                        player.f_19812_ = true;
                    });
                }
                // 前段悬空：动画43-75 tick 每 tick 清零速度
                for (int t = 43; t <= 75; t++) {
                    ClientActionStateMachine.queueClientWork(t, () -> {
                        // Zeroing all velocity on each tick from 43 to 75 keeps the player in
                        // place over that window.
                        player.m_20334_(0.0D, 0.0D, 0.0D);
                        player.f_19812_ = true;
                    });
                }
                ImaginaryBranchMod.PACKET_HANDLER.sendToServer(new SyncAnimationMessage(player.m_19879_(), "final"));
                // Sent only inside this branch, so the flag is always true.
                ImaginaryBranchMod.PACKET_HANDLER.sendToServer(new UltimateRequestMessage("March7th", true));
            }
        });
    }
}
