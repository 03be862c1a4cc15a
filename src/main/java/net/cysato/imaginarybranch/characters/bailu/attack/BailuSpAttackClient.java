/*
 * Client-side heavy attack for Bailu: tickCharge fires executeSpAttack when the hold counter is
 * exactly 6. It then clears the shared ClientActionStateMachine button flag and hold timer.
 * executeSpAttack switches the local state to "heavy_1", locks movement for 26 frames and sends
 * two messages to the server.
 */
package net.cysato.imaginarybranch.characters.bailu.attack;

import net.cysato.imaginarybranch.ImaginaryBranchMod;
import net.cysato.imaginarybranch.client.action.ClientActionStateMachine;
import net.cysato.imaginarybranch.network.HeavyHitRequestMessage;
import net.cysato.imaginarybranch.network.SyncAnimationMessage;
import net.minecraft.world.entity.player.Player;

public class BailuSpAttackClient {

    // 执行蓄力与攻击逻辑
    public static void tickCharge(Player player, int holdTimer) {
        // --- 蓄力逻辑 ---
        if (holdTimer == 6) {
            // 蓄力满 6 tick，释放重击 (heavy_1)

            executeSpAttack(player);

            // 强制中断底层的点击锁和蓄力时间
            ClientActionStateMachine.isAttackButtonDown = false;
            // Zeroing the timer means the == 6 test matches only once each time the counter climbs
            // from 0, so a held button yields one heavy hit.
            ClientActionStateMachine.attackHoldTimer = 0;
        }
    }

    // 执行重击逻辑
    public static void executeSpAttack(Player player) {

        // "heavy_1" is listed in BailuAnmiControlor.SPECIAL_ANIMS, so BailuDisplay switches to it
        // with a zero-tick transition and BailuModel stops head tracking while it plays.
        ClientActionStateMachine.changeState("heavy_1", 2, 35, 25);
        ClientActionStateMachine.movementLockFrames = 26;


        ImaginaryBranchMod.PACKET_HANDLER.sendToServer(new SyncAnimationMessage(player.m_19879_(), "heavy_1"));
        ImaginaryBranchMod.PACKET_HANDLER.sendToServer(new HeavyHitRequestMessage("Bailu",0));

    }
}
