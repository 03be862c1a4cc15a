/*
 * Plays one step of the Bailu basic-attack chain on the client. It reads the shared
 * ClientActionStateMachine stage; sets the matching animation state, movement lock, sound and
 * forward pushes; and advances the stage in a 1, 2, 3, 4, 1 cycle. It then sends the animation
 * state and a hit request to the server.
 */
package net.cysato.imaginarybranch.characters.bailu.attack;

import net.cysato.imaginarybranch.ImaginaryBranchMod;
import net.cysato.imaginarybranch.client.action.ClientActionStateMachine;
import net.cysato.imaginarybranch.network.HitRequestMessage;
import net.cysato.imaginarybranch.network.SyncAnimationMessage;
import net.cysato.imaginarybranch.playerthings.global.ForwardRush;
import net.minecraft.world.entity.player.Player;

public class BailuComboClient {

    public static void execute(Player player) {
        // The stage is copied before the switch, so the hit request carries the stage just played,
        // not the advanced one. An unexpected value skips the switch, but both packets are still
        // sent.
        int comboStage = ClientActionStateMachine.comboStage;

        switch (comboStage) {
            case 1 -> {
                // 一段重叠爆发
                ClientActionStateMachine.changeState("attack_1", 2, 20, 15);
                ClientActionStateMachine.movementLockFrames = 14;
                ClientActionStateMachine.comboStage = 2;
                ClientActionStateMachine.playLocalSound(player, "imaginary_branch:bailu_attack_1");
                ForwardRush.execute(player, 1);
            }

            case 2 -> {
                // 第二段胸部重击，第 0 帧推进 2 格，第 5/10 帧各推进 1 格
                ClientActionStateMachine.changeState("attack_2", 2, 40, 25);
                ClientActionStateMachine.movementLockFrames = 28;
                ClientActionStateMachine.comboStage = 3;

                ClientActionStateMachine.playLocalSound(player, "imaginary_branch:zhao_attack_2");
                ForwardRush.execute(player, 2);
                // The two queued pushes add to the immediate push of 2, giving 4 in total across
                // frames 0, 5 and 10.
                ClientActionStateMachine.queueClientWork(5, () -> ForwardRush.execute(player, 1));
                ClientActionStateMachine.queueClientWork(10, () -> ForwardRush.execute(player, 1));
            }

            case 3 -> {
                // 第三段多段重叠爆发
                ClientActionStateMachine.changeState("attack_3", 2, 30, 15);
                ClientActionStateMachine.movementLockFrames = 17;
                ClientActionStateMachine.comboStage = 4;
                ClientActionStateMachine.playLocalSound(player, "imaginary_branch:bailu_attack_3");

                // “向前弹一下，再往后弹回来一点”
                ClientActionStateMachine.queueClientWork(2, () -> ForwardRush.execute(player, 1.5));
                // The two pushes sum to -0.5, so this stage ends with a slight net movement
                // backward.
                ClientActionStateMachine.queueClientWork(6, () -> ForwardRush.execute(player, -2.0));
            }

            case 4 -> {
                // 第四段声波，在第 5 帧延迟播放音效
                ClientActionStateMachine.changeState("attack_4", 2, 50, 14);
                ClientActionStateMachine.movementLockFrames = 16;
                // Stage 4 wraps back to 1, so the next attack starts the chain again.
                ClientActionStateMachine.comboStage = 1;

                ClientActionStateMachine.queueClientWork(5, () ->
                    ClientActionStateMachine.playLocalSound(player, "minecraft:entity.warden.sonic_boom")
                );
            }
        }

        // 发包同步至服务端：动作状态和攻击判定
        ImaginaryBranchMod.PACKET_HANDLER.sendToServer(new SyncAnimationMessage(player.m_19879_(), ClientActionStateMachine.currentState));
        // Both packets are sent after the switch, so the SyncAnimationMessage above already
        // carries the state set by changeState.
        ImaginaryBranchMod.PACKET_HANDLER.sendToServer(new HitRequestMessage(comboStage, "Bailu"));
    }
}
