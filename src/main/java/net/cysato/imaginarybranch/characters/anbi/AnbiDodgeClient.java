/*
 * Handles Anbi's dodge input on the client. A client-tick handler runs down the cooldown and the
 * double-tap window. tryExecute gates on cooldown and the action state machine, then reads the
 * movement keys and camera yaw. execute turns these into a front or back dodge, alternates between
 * two variants of each, moves the player, and tells the server. The 4/40-tick cooldown alternation
 * mirrors the stage cycle AnbiDodge keeps on the server with its own 25-tick window.
 */
package net.cysato.imaginarybranch.characters.anbi;

import net.cysato.imaginarybranch.ImaginaryBranchMod;
import net.cysato.imaginarybranch.client.action.ClientActionStateMachine;
import net.cysato.imaginarybranch.network.DodgeRequestMessage;
import net.cysato.imaginarybranch.network.SyncAnimationMessage;
import net.cysato.imaginarybranch.playerthings.global.DodgeModel;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/*
 * 玩家进行闪避的客户端部分
 */
@Mod.EventBusSubscriber(modid = "imaginary_branch", value = Dist.CLIENT)
public class AnbiDodgeClient {
	private static boolean dodgeBackToggle = false;
	private static boolean dodgeToggle = false;
	private static int clientCooldown = 0;

	// 双段闪避状态记录
	private static int dodgeStage = 1;
	/**
	 * Caps at 999 so it never overflows; 999 means no recent dodge.
	 */
	private static int ticksSinceLastDodge = 999;


	@SubscribeEvent
	public static void onClientTick(TickEvent.ClientTickEvent event) {
		if (event.phase != TickEvent.Phase.END) return;

		// 更新闪避冷却计时器
		if (clientCooldown > 0) {
			clientCooldown--;
		}

		// 双击闪避窗口计时
		if (ticksSinceLastDodge < 999) {
			ticksSinceLastDodge++;
		}

		// 如果超过窗口期没按第二下，重置为第一段
		if (ticksSinceLastDodge > 25) {
			dodgeStage = 1;
		}
	}

	/**
	 * 尝试执行闪避
	 *
	 * @param player 玩家
	 */
	public static void tryExecute(Player player) {
		if (clientCooldown > 0) return;
		boolean canStartDodge = ClientActionStateMachine.canInterrupt(3);
		boolean isSelfDodging = ClientActionStateMachine.currentState.startsWith("dodge");
		// A dodge may start if the state machine accepts a priority-3 interrupt, or chain from a
		// dodge already playing.
		if (!canStartDodge && !isSelfDodging) return;
		ticksSinceLastDodge = 0;

		// Example: the first press sets a 4-tick cooldown. A second press after those 4 ticks but
		// within 25 gets 40 ticks and returns to stage 1.
		if (dodgeStage == 1) {
			// 第一段，冷却时间短
			clientCooldown = 4;
			dodgeStage = 2; // 准备第二段
		} else {
			// 第二段，冷却时间长
			clientCooldown = 40;
			dodgeStage = 1; // 循环回第一段
		}

		double forward = 0;
		double strafe = 0;
		Options options = Minecraft.m_91087_().f_91066_;
		// Opposite keys cancel out, so pressing both of a pair leaves that axis at 0.
		if (options.f_92085_.m_90857_()) forward += 1.0;
		if (options.f_92087_.m_90857_()) forward -= 1.0;
		if (options.f_92086_.m_90857_()) strafe -= 1.0;
		if (options.f_92088_.m_90857_()) strafe += 1.0;

		float currentAccumulatedYaw = Minecraft.m_91087_().f_91063_.m_109153_().m_90590_();
		execute(player, forward, strafe, currentAccumulatedYaw);
	}

	/**
	 * 执行闪避：按输入方向选择前/后闪避动画并同步到服务端
	 */
	private static void execute(Player player, double forward, double strafe, float cameraYaw) {
		// With no movement input, the dodge defaults to straight back.
		if (forward == 0 && strafe == 0) {
			forward = -1;
		}
		// atan2(strafe, forward) gives 0° for forward, 90° for strafe +1 and 180° for back.
		double inputYaw = Math.toDegrees(Math.atan2(strafe, forward));
		double targetYaw = cameraYaw + inputYaw;
		float playerYaw = player.m_146908_();
		// The result is wrapped to [-180, 180). With no input and matching yaws, 180 wraps to -180
		// and selects dodge_back, while pure strafe gives 90, which still counts as front.
		double relativeAngle = Mth.m_14175_(targetYaw - playerYaw);
		String baseAnimName;
		if (relativeAngle > -90.0 && relativeAngle <= 90.0) {
			baseAnimName = "dodge_front";
		} else {
			baseAnimName = "dodge_back";
		}
		String animName;
		int animTick;
		int parryTick;
		if ("dodge_front".equals(baseAnimName)) {
			// The front and back toggles are independent, so each direction alternates its own two
			// variants.
			dodgeToggle = !dodgeToggle;
			animName = dodgeToggle ? "dodge_front_2" : "dodge_front";
			animTick = 38;
			parryTick = 8;
			ClientActionStateMachine.playLocalSound(player, "imaginary_branch:zhao_dodge");
		} else {
			dodgeBackToggle = !dodgeBackToggle;
			animName = dodgeBackToggle ? "dodge_back_2" : "dodge_back";
			animTick = 101;
			parryTick = 10;
			ClientActionStateMachine.playLocalSound(player, "imaginary_branch:zhao_dodge_back");
		}
		ClientActionStateMachine.changeState(animName, 3, animTick, parryTick);
		DodgeModel.execute(player, cameraYaw, forward, strafe);
		ImaginaryBranchMod.PACKET_HANDLER.sendToServer(new SyncAnimationMessage(player.m_19879_(), animName));
		ImaginaryBranchMod.PACKET_HANDLER.sendToServer(new DodgeRequestMessage("Anbi"));
	}
}
