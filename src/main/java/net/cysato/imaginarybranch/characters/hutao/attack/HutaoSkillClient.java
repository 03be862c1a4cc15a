/*
 * Runs on the client when the skill is pressed and does nothing while SKILL_COOLDOWN is present.
 * Otherwise it plays the "skill" state with a 20-frame movement lock and its sound, then sends the
 * animation sync and a skill request. HutaoSkill checks the same cooldown again on the server.
 */
package net.cysato.imaginarybranch.characters.hutao.attack;

import net.cysato.imaginarybranch.ImaginaryBranchMod;
import net.cysato.imaginarybranch.client.action.ClientActionStateMachine;
import net.cysato.imaginarybranch.init.ImaginaryBranchModMobEffects;
import net.cysato.imaginarybranch.network.SkillRequestMessage;
import net.cysato.imaginarybranch.network.SyncAnimationMessage;
import net.minecraft.world.entity.player.Player;

public class HutaoSkillClient {

    // 规则：若存在技能冷却 buff，则彻底忽略指令

    public static void execute(Player player) {
        // 1. 执行状态检查门禁逻辑：若存在技能冷却 buff，则彻底忽略指令
        if (player.m_21023_(ImaginaryBranchModMobEffects.SKILL_COOLDOWN.get())) {
            return;
        }

        // 2. 前台逻辑：播放 Skill 动画 (硬编码：2帧过渡, 20帧时长)
        // 硬编码移动控制：锁定移动 20 帧
        ClientActionStateMachine.changeState("skill", 2, 20, 20);
        ClientActionStateMachine.movementLockFrames = 20;

        ClientActionStateMachine.playLocalSound(player, "imaginary_branch:hutao_skill_on");

        // 3. 发送数据包给服务端执行物理逻辑与冷却、增益挂载
        ImaginaryBranchMod.PACKET_HANDLER.sendToServer(new SyncAnimationMessage(player.m_19879_(), ClientActionStateMachine.currentState));
        ImaginaryBranchMod.PACKET_HANDLER.sendToServer(new SkillRequestMessage("Hutao", false));
    }
}
