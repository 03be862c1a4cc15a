/*
 * Handles a normal-attack press on the client. When m_20142_() is true, it hands off to
 * AnbiRunAttackClient and stops there. Otherwise it reads ClientActionStateMachine.comboStage,
 * sets that stage's state, movement lock, sound and queued forward rushes, and advances the stage
 * 1→2→3→4→1. The fourth stage chooses a perfect variant based on the current state and animation
 * tick. Finally it sends the new state in a SyncAnimationMessage and a stage number in a
 * HitRequestMessage.
 */
package net.cysato.imaginarybranch.characters.anbi.attack;

import net.cysato.imaginarybranch.ImaginaryBranchMod;
import net.cysato.imaginarybranch.client.action.ClientActionStateMachine;
import net.cysato.imaginarybranch.network.HitRequestMessage;
import net.cysato.imaginarybranch.network.SyncAnimationMessage;
import net.cysato.imaginarybranch.playerthings.global.ForwardRush;
import net.minecraft.world.entity.player.Player;

public class AnbiComboClient {

    /**
     * SPattack forces the perfect fourth hit, but only while the current state is still attack_3.
     */
    public static void execute(Player player, boolean SPattack) {
        // 奔跑中普通攻击改为跑动攻击，不推进连招段数
        if (player.m_20142_()) {
            AnbiRunAttackClient.execute(player);
            return;
        }
        // 获取当前连招阶段
        int currentStage = ClientActionStateMachine.comboStage;
        // This is captured before the switch advances comboStage, so the first press sends 1 and
        // the fourth sends 4, or 5 when perfect.
        int networkStage = currentStage; // 发送给服务端的连招阶段

        // A comboStage outside 1 to 4 matches no case. It then changes nothing, yet both packets
        // are still sent, carrying the unchanged currentState and that stage number.
        switch(currentStage) {
            case 1:
                ClientActionStateMachine.changeState("attack_1", 2, 60, 6);
                ClientActionStateMachine.movementLockFrames = 7;
                ClientActionStateMachine.comboStage = 2;
                ClientActionStateMachine.playLocalSound(player, "imaginary_branch:anbi_attack_1");
                // Here the rush goes 0.4 at delay 3, then 1.2 at 4. Every rush sequence in this
                // switch ends with a ForwardRush call at 0.0, here at 6.
                ClientActionStateMachine.queueClientWork(3, () -> {
                    ForwardRush.execute(player, 0.4);
                });
                ClientActionStateMachine.queueClientWork(4, () -> {
                    ForwardRush.execute(player, 1.2);
                });
                ClientActionStateMachine.queueClientWork(6, () -> {
                    ForwardRush.execute(player, 0.0);
                });

                break;

            case 2:
                ClientActionStateMachine.changeState("attack_2", 2, 54, 8);
                ClientActionStateMachine.movementLockFrames = 9;
                ClientActionStateMachine.comboStage = 3;
                ClientActionStateMachine.playLocalSound(player, "imaginary_branch:anbi_attack_2");
                ClientActionStateMachine.queueClientWork(2, () -> {
                    ForwardRush.execute(player, 0.5);
                });
                ClientActionStateMachine.queueClientWork(5, () -> {
                    ForwardRush.execute(player, 0.0);
                });

                break;



            case 3:
                ClientActionStateMachine.changeState("attack_3", 2, 59, 12);
                ClientActionStateMachine.movementLockFrames = 15;
                ClientActionStateMachine.comboStage = 4;
                ClientActionStateMachine.playLocalSound(player, "imaginary_branch:anbi_attack_3");
                ClientActionStateMachine.queueClientWork(4, () -> {
                    ForwardRush.execute(player, 0.6);
                });
                ClientActionStateMachine.queueClientWork(7, () -> {
                    ForwardRush.execute(player, 0.6);
                });
                ClientActionStateMachine.queueClientWork(12, () -> {
                    ForwardRush.execute(player, 0.0);
                });

                break;

            case 4:

                // The hit is perfect only when the state being followed is attack_3. For example,
                // animationTick 30 is perfect, 40 is perfect only with SPattack, and any other
                // current state gives the plain attack_4.
                boolean isPerfect = false;
                if("attack_3".equals(ClientActionStateMachine.currentState)){
                    if(ClientActionStateMachine.animationTick<=37||SPattack){
                        isPerfect=true;
                    }
                }
                if(isPerfect){
                    networkStage = 5; // 改成发送5到服务端
                    // Uses the same changeState numbers and movement lock as the plain branch, but
                    // a shorter rush: 1.0 at delay 1, stopped at 5.
                    ClientActionStateMachine.changeState("attack_4_perfect", 2, 70, 18);
                    ClientActionStateMachine.movementLockFrames = 19;
                    ClientActionStateMachine.playLocalSound(player, "imaginary_branch:anbi_attack_4_sp");
                    ClientActionStateMachine.queueClientWork(1, () -> {
                        ForwardRush.execute(player, 1.0);
                    });
                    ClientActionStateMachine.queueClientWork(5, () -> {
                        ForwardRush.execute(player, 0.0);
                    });

                }

                else{

                    ClientActionStateMachine.changeState("attack_4", 2, 70, 18);
                    ClientActionStateMachine.movementLockFrames = 19;
                    ClientActionStateMachine.playLocalSound(player, "imaginary_branch:anbi_attack_4");
                    ClientActionStateMachine.queueClientWork(3, () -> {
                        ForwardRush.execute(player, 1.0);
                    });
                    ClientActionStateMachine.queueClientWork(7, () -> {
                        ForwardRush.execute(player, 0.6);
                    });
                    ClientActionStateMachine.queueClientWork(14, () -> {
                        ForwardRush.execute(player, 0.8);
                    });
                    ClientActionStateMachine.queueClientWork(15, () -> {
                        ForwardRush.execute(player, 0.0);
                    });

                }

                // Both fourth-hit branches reset the combo to stage 1 after their setup.
                ClientActionStateMachine.comboStage = 1;
                break;

        }

        // 发送动画同步包到服务端
        ImaginaryBranchMod.PACKET_HANDLER.sendToServer(
            new SyncAnimationMessage(player.m_19879_(), ClientActionStateMachine.currentState));

        // 发送命中检测请求到服务端（Anbi角色）
        ImaginaryBranchMod.PACKET_HANDLER.sendToServer(
                new HitRequestMessage(networkStage, "Anbi"));
    }
}
