/*
 * Client side of the charged heavy attack. As the hold timer advances, it starts the charge
 * animation and sound at tick 6. Once the hold reaches 60 while still in the charge state, it
 * plays the release, syncs it, and asks the server for the heavy hit with the charge time.
 */
package net.cysato.imaginarybranch.characters.zhao.attack;

import net.cysato.imaginarybranch.ImaginaryBranchMod;
import net.cysato.imaginarybranch.client.action.ClientActionStateMachine;
import net.cysato.imaginarybranch.network.HeavyHitRequestMessage;
import net.cysato.imaginarybranch.network.SyncAnimationMessage;
import net.minecraft.world.entity.player.Player;

public class ZhaoSpAttackClient {
    public static void tickCharge(Player player, int holdTimer) {
        // Equality means the charge starts once per hold, and a press released before tick 6 never
        // starts it.
        if (holdTimer == 6) executeCharge(player);
        // Requiring the state to still be "heavy_attack" means a charge that was interrupted
        // (state changed) never releases, however long the button is held.
        if (holdTimer >= 60 && "heavy_attack".equals(ClientActionStateMachine.currentState)) {
            executeRelease(player, holdTimer);
            // Clearing the button flag and timer keeps the release from firing again on the next
            // tick.
            ClientActionStateMachine.isAttackButtonDown = false;
            ClientActionStateMachine.attackHoldTimer = 0;
        }
    }
    public static void executeCharge(Player player) {
        ClientActionStateMachine.changeState("heavy_attack", 2, 100, 100);
        ClientActionStateMachine.playLocalSound(player, "imaginary_branch:zhao_heavy_attack");
        ImaginaryBranchMod.PACKET_HANDLER.sendToServer(new SyncAnimationMessage(player.m_19879_(), "heavy_attack"));
    }
    public static void executeRelease(Player player, int chargeTime) {
        // The charge sound is stopped before the end sound starts so the two never overlap.
        ClientActionStateMachine.stopLocalSound(player, "imaginary_branch:zhao_heavy_attack");
        ClientActionStateMachine.movementLockFrames = 16;
        ClientActionStateMachine.changeState("heavy_attack_end", 2, 60, 15);
        ClientActionStateMachine.playLocalSound(player, "imaginary_branch:zhao_heavy_attack_end");
        ImaginaryBranchMod.PACKET_HANDLER.sendToServer(new SyncAnimationMessage(player.m_19879_(), "heavy_attack_end"));
        ImaginaryBranchMod.PACKET_HANDLER.sendToServer(new HeavyHitRequestMessage("Zhao", chargeTime));
    }
    public static void handleInterrupt(String interruptedState, Player player) {
        // Only an interrupted charge has a running charge sound to stop; other states are ignored.
        if ("heavy_attack".equals(interruptedState)) ClientActionStateMachine.stopLocalSound(player, "imaginary_branch:zhao_heavy_attack");
    }
}
