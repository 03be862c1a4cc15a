/*
 * Runs on the client when a basic attack is pressed. While the HUTAO_SKILL effect is active, the
 * press is handed to HutaoSkillComboClient. Otherwise it reads the shared static comboStage from
 * ClientActionStateMachine and plays that stage's animation state, sound and forward rush. It then
 * advances the stage, with 6 wrapping back to 1, and sends the server the new animation state plus
 * a hit request. The hit request carries the stage read before advancing, so it names the hit that
 * was just animated.
 */
package net.cysato.imaginarybranch.characters.hutao.attack;

import net.cysato.imaginarybranch.ImaginaryBranchMod;
import net.cysato.imaginarybranch.capability.ImaginaryBranchModVariables;
import net.cysato.imaginarybranch.client.action.ClientActionStateMachine;
import net.cysato.imaginarybranch.init.ImaginaryBranchModMobEffects;
import net.cysato.imaginarybranch.network.HitRequestMessage;
import net.cysato.imaginarybranch.network.SyncAnimationMessage;
import net.cysato.imaginarybranch.playerthings.global.ForwardRush;
import net.minecraft.world.entity.player.Player;

public class HutaoComboClient {

    public static void execute(Player player) {
        // 检查 Hutao 技能增益
        if (player.m_21023_(ImaginaryBranchModMobEffects.HUTAO_SKILL.get())) {
            HutaoSkillComboClient.execute(player);
            // This return skips the stage update and both packets, so nothing is sent from here
            // while the effect is active.
            return;
        }

        // --- 基础参数 ---
        int currentStage = ClientActionStateMachine.comboStage;

        // --- 处理透支同步深度逻辑 ---
        int protectReduction = 0;
        ImaginaryBranchModVariables.PlayerVariables cap =
                player.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
        // A sync depth of 2.0 or more sets the reduction to 8. The reduction is subtracted from
        // each stage's last changeState argument and clamped at 0; for example, stage 4 gives 15 -
        // 8 = 7 and stage 6 gives 20 - 8 = 12. A missing capability leaves the reduction at 0.
        if (cap != null && cap.Current_Sync_Depth >= 2.0) {
            protectReduction = 8;
        }

        // --- 按照当前段位动态更新状态机 ---
        switch (currentStage) {
            case 1:
                // --- 一段 ---
                ClientActionStateMachine.changeState("attack_1", 2, 20, Math.max(0, 10 - protectReduction));
                ClientActionStateMachine.movementLockFrames = 9;
                ClientActionStateMachine.comboStage = 2;

                ClientActionStateMachine.playLocalSound(player, "imaginary_branch:hutao_attack_1");
                ForwardRush.execute(player, 0.5);
                break;
            case 2:
                // --- 二段 ---
                ClientActionStateMachine.changeState("attack_2", 2, 20, Math.max(0, 10 - protectReduction));
                ClientActionStateMachine.movementLockFrames = 9;
                ClientActionStateMachine.comboStage = 3;

                ClientActionStateMachine.playLocalSound(player, "imaginary_branch:hutao_attack_2");
                ForwardRush.execute(player, 0.5);
                break;

            case 3:
                // --- 三段 ---
                ClientActionStateMachine.changeState("attack_3", 2, 20, Math.max(0, 10 - protectReduction));
                ClientActionStateMachine.movementLockFrames = 12;
                ClientActionStateMachine.comboStage = 4;

                ClientActionStateMachine.playLocalSound(player, "imaginary_branch:hutao_attack_3");
                ForwardRush.execute(player, 0.5);
                break;

            case 4:
                // --- 四段 ---
                ClientActionStateMachine.changeState("attack_4", 2, 20, Math.max(0, 15 - protectReduction));
                // Stage 4 locks movement for 30 frames, the longest of the six stages.
                ClientActionStateMachine.movementLockFrames = 30;
                ClientActionStateMachine.comboStage = 5;

                ClientActionStateMachine.playLocalSound(player, "imaginary_branch:hutao_attack_4");
                ForwardRush.execute(player, 0.5);
                break;

            case 5:
                // --- 五段 ---
                ClientActionStateMachine.changeState("attack_5", 2, 20, Math.max(0, 15 - protectReduction));
                ClientActionStateMachine.movementLockFrames = 15;
                ClientActionStateMachine.comboStage = 6;

                ClientActionStateMachine.playLocalSound(player, "imaginary_branch:hutao_attack_5");
                ForwardRush.execute(player, 0.5);
                break;

            case 6:
                // --- 六段 ---
                ClientActionStateMachine.changeState("attack_6", 2, 40, Math.max(0, 20 - protectReduction));
                ClientActionStateMachine.movementLockFrames = 12;
                // Resetting to 1 closes the six-step cycle, so the next press starts over at
                // attack_1.
                ClientActionStateMachine.comboStage = 1;

                ClientActionStateMachine.playLocalSound(player, "imaginary_branch:hutao_attack_6");
                ForwardRush.execute(player, 0.5);
                break;
        }

        // 通知服务器同步动画并请求判定
        ImaginaryBranchMod.PACKET_HANDLER.sendToServer(new SyncAnimationMessage(player.m_19879_(), ClientActionStateMachine.currentState));
        ImaginaryBranchMod.PACKET_HANDLER.sendToServer(new HitRequestMessage(currentStage, "Hutao"));
    }
}
