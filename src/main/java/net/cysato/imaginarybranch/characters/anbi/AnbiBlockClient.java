/*
 * Drives Anbi's parry on the client. execute starts the "parry_start" action, then asks the server
 * to sync that animation and open a block window. handlePassiveBlock watches the server-synced
 * fight_back and switches the action state machine to "parry_success" once per positive run of
 * fight_back.
 */
package net.cysato.imaginarybranch.characters.anbi;

import net.cysato.imaginarybranch.ImaginaryBranchMod;
import net.cysato.imaginarybranch.capability.ImaginaryBranchModVariables;
import net.cysato.imaginarybranch.client.action.ClientActionStateMachine;
import net.cysato.imaginarybranch.network.BlockRequestMessage;
import net.cysato.imaginarybranch.network.SyncAnimationMessage;
import net.minecraft.world.entity.player.Player;

public class AnbiBlockClient {

	/**
	 * One-shot latch shared across calls. It is cleared only once fight_back drops to zero or
	 * below, so one parry can switch the state at most once.
	 */
	private static boolean hasHandledThisBlock = false;

	/**
	 * 主动弹反逻辑 (按下右键时调用)
	 */
	public static void execute(Player player) {
		int parryPriority = 3;
		int startTime = 80;
		int parryWindow = 14;

		// The local state changes before the packets go out, so the animation does not wait on a
		// server round trip.
		ClientActionStateMachine.changeState("parry_start", parryPriority, startTime, parryWindow);

		ImaginaryBranchMod.PACKET_HANDLER.sendToServer(new SyncAnimationMessage(player.m_19879_(), "parry_start"));
		ImaginaryBranchMod.PACKET_HANDLER.sendToServer(new BlockRequestMessage("Anbi"));
	}

	/**
	 * 被动受击格挡逻辑
	 * <p>
	 * fight_back 由服务器端弹反成功时设置，此处直接读取即可。
	 */
	public static void handlePassiveBlock(Player player, ImaginaryBranchModVariables.PlayerVariables vars) {
		String current = ClientActionStateMachine.currentState;

		// 重置一次性播放锁
		if (vars.fight_back <= 0) {
			hasHandledThisBlock = false;
		}

		// 防止重复触发
		if (vars.fight_back > 0
				&& !hasHandledThisBlock
				&& !"parry_success".equals(current)
				&& !"parry_success_end".equals(current)
				&& !"counter".equals(current)) {

			// The latch is set before changeState, so later calls during the same fight_back run
			// return without re-entering the state.
			hasHandledThisBlock = true;

			// 以优先级 3 切入状态机
			ClientActionStateMachine.changeState("parry_success", 3, 60, 10);
		}
	}
}
