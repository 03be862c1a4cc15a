/*
 * On the client, this starts the skill's animation, movement lock and sound at once, then sends
 * the animation state and a skill request to the server. Sneaking selects "skill" and its sound;
 * otherwise "skill_2" is used. The same cooldown effect is also checked in March7thSkill.execute.
 */
package net.cysato.imaginarybranch.characters.March7th.attack;

import net.cysato.imaginarybranch.ImaginaryBranchMod;
import net.cysato.imaginarybranch.client.action.ClientActionStateMachine;
import net.cysato.imaginarybranch.init.ImaginaryBranchModMobEffects;
import net.cysato.imaginarybranch.network.SkillRequestMessage;
import net.cysato.imaginarybranch.network.SyncAnimationMessage;
import net.minecraft.world.entity.player.Player;

public class March7thSkillClient {

    public static void execute(Player player) {
        // 客户端冷却预判：如果处于冷却中，直接不发送包，防止网络拥挤和动作闪烁
        if (player.m_21023_(ImaginaryBranchModMobEffects.SKILL_COOLDOWN.get())) {
            return;
        }

        // The sneak state is read once, so the animation, the sound and the flag in
        // SkillRequestMessage always agree.
        boolean isShift = player.m_6144_();

        // 1. 客户端表现层：立刻播放对应的动画与音效，并锁定移动
        if (isShift) {
            // Both branches lock movement for 20 frames. The currentState set here is what the
            // SyncAnimationMessage below sends to the server, and it goes out before the skill
            // request.
            ClientActionStateMachine.changeState("skill", 2, 40, 20);
            ClientActionStateMachine.movementLockFrames = 20; // 抬手期间锁定移动
            ClientActionStateMachine.playLocalSound(player, "imaginary_branch:march7th_skill");
        } else {
            ClientActionStateMachine.changeState("skill_2", 2, 40, 20);
            ClientActionStateMachine.movementLockFrames = 20;
            ClientActionStateMachine.playLocalSound(player, "imaginary_branch:march7th_skill_2");
        }

        // 2. 同步动画状态给服务端
        ImaginaryBranchMod.PACKET_HANDLER.sendToServer(
                new SyncAnimationMessage(player.m_19879_(), ClientActionStateMachine.currentState)
        );

        // 3. 向服务端发送技能请求
        ImaginaryBranchMod.PACKET_HANDLER.sendToServer(
                new SkillRequestMessage("March7th", isShift)
        );
    }
}
