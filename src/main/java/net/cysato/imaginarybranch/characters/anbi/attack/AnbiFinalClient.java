/*
 * Starts the ultimate on the client, but only when the local capability copy holds at least 100
 * Final_Energy. It switches to final_full with 110 movement-lock frames, plays the sound, and
 * sends an animation sync followed by an UltimateRequestMessage. Below 100, or without the
 * capability, nothing happens and no packet is sent.
 */
package net.cysato.imaginarybranch.characters.anbi.attack;

import net.cysato.imaginarybranch.ImaginaryBranchMod;
import net.cysato.imaginarybranch.capability.ImaginaryBranchModVariables;
import net.cysato.imaginarybranch.client.action.ClientActionStateMachine;
import net.cysato.imaginarybranch.network.SyncAnimationMessage;
import net.cysato.imaginarybranch.network.UltimateRequestMessage;
import net.minecraft.world.entity.player.Player;

/*
 * 安比终结技 客户端
 */
public class AnbiFinalClient {
    public static void execute(Player player) {
        player.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
            boolean hasEnergy;
            if (capability.Final_Energy >= 100) {
                hasEnergy = true;
            } else {
                hasEnergy = false;
            }
            if (hasEnergy) {
                ClientActionStateMachine.changeState("final_full", 4, 120, 100);
                ClientActionStateMachine.movementLockFrames = 110;
                ClientActionStateMachine.playLocalSound(player, "imaginary_branch:anbi_final");
                // 发送动画同步包到服务端
                ImaginaryBranchMod.PACKET_HANDLER.sendToServer(
                        new SyncAnimationMessage(player.m_19879_(), "final_full"));
                // The flag is true on every send, because this branch runs only after the energy
                // check above.
                ImaginaryBranchMod.PACKET_HANDLER.sendToServer(new UltimateRequestMessage("Anbi", true));
            }
        });
    }
}
