/*
 * Starts Zhao's counterattack on the client. It switches the shared action state to block_attack,
 * locks movement, and queues a rush and a sound. It then sends the server an animation sync and a
 * counterattack request for Zhao. It leaves comboStage untouched, so the normal combo continues
 * from where it was.
 */
package net.cysato.imaginarybranch.characters.zhao.attack;

import net.cysato.imaginarybranch.ImaginaryBranchMod;
import net.cysato.imaginarybranch.client.action.ClientActionStateMachine;
import net.cysato.imaginarybranch.network.CounterattackRequestMessage;
import net.cysato.imaginarybranch.network.SyncAnimationMessage;
import net.cysato.imaginarybranch.playerthings.global.ForwardRush;
import net.minecraft.world.entity.player.Player;

public class ZhaoCounterattackClient {
    public static void execute(Player player){
        // 开始播放反击动作
        ClientActionStateMachine.changeState("block_attack", 3, 97, 29);

        // 设置位移锁定
        ClientActionStateMachine.movementLockFrames = 30;
        // The movement lock of 30 is one more than changeState's last argument of 29, matching the
        // normal-attack stages. The rush waits 4 steps and the sound waits 6.
        ClientActionStateMachine.queueClientWork(4,()-> ForwardRush.execute(player, 2.0));

        // 延迟播放反击音效
        ClientActionStateMachine.queueClientWork(6,()-> ClientActionStateMachine.playLocalSound(player, "imaginary_branch:zhao_block_attack"));

        // 0.2 联机动画数据同步 (block_attack 动画)
        ImaginaryBranchMod.PACKET_HANDLER.sendToServer(
                new SyncAnimationMessage(player.m_19879_(), "block_attack"));

        // 0.3 网络包通知服务端进行反击判定
        ImaginaryBranchMod.PACKET_HANDLER.sendToServer(
                new CounterattackRequestMessage("Zhao"));
    }
}
