/*
 * Starts the sprint attack on the client. It switches to rush_attack with 8 movement-lock frames,
 * applies a 3.5 forward rush at once rather than queuing it, plays the sound, and sends the
 * animation sync and a SprintAttackRequestMessage for Anbi. ClientActionStateMachine.comboStage is
 * left untouched, so a run attack entered from AnbiComboClient does not advance the combo.
 */
package net.cysato.imaginarybranch.characters.anbi.attack;

import net.cysato.imaginarybranch.ImaginaryBranchMod;
import net.cysato.imaginarybranch.client.action.ClientActionStateMachine;
import net.cysato.imaginarybranch.network.SprintAttackRequestMessage;
import net.cysato.imaginarybranch.network.SyncAnimationMessage;
import net.cysato.imaginarybranch.playerthings.global.ForwardRush;
import net.minecraft.world.entity.player.Player;

/*
 * 安比跑动攻击 客户端
 */
public class AnbiRunAttackClient {
    public static void execute(Player player) {
        ClientActionStateMachine.changeState("rush_attack", 2, 60, 8);
        ClientActionStateMachine.movementLockFrames = 8;
        ForwardRush.execute(player, 3.5);
        ClientActionStateMachine.playLocalSound(player, "imaginary_branch:zhao_run_attack");
        // 发送动画同步包到服务端
        ImaginaryBranchMod.PACKET_HANDLER.sendToServer(
                new SyncAnimationMessage(player.m_19879_(), "rush_attack"));
        // 发送跑动攻击请求到服务端（Anbi角色）
        ImaginaryBranchMod.PACKET_HANDLER.sendToServer(
                new SprintAttackRequestMessage("Anbi"));
    }
}
