/*
 * Starts a final move on the client, but only when the local capability shows at least 100
 * Final_Energy. It switches the action state, plays the sound locally, then sends two messages to
 * the server: one to sync the "final" animation and one requesting the move for "Zhao" with true
 * as its flag.
 */
package net.cysato.imaginarybranch.characters.zhao.attack;

import net.cysato.imaginarybranch.ImaginaryBranchMod;
import net.cysato.imaginarybranch.capability.ImaginaryBranchModVariables;
import net.cysato.imaginarybranch.client.action.ClientActionStateMachine;
import net.cysato.imaginarybranch.network.SyncAnimationMessage;
import net.cysato.imaginarybranch.network.UltimateRequestMessage;
import net.minecraft.world.entity.player.Player;

public class ZhaoFinalClient {
    public static void execute(Player player) {
        player.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(vars -> {
            boolean hasEnergy = vars.Final_Energy >= 100.0;

            if (hasEnergy) {
                // The last argument, 66 * 2 - 1, evaluates to 131.
                ClientActionStateMachine.changeState("final", 4, 150, 66 * 2 - 1);

                ClientActionStateMachine.playLocalSound(player, "imaginary_branch:zhao_final");

                ImaginaryBranchMod.PACKET_HANDLER.sendToServer(new SyncAnimationMessage(player.m_19879_(), "final"));
                ImaginaryBranchMod.PACKET_HANDLER.sendToServer(new UltimateRequestMessage("Zhao", true));
            }
        });
    }
}
