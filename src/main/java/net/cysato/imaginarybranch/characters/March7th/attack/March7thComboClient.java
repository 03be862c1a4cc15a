/*
 * Client side of the five-stage combo. It reads the shared comboStage, switches the action state
 * machine to that stage's animation, locks movement, advances the stage and queues the sound.
 * Stages run 1 to 5 and then alternate between 4 and 5. Afterwards it sends the new animation
 * state, then a hit request carrying the stage just played, which the server uses to pick its
 * delayed shots.
 */
package net.cysato.imaginarybranch.characters.March7th.attack;

import net.cysato.imaginarybranch.ImaginaryBranchMod;
import net.cysato.imaginarybranch.client.action.ClientActionStateMachine;
import net.cysato.imaginarybranch.network.HitRequestMessage;
import net.cysato.imaginarybranch.network.SyncAnimationMessage;
import net.cysato.imaginarybranch.playerthings.global.ForwardRush;
import net.minecraft.world.entity.player.Player;

/**
 * 三月七普攻系统（客户端逻辑）
 * 5连击循环
 */
public class March7thComboClient {

    /**
     * 执行攻击效果
     * @param player 攻击者
     */
    public static void execute(Player player) {
        // This value is captured before the switch rewrites comboStage. The hit request must carry
        // it, not the next stage.
        int currentStage = ClientActionStateMachine.comboStage;

        // A stage outside 1 to 5 changes nothing locally, but both packets are still sent.
        switch (currentStage) {
            case 1 -> {
                ClientActionStateMachine.changeState("attack_1", 2, 20, 10);
                ClientActionStateMachine.movementLockFrames = 10;
                ClientActionStateMachine.comboStage = 2;
                ClientActionStateMachine.queueClientWork(8, () -> ClientActionStateMachine.playLocalSound(player, "imaginary_branch:march7th_attack_1"));
            }
            case 2 -> {
                ClientActionStateMachine.changeState("attack_2", 2, 30, 14);
                ClientActionStateMachine.movementLockFrames = 15;
                ClientActionStateMachine.comboStage = 3;
                // Stage 2 also queues ForwardRush with -1.0 at tick 4, one tick before its sound.
                ClientActionStateMachine.queueClientWork(4, () -> ForwardRush.execute(player, -1.0));
                ClientActionStateMachine.queueClientWork(5, () -> ClientActionStateMachine.playLocalSound(player, "imaginary_branch:march7th_attack_2"));
            }
            case 3 -> {
                ClientActionStateMachine.changeState("attack_3", 2, 25, 16);
                ClientActionStateMachine.movementLockFrames = 16;
                ClientActionStateMachine.comboStage = 4;
                ClientActionStateMachine.queueClientWork(5, () -> ClientActionStateMachine.playLocalSound(player, "imaginary_branch:march7th_attack_3"));
            }
            case 4 -> {
                ClientActionStateMachine.changeState("attack_4", 2, 30, 15);
                ClientActionStateMachine.movementLockFrames = 15;
                ClientActionStateMachine.comboStage = 5;
                // Stage 4 reuses the attack_3 sound, as stage 5 does.
                ClientActionStateMachine.queueClientWork(5, () -> ClientActionStateMachine.playLocalSound(player, "imaginary_branch:march7th_attack_3"));
            }
            case 5 -> {
                ClientActionStateMachine.changeState("attack_5", 2, 30, 15);
                ClientActionStateMachine.movementLockFrames = 15;
                ClientActionStateMachine.comboStage = 4; // 第五段之后循环到第四段
                ClientActionStateMachine.queueClientWork(5, () -> ClientActionStateMachine.playLocalSound(player, "imaginary_branch:march7th_attack_3"));
            }
        }

        // 发送网络包：同步动画状态
        ImaginaryBranchMod.PACKET_HANDLER.sendToServer(new SyncAnimationMessage(player.m_19879_(), ClientActionStateMachine.currentState));

        // 发送网络包：请求服务端执行攻击效果
        ImaginaryBranchMod.PACKET_HANDLER.sendToServer(new HitRequestMessage(currentStage, "March7th"));
    }
}
