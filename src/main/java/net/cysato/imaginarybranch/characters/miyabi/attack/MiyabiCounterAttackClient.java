/*
 * Client side of the counterattack: it switches to block_fight_back, schedules a forward rush
 * after 4 client ticks and a sound after 6, then sends the animation sync and the counterattack
 * request right away. The 6-tick sound delay matches the 6-tick hit delay in MiyabiCounterAttack.
 */
package net.cysato.imaginarybranch.characters.miyabi.attack;

import net.cysato.imaginarybranch.ImaginaryBranchMod;
import net.cysato.imaginarybranch.client.action.ClientActionStateMachine;
import net.cysato.imaginarybranch.network.CounterattackRequestMessage;
import net.cysato.imaginarybranch.network.SyncAnimationMessage;
import net.cysato.imaginarybranch.playerthings.global.ForwardRush;
import net.minecraft.world.entity.player.Player;

public class MiyabiCounterAttackClient {
    public static void execute(Player player) {
        // 1. 切换到反击状态
        ClientActionStateMachine.changeState("block_fight_back", 3, 70, 20);

        // 2. 延迟 4 tick 向前冲刺，延迟 6 tick 播放音效
        ClientActionStateMachine.queueClientWork(4, () -> ForwardRush.execute(player, 2.0));
        ClientActionStateMachine.queueClientWork(6, () -> ClientActionStateMachine.playLocalSound(player, "imaginary_branch:miyabi_attack_5"));

        // 3. 发包向服务器同步动画与判定伤害
        ImaginaryBranchMod.PACKET_HANDLER.sendToServer(new SyncAnimationMessage(player.m_19879_(), "block_fight_back"));
        // These packets go out in the same call, before either queued action runs.
        ImaginaryBranchMod.PACKET_HANDLER.sendToServer(new CounterattackRequestMessage("Miyabi"));
    }

}
