/*
 * Drives the hold-to-charge special attack on the client: tickCharge fires executeSpAttack once
 * the hold timer reaches 6 and the state machine allows an interrupt at level 2. executeSpAttack
 * then picks an animation, sets the state, queues three delayed forward rushes and notifies the
 * server.
 */
package net.cysato.imaginarybranch.characters.hutao.attack;

import net.cysato.imaginarybranch.ImaginaryBranchMod;
import net.cysato.imaginarybranch.capability.ImaginaryBranchModVariables;
import net.cysato.imaginarybranch.client.action.ClientActionStateMachine;
import net.cysato.imaginarybranch.network.HeavyHitRequestMessage;
import net.cysato.imaginarybranch.network.SyncAnimationMessage;
import net.cysato.imaginarybranch.playerthings.global.ForwardRush;
import net.minecraft.world.entity.player.Player;

public class HutaoSpAttackClient {
    private static boolean altAnimToggle = false;

    public static void tickCharge(Player player, int holdTimer) {
        if (holdTimer >= 6 && ClientActionStateMachine.canInterrupt(2)) {
            executeSpAttack(player);
            // The button flag and hold timer are cleared so the next charge counts from zero.
            ClientActionStateMachine.isAttackButtonDown = false;
            ClientActionStateMachine.attackHoldTimer = 0;
        }
    }

    public static void executeSpAttack(Player player) {
        int protectReduction = 0;
        ImaginaryBranchModVariables.PlayerVariables cap = player.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
        // At Current_Sync_Depth 1 or more the fourth changeState value drops from 20 to 10.
        if (cap != null && cap.Current_Sync_Depth >= 1.0) {
            protectReduction = 10;
        }

        // The static toggle is shared by every call on this client and alternates the animation:
        // the first call picks sp_attack2, the second sp_attack.
        altAnimToggle = !altAnimToggle;
        String anim = altAnimToggle ? "sp_attack2" : "sp_attack";

        ClientActionStateMachine.changeState(anim, 2, 25, Math.max(0, 20 - protectReduction));
        ClientActionStateMachine.movementLockFrames = 15;
        ClientActionStateMachine.playLocalSound(player, "imaginary_branch:hutao_sp_attack");

        // 客户端分段位移（排队延迟执行）
        ClientActionStateMachine.queueClientWork(4, () -> ForwardRush.execute(player, 1.5, false));
        ClientActionStateMachine.queueClientWork(6, () -> ForwardRush.execute(player, 2.0, false));
        ClientActionStateMachine.queueClientWork(8, () -> ForwardRush.execute(player, 2.5, false));

        ImaginaryBranchMod.PACKET_HANDLER.sendToServer(new SyncAnimationMessage(player.m_19879_(), anim));
        ImaginaryBranchMod.PACKET_HANDLER.sendToServer(new HeavyHitRequestMessage("Hutao", 0));
    }

    public static void handleInterrupt(String interruptedState, Player player) {
    }
}
