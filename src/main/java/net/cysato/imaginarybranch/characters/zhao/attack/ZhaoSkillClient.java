/*
 * Client-side handler for the skill input. It reads the player's skill energy and picks an
 * energized or unenergized action, then drives the local action state machine, sound and forward
 * dashes. Afterwards it sends the server the resulting animation state and which variant was used.
 * The energized variant schedules extra rushes on later frames through the state machine's work
 * queue, while the unenergized one alternates between two animations.
 */
package net.cysato.imaginarybranch.characters.zhao.attack;

import net.cysato.imaginarybranch.ImaginaryBranchMod;
import net.cysato.imaginarybranch.capability.ImaginaryBranchModVariables;
import net.cysato.imaginarybranch.client.action.ClientActionStateMachine;
import net.cysato.imaginarybranch.network.SkillRequestMessage;
import net.cysato.imaginarybranch.network.SyncAnimationMessage;
import net.cysato.imaginarybranch.playerthings.global.ForwardRush;
import net.minecraft.world.entity.player.Player;

public class ZhaoSkillClient {
    /**
     * Static, so one toggle is shared by every call; it flips before use, so starting from false
     * the first unenergized skill plays "skill_no_energy", the next "skill_no_energy_2", and so
     * on.
     */
    private static boolean altAnimToggle = false;

    public static void execute(Player player) {
        player.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(vars -> {
            // Energy is only compared against 20 here, not deducted; the server learns the outcome
            // through the flag sent at the end.
            boolean hasEnergy = vars.ZZZ_Energy_Skill >= 20.0;
            if (hasEnergy) {
                ClientActionStateMachine.movementLockFrames = 56;
                ClientActionStateMachine.changeState("skill_energy", 2, 60, 55);
                ClientActionStateMachine.playLocalSound(player, "imaginary_branch:zhao_skill");
                // One rush fires now and four more are queued at frames 10, 18, 25 and 38, giving
                // five pushes of strength 1.0 inside the 56-frame movement lock.
                ForwardRush.execute(player, 1.0);
                ClientActionStateMachine.queueClientWork(10, () -> ForwardRush.execute(player, 1.0));
                ClientActionStateMachine.queueClientWork(18, () -> ForwardRush.execute(player, 1.0));
                ClientActionStateMachine.queueClientWork(25, () -> ForwardRush.execute(player, 1.0));
                ClientActionStateMachine.queueClientWork(38, () -> ForwardRush.execute(player, 1.0));
            } else {
                altAnimToggle = !altAnimToggle;
                String anim = altAnimToggle ? "skill_no_energy" : "skill_no_energy_2";
                ClientActionStateMachine.movementLockFrames = 21;
                ClientActionStateMachine.changeState(anim, 2, 40, 20);
                ClientActionStateMachine.playLocalSound(player, "imaginary_branch:zhao_skill_no_energy");
                ForwardRush.execute(player, 1.5);
            }
            // Sent after changeState, so currentState already holds the animation chosen above.
            ImaginaryBranchMod.PACKET_HANDLER.sendToServer(new SyncAnimationMessage(player.m_19879_(), ClientActionStateMachine.currentState));
            ImaginaryBranchMod.PACKET_HANDLER.sendToServer(new SkillRequestMessage("Zhao", hasEnergy));
        });
    }
}
