/*
 * Client side of the skill. From the locally known ZZZ_Energy_Skill it chooses the charged or
 * uncharged version, switches animation state, plays the sound and, when charged, applies a 2.0
 * forward rush. Both paths then send the resulting animation state and a skill request carrying
 * the client's energy flag.
 */
package net.cysato.imaginarybranch.characters.MurataHimeko.attack;

import net.cysato.imaginarybranch.ImaginaryBranchMod;
import net.cysato.imaginarybranch.capability.ImaginaryBranchModVariables;
import net.cysato.imaginarybranch.client.action.ClientActionStateMachine;
import net.cysato.imaginarybranch.network.SkillRequestMessage;
import net.cysato.imaginarybranch.network.SyncAnimationMessage;
import net.cysato.imaginarybranch.playerthings.global.ForwardRush;
import net.minecraft.world.entity.player.Player;

public class MurataHimekoSkillClient {

    public static void execute(Player player) {
        player.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(cap -> {
            // MurataHimekoSkill requires both this flag and its own ZZZ_Energy_Skill of at least
            // 20, so a mismatch there leads to the uncharged effect.
            boolean hasEnergy = cap.ZZZ_Energy_Skill>= 20.0 ;


            if (hasEnergy) {
                if (player.m_20142_()) {
                    ClientActionStateMachine.changeState("skill_energy", 2, 26, 18);
                    // The charged animation has two states: skill_energy starts now, and a client
                    // task at delay 20 switches to skill_energy_continue.
                    ClientActionStateMachine.queueClientWork(20, () -> {
                        ClientActionStateMachine.changeState("skill_energy_continue", 2, 20, 22);

                    });
                    ClientActionStateMachine.playLocalSound(player, "imaginary_branch:miyabi_skill");
                    ForwardRush.execute(player, 2.0); // 调用冲刺效果
                }
                else {
                    ClientActionStateMachine.changeState("skill_energy", 2, 26, 18);
                    ClientActionStateMachine.queueClientWork(20, () -> {
                        ClientActionStateMachine.changeState("skill_energy_continue", 2, 20, 22);

                    });
                    ClientActionStateMachine.playLocalSound(player, "imaginary_branch:miyabi_skill");
                    ForwardRush.execute(player, 2.0); // 调用冲刺效果
                }
            } else {
                // The uncharged path applies no forward rush.
                ClientActionStateMachine.changeState("skill_no_energy", 2, 44, 17);
                ClientActionStateMachine.playLocalSound(player, "imaginary_branch:miyabi_skill_no_energy");
            }

            // currentState is the state changeState just set, so the server receives skill_energy,
            // not the continue state that follows at delay 20.
            ImaginaryBranchMod.PACKET_HANDLER.sendToServer(new SyncAnimationMessage(player.m_19879_(), ClientActionStateMachine.currentState));
            ImaginaryBranchMod.PACKET_HANDLER.sendToServer(new SkillRequestMessage("MurataHimeko", hasEnergy));
        });



    }
}
