/*
 * Runs the client side of one press in the six-stage skill combo: it reads
 * ClientActionStateMachine.comboStage, moves the state machine into the matching attack state with
 * its movement lock, sound and forward rush, advances the stored stage, then tells the server the
 * new animation state and the hit. The stage steps from 1 to 6 and wraps back to 1, so repeated
 * presses cycle through the whole chain.
 */
package net.cysato.imaginarybranch.characters.hutao.attack;

import net.cysato.imaginarybranch.ImaginaryBranchMod;
import net.cysato.imaginarybranch.capability.ImaginaryBranchModVariables;
import net.cysato.imaginarybranch.client.action.ClientActionStateMachine;
import net.cysato.imaginarybranch.network.HitRequestMessage;
import net.cysato.imaginarybranch.network.SyncAnimationMessage;
import net.cysato.imaginarybranch.playerthings.global.ForwardRush;
import net.minecraft.world.entity.player.Player;

public class HutaoSkillComboClient {
    public static void execute(Player player) {
        // Captured before the switch advances comboStage, so the hit request carries the stage
        // just performed rather than the next one.
        int currentStage = ClientActionStateMachine.comboStage;
        int protectReduction = 0;

        ImaginaryBranchModVariables.PlayerVariables cap = player.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
        // A Current_Sync_Depth of 2 or more takes 5 off the fourth changeState value, and Math.max
        // keeps it at zero or above, so 10 becomes 5 and 20 becomes 15. A missing capability
        // leaves no reduction.
        if (cap != null && cap.Current_Sync_Depth >= 2.0) {
            protectReduction = 5;
        }

        switch (currentStage) {
            case 1 -> {
                ClientActionStateMachine.changeState("attack_1", 2, 20, Math.max(0, 10 - protectReduction));
                ClientActionStateMachine.movementLockFrames = 9;
                ClientActionStateMachine.comboStage = 2;
                ClientActionStateMachine.playLocalSound(player, "imaginary_branch:hutao_skill_attack_1");
                ForwardRush.execute(player, 0.5);
            }

            case 2 -> {
                ClientActionStateMachine.changeState("attack_2", 2, 20, Math.max(0, 10 - protectReduction));
                ClientActionStateMachine.movementLockFrames = 9;
                ClientActionStateMachine.comboStage = 3;
                ClientActionStateMachine.playLocalSound(player, "imaginary_branch:hutao_skill_attack_2");
                ForwardRush.execute(player, 0.5);
            }

            case 3 -> {
                ClientActionStateMachine.changeState("attack_3", 2, 20, Math.max(0, 10 - protectReduction));
                ClientActionStateMachine.movementLockFrames = 12;
                ClientActionStateMachine.comboStage = 4;
                ClientActionStateMachine.playLocalSound(player, "imaginary_branch:hutao_skill_attack_3");
                ForwardRush.execute(player, 0.5);
            }

            case 4 -> {
                // Stage 4 holds the longest movement lock, 30, against 9 to 15 for the other
                // stages.
                ClientActionStateMachine.changeState("attack_4", 2, 20, Math.max(0, 15 - protectReduction));
                ClientActionStateMachine.movementLockFrames = 30;
                ClientActionStateMachine.comboStage = 5;
                ClientActionStateMachine.playLocalSound(player, "imaginary_branch:hutao_skill_attack_4");
                ForwardRush.execute(player, 0.5);
            }

            case 5 -> {
                ClientActionStateMachine.changeState("attack_5", 2, 20, Math.max(0, 15 - protectReduction));
                ClientActionStateMachine.movementLockFrames = 15;
                ClientActionStateMachine.comboStage = 6;
                ClientActionStateMachine.playLocalSound(player, "imaginary_branch:hutao_skill_attack_5");
                ForwardRush.execute(player, 0.5);
            }

            case 6 -> {
                // The finisher passes 40 as the third changeState value where the other stages
                // pass 20, and resets comboStage to 1 so the next press starts the chain again.
                ClientActionStateMachine.changeState("attack_6", 2, 40, Math.max(0, 20 - protectReduction));
                ClientActionStateMachine.movementLockFrames = 12;
                ClientActionStateMachine.comboStage = 1;
                ClientActionStateMachine.playLocalSound(player, "imaginary_branch:hutao_skill_attack_6");
                ForwardRush.execute(player, 0.5);
            }
        }

        // 发送动画状态给服务端
        ImaginaryBranchMod.PACKET_HANDLER.sendToServer(new SyncAnimationMessage(player.m_19879_(), ClientActionStateMachine.currentState));
        ImaginaryBranchMod.PACKET_HANDLER.sendToServer(new HitRequestMessage(currentStage, "Hutao_Skill"));
    }
}
