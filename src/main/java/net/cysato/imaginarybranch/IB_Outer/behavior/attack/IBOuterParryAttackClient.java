/*
 * Client entry for the counterattack. It resolves the character from Player_Render_Type and
 * fetches its parry step from IBOuterParryAttackRepository. With no energy or cooldown check, it
 * switches the local action state and plays the step's sounds. Each move is queued to run
 * ForwardRush at its own delay and speed. Finally it sends step.animation for animation sync and a
 * CounterattackRequestMessage naming the character.
 */
package net.cysato.imaginarybranch.IB_Outer.behavior.attack;

import net.cysato.imaginarybranch.IB_Outer.sound.IBOuterSoundClient;
import net.cysato.imaginarybranch.ImaginaryBranchMod;
import net.cysato.imaginarybranch.capability.ImaginaryBranchModVariables;
import net.cysato.imaginarybranch.client.action.ClientActionStateMachine;
import net.cysato.imaginarybranch.network.CounterattackRequestMessage;
import net.cysato.imaginarybranch.network.SyncAnimationMessage;
import net.cysato.imaginarybranch.playerthings.global.ForwardRush;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * 反击（无冷却）客户端入口：本地切换动作状态、播放音效并调度位移，
 * 再同步动画并请求服务端执行反击。
 */
@OnlyIn(Dist.CLIENT)
public final class IBOuterParryAttackClient {
	private IBOuterParryAttackClient() {
	}

	public static void execute(Player player) {
		String character = player.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null)
				.map(v -> v.Player_Render_Type).orElse("");
		IBOuterComboData.ComboStep step = IBOuterParryAttackRepository.get(character);
		// An empty or unknown character yields null here, so nothing is played or sent.
		if (step == null) return;
		ClientActionStateMachine.changeState(step.animation, step.priority, step.duration, step.protectDuration);
		IBOuterSoundClient.playStep(player, step);
		for (IBOuterComboData.Move m : step.moves) {
			double speed = m.speed;
			// speed is copied out per iteration so each queued rush uses its own move's speed; a
			// step with no moves queues nothing.
			ClientActionStateMachine.queueClientWork(m.delay, () -> ForwardRush.execute(player, speed));
		}
		// Unlike the skill and final clients, this sends step.animation itself instead of reading
		// currentState after changeState.
		ImaginaryBranchMod.PACKET_HANDLER.sendToServer(new SyncAnimationMessage(player.m_19879_(), step.animation));
		ImaginaryBranchMod.PACKET_HANDLER.sendToServer(new CounterattackRequestMessage(character));
	}
}
