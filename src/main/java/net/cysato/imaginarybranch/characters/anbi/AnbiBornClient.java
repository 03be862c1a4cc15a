/*
 * Starts Anbi's entrance on the client. It plays "gacha_start" locally at priority 2, then sends
 * the same animation name to the server with the player's id.
 */
package net.cysato.imaginarybranch.characters.anbi;

import net.cysato.imaginarybranch.ImaginaryBranchMod;
import net.cysato.imaginarybranch.client.action.ClientActionStateMachine;
import net.cysato.imaginarybranch.network.SyncAnimationMessage;
import net.minecraft.world.entity.player.Player;

/**
 * 城都暗守 - 登场出生 (Client)
 * 抽卡机式开场演出
 */
public class AnbiBornClient {

    public static void execute(Player player) {
        if (player == null) return;

        // 播放开场动作，优先级 2
        ClientActionStateMachine.changeState("gacha_start", 2, 90, 20);

        ImaginaryBranchMod.PACKET_HANDLER.sendToServer(new SyncAnimationMessage(player.m_19879_(), "gacha_start"));
    }
}
