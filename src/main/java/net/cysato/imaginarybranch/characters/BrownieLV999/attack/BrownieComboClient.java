/*
 * Drives a Brownie combo press on the client. It reads the shared
 * ClientActionStateMachine.comboStage and checks whether Current_Sync_Depth is at least 5. A phase
 * handler then sets the animation state, movement lock, forward rush, sound and next stage, and
 * the result is reported to the server. Because the handlers overwrite the shared comboStage, the
 * stage read at the start is the one the server receives. In form A the next stage is a random
 * different stage, while S and Final cycle 1, 2, 3 and back to 1.
 */
package net.cysato.imaginarybranch.characters.BrownieLV999.attack;

import java.util.Random;

import net.cysato.imaginarybranch.ImaginaryBranchMod;
import net.cysato.imaginarybranch.capability.ImaginaryBranchModVariables;
import net.cysato.imaginarybranch.client.action.ClientActionStateMachine;
import net.cysato.imaginarybranch.network.HitRequestMessage;
import net.cysato.imaginarybranch.network.SyncAnimationMessage;
import net.cysato.imaginarybranch.playerthings.global.ForwardRush;
import net.minecraft.world.entity.player.Player;

public class BrownieComboClient {
    /**
     * One shared generator feeds the next-stage pick and the sound choice in form A, and the sound
     * for the S opener.
     */
    private static final Random RANDOM = new Random();

    public static void execute(Player player, String phase) {
        int currentStage = ClientActionStateMachine.comboStage;

        // Falls back to false when the capability is absent, so the slower timings are used.
        boolean Depth5 = player.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null).map(cap -> cap.Current_Sync_Depth >= 5.0).orElse(false);

        if ("BrownieA".equals(phase)) {
            handlePhaseA(player, currentStage, Depth5);
        } else if ("BrownieS".equals(phase)) {
            handlePhaseS(player, currentStage, Depth5);
        } else if ("BrownieFinal".equals(phase)) {
            handlePhaseFinal(player, currentStage, Depth5);
        }

        // The animation sync carries the state the handler just set, while the hit request carries
        // the stage from before this press. Sending comboStage here instead would make the server
        // resolve the following hit.
        ImaginaryBranchMod.PACKET_HANDLER.sendToServer(new SyncAnimationMessage(player.m_19879_(), ClientActionStateMachine.currentState));
        ImaginaryBranchMod.PACKET_HANDLER.sendToServer(new HitRequestMessage(currentStage, phase));
    }

    private static void handlePhaseA(Player player, int currentStage, boolean Depth5) {
        int nextStage;
        // The next stage is one of the two stages other than the current one, with even odds. A
        // stage outside 1 to 3 falls into the last branch and picks 1 or 2.
        if (currentStage == 1) nextStage = RANDOM.nextBoolean() ? 2 : 3;
        else if (currentStage == 2) nextStage = RANDOM.nextBoolean() ? 1 : 3;
        else nextStage = RANDOM.nextBoolean() ? 1 : 2;

        String sound = RANDOM.nextBoolean() ? "imaginary_branch:brownie_attack_1" : "imaginary_branch:brownie_attack_1_2";

        // For a stage outside 1 to 3 no case matches, yet the sound still plays and comboStage
        // becomes 1 or 2, which brings the combo back into range.
        switch (currentStage) {
            case 1 -> {
                // Sync depth 5 only shortens the last changeState argument, 7 instead of 15. The
                // movement lock stays at 40, or 35 at stage 2.
                if (Depth5) ClientActionStateMachine.changeState("attack_1", 2, 40, 7);
                else ClientActionStateMachine.changeState("attack_1", 2, 40, 15);
                ClientActionStateMachine.movementLockFrames = 40; ForwardRush.execute(player, 0.5);
            }
            case 2 -> {
                if (Depth5) ClientActionStateMachine.changeState("attack_2", 2, 40, 7);
                else ClientActionStateMachine.changeState("attack_2", 2, 40, 15);
                ClientActionStateMachine.movementLockFrames = 35; ForwardRush.execute(player, 0.5);
            }
            case 3 -> {
                if (Depth5) ClientActionStateMachine.changeState("attack_3", 2, 40, 7);
                else ClientActionStateMachine.changeState("attack_3", 2, 40, 15);
                ClientActionStateMachine.movementLockFrames = 40; ForwardRush.execute(player, 0.5);
            }
        }
        ClientActionStateMachine.playLocalSound(player, sound);
        ClientActionStateMachine.comboStage = nextStage;
    }

    private static void handlePhaseS(Player player, int currentStage, boolean Depth5) {
        // Unlike form A, this switch writes comboStage inside each case, so a stage outside 1 to 3
        // plays nothing and leaves the stage unchanged.
        switch (currentStage) {
            case 1 -> {
                if (Depth5) ClientActionStateMachine.changeState("attack_g2_1", 2, 30, 8);
                else ClientActionStateMachine.changeState("attack_g2_1", 2, 30, 10);
                ClientActionStateMachine.movementLockFrames = 30; ClientActionStateMachine.comboStage = 2; ForwardRush.execute(player, 0.5); ClientActionStateMachine.playLocalSound(player, RANDOM.nextBoolean() ? "imaginary_branch:brownie_attack_1" : "imaginary_branch:brownie_attack_1_2");
            }
            case 2 -> {
                // The middle S hit has no depth-5 variant, and its sound is delayed by 10 through
                // queueClientWork.
                ClientActionStateMachine.changeState("attack_g2_2", 2, 30, 15);
                ClientActionStateMachine.movementLockFrames = 35; ClientActionStateMachine.comboStage = 3; ForwardRush.execute(player, 0.5);
                ClientActionStateMachine.queueClientWork(10, () -> ClientActionStateMachine.playLocalSound(player, "imaginary_branch:brownie_attack_1"));
            }
            case 3 -> {
                if (Depth5) ClientActionStateMachine.changeState("attack_g2_3", 2, 40, 23);
                else ClientActionStateMachine.changeState("attack_g2_3", 2, 40, 35);
                // The finisher sets comboStage back to 1, so the next S press restarts the chain.
                ClientActionStateMachine.movementLockFrames = 44; ClientActionStateMachine.comboStage = 1; ForwardRush.execute(player, 0.5); ClientActionStateMachine.playLocalSound(player, "imaginary_branch:brownie_attack_2");
            }
        }
    }

    private static void handlePhaseFinal(Player player, int currentStage, boolean Depth5) {
        // Final follows the same fixed 1, 2, 3 cycle; only its first hit calls ForwardRush, with
        // 2.0 instead of 0.5.
        switch (currentStage) {
            case 1 -> {
                if (Depth5) ClientActionStateMachine.changeState("final_attack_1", 2, 50, 30);
                else ClientActionStateMachine.changeState("final_attack_1", 2, 50, 40);
                ClientActionStateMachine.movementLockFrames = 40; ClientActionStateMachine.comboStage = 2; ForwardRush.execute(player, 2.0); ClientActionStateMachine.playLocalSound(player, "imaginary_branch:brownie_final_attack_1");
            }
            case 2 -> {
                // Depth 5 shortens the last argument most here, 15 instead of 40.
                if (Depth5) ClientActionStateMachine.changeState("final_attack_2", 2, 50, 15);
                else ClientActionStateMachine.changeState("final_attack_2", 2, 50, 40);
                ClientActionStateMachine.movementLockFrames = 40; ClientActionStateMachine.comboStage = 3; ClientActionStateMachine.playLocalSound(player, "imaginary_branch:brownie_final_attack_2");
            }
            case 3 -> {
                if (Depth5) ClientActionStateMachine.changeState("final_attack_3", 2, 35, 10);
                else ClientActionStateMachine.changeState("final_attack_3", 2, 35, 20);
                ClientActionStateMachine.movementLockFrames = 20; ClientActionStateMachine.comboStage = 1; ClientActionStateMachine.playLocalSound(player, "imaginary_branch:brownie_final_attack_3");
            }
        }
    }
}
