/*
 * Client side of the normal attack combo. It reads the shared ClientActionStateMachine.comboStage,
 * switches to the matching attack_N state, advances the stage, plays a sound and rushes forward.
 * It then sends a SyncAnimationMessage with the new current state and a HitRequestMessage. The hit
 * request carries the stage read at the start, not the advanced one, so the server handles the
 * attack that was just played. After stage 5 the combo loops back to 3 or 1.
 */
package net.cysato.imaginarybranch.characters.miyabi.attack;

import net.cysato.imaginarybranch.ImaginaryBranchMod;
import net.cysato.imaginarybranch.capability.ImaginaryBranchModVariables;
import net.cysato.imaginarybranch.client.action.ClientActionStateMachine;
import net.cysato.imaginarybranch.network.HitRequestMessage;
import net.cysato.imaginarybranch.network.SyncAnimationMessage;
import net.cysato.imaginarybranch.playerthings.global.ForwardRush;
import net.minecraft.world.entity.player.Player;

public class MiyabiComboClient {
    public static void execute(Player player) {
        // 读取当前连招段数
        int currentStage = ClientActionStateMachine.comboStage;

        // A stage outside 1–5 matches no case; both packets are still sent, carrying the unchanged
        // state and that stage.
        switch (currentStage) {
            case 1:
                // 第1段
                ClientActionStateMachine.changeState("attack_1", 2, 40, 4);
                // Only the first stage sets a movement lock.
                ClientActionStateMachine.movementLockFrames = 5;
                ClientActionStateMachine.comboStage = 2; // 进入下一段
                ClientActionStateMachine.playLocalSound(player, "imaginary_branch:miyabi_attack_1");
                ForwardRush.execute(player, 0.5);
                break;
            case 2:
                // 第2段
                ClientActionStateMachine.changeState("attack_2", 2, 48, 5);
                ClientActionStateMachine.comboStage = 3;
                ClientActionStateMachine.playLocalSound(player, "imaginary_branch:miyabi_attack_2");
                ForwardRush.execute(player, 0.5);
                break;
            case 3:
                // 第3段
                ClientActionStateMachine.changeState("attack_3", 2, 25, 10);
                ClientActionStateMachine.comboStage = 4;
                ClientActionStateMachine.playLocalSound(player, "imaginary_branch:miyabi_attack_3");
                ForwardRush.execute(player, 0.5);
                break;
            case 4:
                // 第4段
                ClientActionStateMachine.changeState("attack_4", 2, 30, 18);
                ClientActionStateMachine.comboStage = 5;
                ClientActionStateMachine.playLocalSound(player, "imaginary_branch:miyabi_attack_4");
                ForwardRush.execute(player, 0.5);
                break;
            case 5:
                // 第5段：向前突进更远
                ClientActionStateMachine.changeState("attack_5", 2, 50, 13);
                ClientActionStateMachine.playLocalSound(player, "imaginary_branch:miyabi_attack_5");
                // Stage 5 rushes 1.5 instead of 0.5, and its next stage is set inside the
                // capability lambda below.
                ForwardRush.execute(player, 1.5);

                // 根据同步深度决定下一轮从哪一段开始
                player.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(vars -> {
                    // Example: a depth of 1.0 sends the next press to attack_3, skipping stages 1
                    // and 2. If the capability is absent, comboStage stays 5, so the next press
                    // repeats attack_5.
                    if (vars.Current_Sync_Depth >= 1.0) {
                        // 满足深度：下一刀直接从第 3 段开始
                        ClientActionStateMachine.comboStage = 3;
                    } else {
                        // 重置回第 1 段
                        ClientActionStateMachine.comboStage = 1;
                    }
                });
                break;
        }

        // 向服务器同步当前动画状态
        ImaginaryBranchMod.PACKET_HANDLER.sendToServer(new SyncAnimationMessage(player.m_19879_(), ClientActionStateMachine.currentState));

        // 发送命中包，提交给服务器判定伤害
        ImaginaryBranchMod.PACKET_HANDLER.sendToServer(new HitRequestMessage(currentStage, "Miyabi"));
    }

}
