/*
 * Starts Alice's counter on the client. It switches the state machine to "counter", locks movement
 * for 24 frames, and queues a sound at tick 6, a 1.0 push at tick 8 and a -3.0 push at tick 10. It
 * also queues the end state for tick 35, then sends the animation sync and a counterattack request
 * naming Alice.
 */
package net.cysato.imaginarybranch.characters.alice.attack;

import net.cysato.imaginarybranch.ImaginaryBranchMod;
import net.cysato.imaginarybranch.client.action.ClientActionStateMachine;
import net.cysato.imaginarybranch.network.CounterattackRequestMessage;
import net.cysato.imaginarybranch.network.SyncAnimationMessage;
import net.cysato.imaginarybranch.playerthings.global.ForwardRush;
import net.minecraft.world.entity.player.Player;

public class AliceCounterAttackClient {
    public static void execute(Player player) {
        // 1. 初始化动画状态机
        ClientActionStateMachine.changeState("counter", 3, 36, 24);
        ClientActionStateMachine.movementLockFrames = 24;

        // 2. 处理音效
        ClientActionStateMachine.queueClientWork(6, () -> {
            ClientActionStateMachine.playLocalSound(player, "imaginary_branch:alice_counter_attack");
        });
// 第一次往前突进 (第 8 tick)
        ClientActionStateMachine.queueClientWork(8, () -> {
            ForwardRush.execute(player, 1.0);
        });

// 第二次突进 (第 10 tick)，速度 -3.0
        ClientActionStateMachine.queueClientWork(10, () -> {
            ForwardRush.execute(player, -3.0);
        });


        // 3. 配置短后摇（在第 35 tick 衔接 End）
        ClientActionStateMachine.queueClientWork(35, () -> {
            // The end state is applied only while "counter" is still current, so an action started
            // during the counter is not replaced.
            if ("counter".equals(ClientActionStateMachine.currentState)) {
                ClientActionStateMachine.changeState("counter_end", 3, 81, 0);
                ImaginaryBranchMod.PACKET_HANDLER.sendToServer(new SyncAnimationMessage(player.m_19879_(), "counter_end"));
            }
        });

        // 底部公共发包
        ImaginaryBranchMod.PACKET_HANDLER.sendToServer(new SyncAnimationMessage(player.m_19879_(), "counter"));
        ImaginaryBranchMod.PACKET_HANDLER.sendToServer(new CounterattackRequestMessage("Alice"));
    }
}
