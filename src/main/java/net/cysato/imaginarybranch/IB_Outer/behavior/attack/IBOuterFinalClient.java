/*
 * Client-side trigger for a character's final move. It reads Player_Render_Type as the character
 * key and looks up that character's final step in IBOuterFinalRepository. It then requires
 * Final_Energy to reach the configured energyCost. On success it switches the local action state
 * and plays the step's sounds. Last, it sends an animation sync and an UltimateRequestMessage to
 * the server; no energy is deducted here.
 */
package net.cysato.imaginarybranch.IB_Outer.behavior.attack;

import net.cysato.imaginarybranch.IB_Outer.sound.IBOuterSoundClient;
import net.cysato.imaginarybranch.ImaginaryBranchMod;
import net.cysato.imaginarybranch.capability.ImaginaryBranchModVariables;
import net.cysato.imaginarybranch.client.action.ClientActionStateMachine;
import net.cysato.imaginarybranch.network.SyncAnimationMessage;
import net.cysato.imaginarybranch.network.UltimateRequestMessage;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/** 终结技客户端入口。 */
@OnlyIn(Dist.CLIENT)
public final class IBOuterFinalClient {
	private IBOuterFinalClient() {
	}

	public static void execute(Player player) {
		// If the capability is absent the key is empty, IBOuterFinalRepository.get returns null
		// for it, and the method stops.
		String character = player.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null)
				.map(v -> v.Player_Render_Type).orElse("");
		IBOuterFinalData data = IBOuterFinalRepository.get(character);
		if (data == null || data.step == null) return;
		IBOuterComboData.ComboStep s = data.step;
		double finalEnergy = player.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null)
				.map(v -> v.Final_Energy).orElse(0.0);
		// 终结能不足直接阻断。
		if (finalEnergy < data.energyCost) return;
		ClientActionStateMachine.changeState(s.animation, s.priority, s.duration, s.protectDuration);
		IBOuterSoundClient.playStep(player, s);
		// The animation sent is ClientActionStateMachine.currentState as read after changeState,
		// not s.animation directly.
		ImaginaryBranchMod.PACKET_HANDLER.sendToServer(new SyncAnimationMessage(player.m_19879_(), ClientActionStateMachine.currentState));
		ImaginaryBranchMod.PACKET_HANDLER.sendToServer(new UltimateRequestMessage(character, true));
	}
}
