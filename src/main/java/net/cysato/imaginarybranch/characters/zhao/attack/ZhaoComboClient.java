/*
 * Advances Zhao's five-step normal-attack combo on the client. It reads the shared
 * ClientActionStateMachine.comboStage, plays that stage's animation, sound and forward rushes,
 * then stores the next stage. Afterwards it sends the server the new animation state and a hit
 * request for the stage just played. When m_20142_ is true, it hands off to ZhaoRunAttackClient
 * and sends nothing itself.
 */
package net.cysato.imaginarybranch.characters.zhao.attack;

import net.cysato.imaginarybranch.ImaginaryBranchMod;
import net.cysato.imaginarybranch.client.action.ClientActionStateMachine;
import net.cysato.imaginarybranch.network.HitRequestMessage;
import net.cysato.imaginarybranch.network.SyncAnimationMessage;
import net.cysato.imaginarybranch.playerthings.global.ForwardRush;
import net.minecraft.world.entity.player.Player;

public class ZhaoComboClient {

    /**
     * Zhao 普通攻击状态机的控制（需要定向进入）
     * @param player 所处的玩家
     */
    public static void execute(Player player) {
        // 处理处于奔跑中普通攻击的状况
        if(player.m_20142_()) {
            ZhaoRunAttackClient.execute(player);
            return;
        }
        // 记录当前即将执行的攻击段数，用于网络发包
        int currentStage = ClientActionStateMachine.comboStage;

        // 普攻状态机循环推进
        switch (currentStage) {
            // In every case, movementLockFrames is one more than changeState's last argument, for
            // example 7 and 6 here, or 34 and 33 in stage 5.
            case 1:
                ClientActionStateMachine.movementLockFrames = 7;
                ClientActionStateMachine.changeState("attack_1", 2, 32, 6);
                ClientActionStateMachine.comboStage = 2;
                ClientActionStateMachine.playLocalSound(player, "imaginary_branch:zhao_attack_1");
                ForwardRush.execute(player, 0.5);
                break;
            case 2:
                ClientActionStateMachine.movementLockFrames = 11;
                ClientActionStateMachine.changeState("attack_2", 2, 60, 10);
                ClientActionStateMachine.comboStage = 3;
                ClientActionStateMachine.playLocalSound(player, "imaginary_branch:zhao_attack_2");
                ForwardRush.execute(player, 2.0);
                break;
            case 3:
                ClientActionStateMachine.movementLockFrames = 13;
                ClientActionStateMachine.changeState("attack_3", 2, 46, 12);
                ClientActionStateMachine.comboStage = 4;
                ClientActionStateMachine.playLocalSound(player, "imaginary_branch:zhao_attack_3");
                ForwardRush.execute(player, 1.0);
                // Stage 3 rushes twice: once immediately and once after a delay of 6.
                ClientActionStateMachine.queueClientWork(6,()-> ForwardRush.execute(player, 1.0));
                break;
            case 4:
                ClientActionStateMachine.movementLockFrames = 25;
                ClientActionStateMachine.changeState("attack_4", 2, 59, 24);
                ClientActionStateMachine.comboStage = 5;
                ClientActionStateMachine.playLocalSound(player, "imaginary_branch:zhao_attack_4");
                // Stage 4 has no immediate rush; both of its rushes are queued, at 7 and 14.
                ClientActionStateMachine.queueClientWork(7,()-> ForwardRush.execute(player, 1.5));
                ClientActionStateMachine.queueClientWork(14,()-> ForwardRush.execute(player, 1.5));
                break;
            case 5:
                ClientActionStateMachine.movementLockFrames = 34;
                ClientActionStateMachine.changeState("attack_5", 2, 56, 33);
                // Stage 5 wraps the combo back to stage 1, so a sixth press replays attack_1.
                ClientActionStateMachine.comboStage = 1;
                ClientActionStateMachine.playLocalSound(player, "imaginary_branch:zhao_attack_5");
                ForwardRush.execute(player, 1.5);
                ClientActionStateMachine.queueClientWork(8,()-> ForwardRush.execute(player, 1.5));
                ClientActionStateMachine.queueClientWork(11,()-> ForwardRush.execute(player, 1.5));
                ClientActionStateMachine.queueClientWork(20,()-> ForwardRush.execute(player, 1.5));
                break;
        }
        // 0.2 联机动画数据同步
        ImaginaryBranchMod.PACKET_HANDLER.sendToServer(
                new SyncAnimationMessage(player.m_19879_(), ClientActionStateMachine.currentState));

        // 0.3 网络包通知服务端伤害
        ImaginaryBranchMod.PACKET_HANDLER.sendToServer(
                new HitRequestMessage(currentStage, "Zhao"));
    }
}
