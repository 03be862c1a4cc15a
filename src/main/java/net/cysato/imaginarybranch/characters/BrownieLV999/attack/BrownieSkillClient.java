/*
 * Starts the Brownie skill on the client. It decides from the local ZZZ_Energy_Skill whether the
 * player has energy, sets the matching animation state and movement lock in
 * ClientActionStateMachine, then sends the animation and the skill request to the server, where
 * BrownieSkill repeats the energy check.
 */
package net.cysato.imaginarybranch.characters.BrownieLV999.attack;

import net.cysato.imaginarybranch.ImaginaryBranchMod;
import net.cysato.imaginarybranch.capability.ImaginaryBranchModVariables;
import net.cysato.imaginarybranch.client.action.ClientActionStateMachine;
import net.cysato.imaginarybranch.network.SkillRequestMessage;
import net.cysato.imaginarybranch.network.SyncAnimationMessage;
import net.cysato.imaginarybranch.playerthings.global.ForwardRush;
import net.minecraft.world.entity.player.Player;

public class BrownieSkillClient {

    public static void execute(Player player, String phase) {
        player.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(vars -> {
            // This uses the same threshold of 20 as the server. The flag is sent along, and the
            // server drops the request if its own value disagrees.
            boolean hasEnergy = vars.ZZZ_Energy_Skill >= 20;
            if ("BrownieA".equals(phase)) {
                if (!hasEnergy) {
                    ClientActionStateMachine.changeState("stage_2_on", 2, 30, 25);
                    // Lock lengths are in frames: 22 + 12 = 34 here, 32 + 12 = 44 for the attack,
                    // and 80 for sp_skill.
                    ClientActionStateMachine.movementLockFrames = 22 + 12;
                } else {
                    ClientActionStateMachine.changeState("attack_g2_3", 2, 40, 35);
                    ClientActionStateMachine.movementLockFrames = 32 + 12;
                    ClientActionStateMachine.playLocalSound(player, "imaginary_branch:brownie_attack_2");
                    ForwardRush.execute(player, 0.5);
                }
            } else if ("BrownieS".equals(phase)) {
                if (!hasEnergy) {
                    ClientActionStateMachine.changeState("stage_2_off", 2, 30, 25);
                    ClientActionStateMachine.movementLockFrames = 22 + 12;
                } else {
                    ClientActionStateMachine.changeState("sp_skill", 2, 80, 80);
                    ClientActionStateMachine.movementLockFrames = 80;
                }
            } else {
                // An unknown phase returns before any packet is sent.
                return;
            }
            // The animation sync carries the state set just above, so it has to follow
            // changeState. It is sent before the skill request.
            ImaginaryBranchMod.PACKET_HANDLER.sendToServer(new SyncAnimationMessage(player.m_19879_(),
                    ClientActionStateMachine.currentState));
            ImaginaryBranchMod.PACKET_HANDLER.sendToServer(new SkillRequestMessage(phase, hasEnergy));
        });
    }
}
