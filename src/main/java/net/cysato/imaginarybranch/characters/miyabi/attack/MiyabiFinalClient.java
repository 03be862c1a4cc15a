/*
 * Client side of the ultimate: if the local copy of Final_Energy is at least 100, it switches the
 * action state to "final", plays the sound after 8, and sends first the animation sync and then
 * the ultimate request to the server, which checks the energy again itself.
 */
package net.cysato.imaginarybranch.characters.miyabi.attack;

import net.cysato.imaginarybranch.ImaginaryBranchMod;
import net.cysato.imaginarybranch.capability.ImaginaryBranchModVariables;
import net.cysato.imaginarybranch.client.action.ClientActionStateMachine;
import net.cysato.imaginarybranch.network.SyncAnimationMessage;
import net.cysato.imaginarybranch.network.UltimateRequestMessage;
import net.minecraft.world.entity.player.Player;

public class MiyabiFinalClient {

    public static void execute(Player player) {
        player.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {

            boolean hasEnergy = capability.Final_Energy >= 100;
            if (hasEnergy){
                ClientActionStateMachine.changeState("final", 4, 100, 81);
                ClientActionStateMachine.queueClientWork(8, () -> {
                    ClientActionStateMachine.playLocalSound(player, "imaginary_branch:miyabi_final");
                });
                // Below 100 nothing is sent at all, so the flag in the request that follows is
                // always true.
                ImaginaryBranchMod.PACKET_HANDLER.sendToServer(new SyncAnimationMessage(player.m_19879_(), "final"));
                // trigger to server

                ImaginaryBranchMod.PACKET_HANDLER.sendToServer(new UltimateRequestMessage("Miyabi",hasEnergy));

            }
        });
    }
}
