/*
 * Fires the SP combo attack through AnbiComboClient once the hold timer reaches 6 and the state
 * machine allows interruption.
 */
package net.cysato.imaginarybranch.characters.anbi.attack;

import net.cysato.imaginarybranch.client.action.ClientActionStateMachine;
import net.minecraft.world.entity.player.Player;

public class AnbiSpAttackClient {
    public static void tickCharge(Player player, int holdTimer) {
        if (holdTimer >= 6 && ClientActionStateMachine.canInterrupt(2)) {
            executeSpAttack(player);
            // Clearing the flag and the timer stops a still-held key from firing it again on the
            // next call.
            ClientActionStateMachine.isAttackButtonDown = false;
            ClientActionStateMachine.attackHoldTimer = 0;
        }
    }

    public static void executeSpAttack(Player player) {
        // 调用 AnbiComboClient，传入 true 启用 SP 模式
        AnbiComboClient.execute(player, true);
    }

    public static void handleInterrupt(String interruptedState, Player player) {}
}
