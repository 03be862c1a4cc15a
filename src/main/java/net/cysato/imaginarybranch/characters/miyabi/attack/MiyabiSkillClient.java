/*
 * Client side of the skill: it picks an animation and sounds from the local ZZZ_Energy_Skill (at
 * least 20) and the sprint state. It then always sends the resulting animation state and a skill
 * request carrying the energy flag, so the server runs either its charged path or its uncharged
 * path.
 */
package net.cysato.imaginarybranch.characters.miyabi.attack;

import net.cysato.imaginarybranch.ImaginaryBranchMod;
import net.cysato.imaginarybranch.capability.ImaginaryBranchModVariables;
import net.cysato.imaginarybranch.client.action.ClientActionStateMachine;
import net.cysato.imaginarybranch.network.SkillRequestMessage;
import net.cysato.imaginarybranch.network.SyncAnimationMessage;
import net.cysato.imaginarybranch.playerthings.global.ForwardRush;
import net.minecraft.world.entity.player.Player;

public class MiyabiSkillClient {

    public static void execute(Player player) {
        player.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {

            boolean hasEnergy = capability.ZZZ_Energy_Skill >= 20;
            if (hasEnergy){
                // Sprinting selects the short "skill_energy" state plus a ForwardRush of 2; the
                // server checks sprinting again on its own.
                if (player.m_20142_()) {
                    // sprint attack
                    ClientActionStateMachine.changeState("skill_energy", 2, 25, 15);
                    ClientActionStateMachine.playLocalSound(player, "imaginary_branch:miyabi_skill");

                    ForwardRush.execute(player, 2);

                } else {
                    // line attack
                    ClientActionStateMachine.changeState("skill_energy_continue", 2, 60, 34);

                    ClientActionStateMachine.playLocalSound(player, "imaginary_branch:miyabi_skill_no_energy");
                    // The line attack plays a second sound after 20, on top of the one played at
                    // once.
                    ClientActionStateMachine.queueClientWork(20, () -> {
                        ClientActionStateMachine.playLocalSound(player, "imaginary_branch:miyabi_attack_4");
                    });
                }
            }else{
                // Without energy the request is still sent, because the server's uncharged branch
                // is what grants skill energy and Final_Energy for the press.
                ClientActionStateMachine.changeState("skill_no_energy", 2, 44, 17);

                ClientActionStateMachine.playLocalSound(player, "imaginary_branch:miyabi_skill_no_energy");
            }
            // sync to server
            ImaginaryBranchMod.PACKET_HANDLER.sendToServer(new SyncAnimationMessage(player.m_19879_(),ClientActionStateMachine.currentState));
            //trigger to server
            ImaginaryBranchMod.PACKET_HANDLER.sendToServer(new SkillRequestMessage("Miyabi",hasEnergy));
        });
    }
}
