/*
 * Client start of the Bailu skill: unless SKILL_COOLDOWN is on the player, it sets the skill
 * animation state, locks movement, plays the sound and sends the animation sync and skill request.
 */
package net.cysato.imaginarybranch.characters.bailu.attack;

import net.cysato.imaginarybranch.ImaginaryBranchMod;
import net.cysato.imaginarybranch.client.action.ClientActionStateMachine;
import net.cysato.imaginarybranch.init.ImaginaryBranchModMobEffects;
import net.cysato.imaginarybranch.network.SkillRequestMessage;
import net.cysato.imaginarybranch.network.SyncAnimationMessage;
import net.minecraft.world.entity.player.Player;

public class BailuSkillClient {

    public static void execute(Player player) {
        // 冷却中不播放技能动画
        if (player.m_21023_(ImaginaryBranchModMobEffects.SKILL_COOLDOWN.get())) return;

        // 切换到 skill 动画状态，并锁定移动 36 帧
        ClientActionStateMachine.changeState("skill", 2, 70, 34);
        ClientActionStateMachine.movementLockFrames = 36;

        // 播放技能音效
        ClientActionStateMachine.playLocalSound(player, "imaginary_branch:bailu_skill");

        // 同步动画并向服务端请求释放技能
        ImaginaryBranchMod.PACKET_HANDLER.sendToServer(new SyncAnimationMessage(player.m_19879_(), ClientActionStateMachine.currentState));
        ImaginaryBranchMod.PACKET_HANDLER.sendToServer(new SkillRequestMessage("Bailu", false));
    }
}
