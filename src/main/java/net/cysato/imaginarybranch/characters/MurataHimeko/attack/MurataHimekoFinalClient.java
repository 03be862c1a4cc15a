/*
 * Client side of the ultimate. When the locally known Final_Energy is at least 100, it switches to
 * the final animation state, queues the sound with a client delay of 8 and asks the server to run
 * the ultimate. With less energy nothing happens and no message is sent.
 */
package net.cysato.imaginarybranch.characters.MurataHimeko.attack;

import net.cysato.imaginarybranch.ImaginaryBranchMod;
import net.cysato.imaginarybranch.capability.ImaginaryBranchModVariables;
import net.cysato.imaginarybranch.client.action.ClientActionStateMachine;
import net.cysato.imaginarybranch.network.SyncAnimationMessage;
import net.cysato.imaginarybranch.network.UltimateRequestMessage;
import net.minecraft.world.entity.player.Player;

//payload:鼠泽终结技
public class MurataHimekoFinalClient {

    public static void execute(Player player) {
        player.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(cap -> {
            boolean hasEnergy = cap.Final_Energy >= 100.0;

            if (hasEnergy) {
                ClientActionStateMachine.changeState("final", 4, 100, 81);
                ClientActionStateMachine.queueClientWork(8, () -> {
                    ClientActionStateMachine.playLocalSound(player, "imaginary_branch:miyabi_final");
                });

                ImaginaryBranchMod.PACKET_HANDLER.sendToServer(new SyncAnimationMessage(player.m_19879_(), "final"));
                // MurataHimekoFinal checks Final_Energy itself, so the true flag only reports what
                // the client saw.
                ImaginaryBranchMod.PACKET_HANDLER.sendToServer(new UltimateRequestMessage("MurataHimeko", true));
            }
        });
    }
}
