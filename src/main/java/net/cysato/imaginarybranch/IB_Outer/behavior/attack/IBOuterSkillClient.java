/*
 * Client entry for a skill, mirroring the server's group choice from local data. It stops if the
 * character has no skill data or SKILL_COOLDOWN is present, then decides hasEnergy from the local
 * ZZZ_Energy_Skill. It then picks a group (falling back to the other group) and a step. Next it
 * switches the action state, plays sounds and queues ForwardRush for each move. Last it sends an
 * animation sync and a SkillRequestMessage carrying hasEnergy; no energy is consumed here.
 */
package net.cysato.imaginarybranch.IB_Outer.behavior.attack;

import net.cysato.imaginarybranch.IB_Outer.sound.IBOuterSoundClient;
import net.cysato.imaginarybranch.ImaginaryBranchMod;
import net.cysato.imaginarybranch.capability.ImaginaryBranchModVariables;
import net.cysato.imaginarybranch.client.action.ClientActionStateMachine;
import net.cysato.imaginarybranch.init.ImaginaryBranchModMobEffects;
import net.cysato.imaginarybranch.network.SkillRequestMessage;
import net.cysato.imaginarybranch.network.SyncAnimationMessage;
import net.cysato.imaginarybranch.playerthings.global.ForwardRush;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * 技能客户端入口：有无能由本地镜像选组（与服务端同一判定），
 * 冷却取 SKILL_COOLDOWN 效果存在性，消耗由服务端执行。
 */
@OnlyIn(Dist.CLIENT)
public final class IBOuterSkillClient {
	private IBOuterSkillClient() {
	}

	public static void execute(Player player) {
		String character = player.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null)
				.map(v -> v.Player_Render_Type).orElse("");
		IBOuterSkillData data = IBOuterSkillRepository.get(character);
		if (data == null) return;
		// 冷却中不可释放。
		if (player.m_21023_(ImaginaryBranchModMobEffects.SKILL_COOLDOWN.get())) return;
		double skillEnergy = player.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null)
				.map(v -> v.ZZZ_Energy_Skill).orElse(0.0);
		// This uses only the local copy of the energy; the server recomputes it and can turn true
		// into false, so the step played here may differ from the one the server runs.
		boolean hasEnergy = skillEnergy >= data.energyCost;
		IBOuterSkillData.EnergyGroup group = hasEnergy ? data.energy : data.noEnergy;
		// The same null fallback as the server keeps the two sides choosing the same group when
		// one group is missing.
		if (group == null) group = hasEnergy ? data.noEnergy : data.energy;
		if (group == null) return;
		IBOuterComboData.ComboStep s = group.select(player);
		if (s == null) return;
		ClientActionStateMachine.changeState(s.animation, s.priority, s.duration, s.protectDuration);
		IBOuterSoundClient.playStep(player, s);
		for (IBOuterComboData.Move m : s.moves) {
			double speed = m.speed;
			// Each move's speed is captured separately so each rush keeps its own value.
			ClientActionStateMachine.queueClientWork(m.delay, () -> ForwardRush.execute(player, speed));
		}
		ImaginaryBranchMod.PACKET_HANDLER.sendToServer(new SyncAnimationMessage(player.m_19879_(), ClientActionStateMachine.currentState));
		// The hasEnergy sent here is combined with the server's own energy check before use.
		ImaginaryBranchMod.PACKET_HANDLER.sendToServer(new SkillRequestMessage(character, hasEnergy));
	}
}
