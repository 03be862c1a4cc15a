/*
 * Starts a sprint attack on the client. It locks movement, sets the action state, pushes the
 * player forward through ForwardRush with 2.5, plays the sound locally, and then asks the server
 * to sync the animation and run the attack for "Zhao".
 */
package net.cysato.imaginarybranch.characters.zhao.attack;

import net.cysato.imaginarybranch.ImaginaryBranchMod;
import net.cysato.imaginarybranch.client.action.ClientActionStateMachine;
import net.cysato.imaginarybranch.network.SprintAttackRequestMessage;
import net.cysato.imaginarybranch.network.SyncAnimationMessage;
import net.cysato.imaginarybranch.playerthings.global.ForwardRush;
import net.minecraft.world.entity.player.Player;

public class ZhaoRunAttackClient {

    public static void execute(Player player) {
        // 40-14 is 26, one more than the 25 passed as the last changeState argument.
        ClientActionStateMachine.movementLockFrames =40-14;

        ClientActionStateMachine.changeState("sprint_attack", 2, 25 + 40, 25);
        ForwardRush.execute(player, 2.5);

        ClientActionStateMachine.playLocalSound(player, "imaginary_branch:zhao_run_attack");

        ImaginaryBranchMod.PACKET_HANDLER.sendToServer(new SyncAnimationMessage(player.m_19879_(), "sprint_attack"));
        ImaginaryBranchMod.PACKET_HANDLER.sendToServer(new SprintAttackRequestMessage("Zhao"));
    }
}
