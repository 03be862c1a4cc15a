/*
 * Switches the local client state machine to the born animation immediately, then sends the
 * player's entity id and the same animation name to the server.
 */
package net.cysato.imaginarybranch.characters.miyabi;

import net.cysato.imaginarybranch.ImaginaryBranchMod;
import net.cysato.imaginarybranch.client.action.ClientActionStateMachine;
import net.cysato.imaginarybranch.network.SyncAnimationMessage;
import net.minecraft.world.entity.player.Player;

public class MiyabiBornClient {
    public static void execute(Player player) {
        // A null player returns before the state machine is touched or anything is sent.
        if (player == null) return;

        // 立刻在客户端将模型状态机切换到 born 动画
        ClientActionStateMachine.changeState("born", 2, 60, 20);

        // 向服务端发包，同步动画
        ImaginaryBranchMod.PACKET_HANDLER.sendToServer(new SyncAnimationMessage(player.m_19879_(), "born"));
    }
}
