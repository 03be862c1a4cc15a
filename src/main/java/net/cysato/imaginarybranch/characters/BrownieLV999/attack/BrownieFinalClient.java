/*
 * Decides on the client whether the ultimate press starts or ends Brownie's final form, using the
 * same test the server applies. At least 100 Final_Energy in form A or S starts it, and form
 * BrownieFinal ends it. Each branch plays its local state, movement lock and sound, then sends an
 * animation sync and an UltimateRequestMessage with true to start or false to end.
 */
package net.cysato.imaginarybranch.characters.BrownieLV999.attack;

import net.cysato.imaginarybranch.ImaginaryBranchMod;
import net.cysato.imaginarybranch.capability.ImaginaryBranchModVariables;
import net.cysato.imaginarybranch.client.action.ClientActionStateMachine;
import net.cysato.imaginarybranch.network.SyncAnimationMessage;
import net.cysato.imaginarybranch.network.UltimateRequestMessage;
import net.minecraft.world.entity.player.Player;

public class BrownieFinalClient {
    public static void execute(Player player) {
        player.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(vars -> {
            String renderType = vars.Player_Render_Type;
            boolean canActivate = vars.Final_Energy >= 100.0 && ("BrownieS".equals(renderType) || "BrownieA".equals(renderType));
            // The two flags cannot both hold because they need different render types; when
            // neither holds, nothing is played or sent.
            boolean isDeactivation = "BrownieFinal".equals(renderType);

            if (canActivate) {
                // The 110 here and the 140 below match the damage_immunity values the server sets
                // for the start and the end.
                ClientActionStateMachine.changeState("final_start", 4, 110, 109);
                ClientActionStateMachine.movementLockFrames = 109;
                ClientActionStateMachine.playLocalSound(player, "imaginary_branch:brownie_final_start");

                ImaginaryBranchMod.PACKET_HANDLER.sendToServer(new SyncAnimationMessage(player.m_19879_(), "final_start"));
                ImaginaryBranchMod.PACKET_HANDLER.sendToServer(new UltimateRequestMessage("Brownie", true));

            } else if (isDeactivation) {
                ClientActionStateMachine.changeState("final_final", 4, 140, 139);
                ClientActionStateMachine.movementLockFrames = 139;
                ClientActionStateMachine.playLocalSound(player, "imaginary_branch:brownie_final_final");

                ImaginaryBranchMod.PACKET_HANDLER.sendToServer(new SyncAnimationMessage(player.m_19879_(), "final_final"));
                ImaginaryBranchMod.PACKET_HANDLER.sendToServer(new UltimateRequestMessage("Brownie", false));
            }
        });
    }
}
