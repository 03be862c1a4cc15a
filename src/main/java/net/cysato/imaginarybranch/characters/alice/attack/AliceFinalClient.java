/*
 * On the client, starts Alice's Final only when Final_Energy is at least 100. It switches the
 * local action state to "final", locks movement and plays the sound, then sends the server an
 * animation sync for this player's m_19879_() and an UltimateRequestMessage. Below 100 nothing
 * runs and no packet is sent.
 */
package net.cysato.imaginarybranch.characters.alice.attack;

import net.cysato.imaginarybranch.ImaginaryBranchMod;
import net.cysato.imaginarybranch.capability.ImaginaryBranchModVariables;
import net.cysato.imaginarybranch.client.action.ClientActionStateMachine;
import net.cysato.imaginarybranch.network.SyncAnimationMessage;
import net.cysato.imaginarybranch.network.UltimateRequestMessage;
import net.minecraft.world.entity.player.Player;

public class AliceFinalClient {
    public static void execute(Player player) {
        player.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(vars -> {

            // 爱丽丝 Final 逻辑：Final 能量 >=100
            boolean hasEnergy = vars.Final_Energy >= 100.0;

            if (hasEnergy) {
                // --- 本地客户端表现 ---
                // 动作时间较长，锁定 120 帧
                ClientActionStateMachine.changeState("final", 4, 120, 120);
                // Uses the same 120 as the changeState call, so the movement lock and the action
                // lock are set to equal lengths.
                ClientActionStateMachine.movementLockFrames = 120;
                // 触发本地音效
                ClientActionStateMachine.playLocalSound(player, "imaginary_branch:alice_final");

                // --- 联网同步至服务器 ---
                // 1. 发送动画同步（供其他玩家观看）
                ImaginaryBranchMod.PACKET_HANDLER.sendToServer(new SyncAnimationMessage(player.m_19879_(), "final"));

                // 2. 发送 Final 技能请求
                ImaginaryBranchMod.PACKET_HANDLER.sendToServer(new UltimateRequestMessage("Alice", true));
            }
        });
    }
}
