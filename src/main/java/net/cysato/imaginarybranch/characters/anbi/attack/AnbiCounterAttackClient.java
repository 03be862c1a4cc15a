/*
 * Starts the counterattack on the client. It switches to the counter_attack state with 20
 * movement-lock frames, queues a 2.0 forward rush at delay 4 and the sound at 6, then sends the
 * animation sync and a CounterattackRequestMessage for Anbi. Both packets go out at once, before
 * the queued rush and sound run.
 */
package net.cysato.imaginarybranch.characters.anbi.attack;

import net.cysato.imaginarybranch.ImaginaryBranchMod;
import net.cysato.imaginarybranch.client.action.ClientActionStateMachine;
import net.cysato.imaginarybranch.network.CounterattackRequestMessage;
import net.cysato.imaginarybranch.network.SyncAnimationMessage;
import net.cysato.imaginarybranch.playerthings.global.ForwardRush;
import net.minecraft.world.entity.player.Player;

/*
 * 安比反击 客户端
 */
public class AnbiCounterAttackClient {
    public static void execute(Player player) {
        // 播放反击动画
        ClientActionStateMachine.changeState("counter_attack", 3, 88, 21);
        ClientActionStateMachine.movementLockFrames = 20;
        // 延迟发生位移
        ClientActionStateMachine.queueClientWork(4, () -> {
            ForwardRush.execute(player, 2.0);
        });
        // 播放音效
        ClientActionStateMachine.queueClientWork(6, () -> {
            ClientActionStateMachine.playLocalSound(player, "imaginary_branch:zhao_block_attack");
        });
        // 发送动画同步包到服务端
        ImaginaryBranchMod.PACKET_HANDLER.sendToServer(
                new SyncAnimationMessage(player.m_19879_(), "counter_attack"));
        // 发送反击请求到服务端（Anbi角色）
        ImaginaryBranchMod.PACKET_HANDLER.sendToServer(new CounterattackRequestMessage("Anbi"));

    }
}
