/*
 * Starts Alice's skill on the client, using the local ZZZ_Energy_Skill and m_20142_() to pick the
 * same three branches AliceSkill uses on the server. Each branch sets the action state, locks
 * movement, plays sounds and queues ForwardRush moves with queueClientWork, plus a follow-up near
 * the end that switches to an "_end" state and syncs it only if the state was not replaced
 * meanwhile. After the branch it always sends the current state and a SkillRequestMessage carrying
 * hasEnergy.
 */
package net.cysato.imaginarybranch.characters.alice.attack;

import net.cysato.imaginarybranch.ImaginaryBranchMod;
import net.cysato.imaginarybranch.capability.ImaginaryBranchModVariables;
import net.cysato.imaginarybranch.client.action.ClientActionStateMachine;
import net.cysato.imaginarybranch.network.SkillRequestMessage;
import net.cysato.imaginarybranch.network.SyncAnimationMessage;
import net.cysato.imaginarybranch.playerthings.global.ForwardRush;
import net.minecraft.world.entity.player.Player;

public class AliceSkillClient {
    public static void execute(Player player) {
        player.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(vars -> {

            // AliceSkill repeats this 20.0 check against the server's copy before spending
            // anything.
            boolean hasEnergy = vars.ZZZ_Energy_Skill >= 20.0;

            if (hasEnergy) {
                // --- [有能量技能链] ---
                if (player.m_20142_()) {
                    // 分支 A：有能量且在冲刺 (爱丽丝奔跑技)

                    // 1. 状态切换：动作长度 48 帧，锁定 20 帧。
                    ClientActionStateMachine.changeState("skill_energy_follow", 2, 48, 20);

                    // 2. 锁定玩家移动 20 帧
                    ClientActionStateMachine.movementLockFrames = 20;

                    // 3. 音效播放
                    ClientActionStateMachine.playLocalSound(player, "imaginary_branch:alice_skill_run");

                    // 4. 本地位移
                    ClientActionStateMachine.queueClientWork(1, () -> ForwardRush.execute(player, -0.3));
                    // A -0.3 step at 1, then a 4.0 dash at 13, the same delay at which AliceSkill
                    // queues its rush summon.
                    ClientActionStateMachine.queueClientWork(13, () -> ForwardRush.execute(player, 4.0));

                    // 5. 动画接驳
                    ClientActionStateMachine.queueClientWork(47, () -> {
                        // If another action replaced the state before delay 47, the end animation
                        // and its sync are skipped.
                        if ("skill_energy_follow".equals(ClientActionStateMachine.currentState)) {
                            ClientActionStateMachine.changeState("skill_energy_follow_end", 2, 41, 0);
                            ImaginaryBranchMod.PACKET_HANDLER.sendToServer(new SyncAnimationMessage(player.m_19879_(), "skill_energy_follow_end"));
                        }
                    });

                } else {
                    // 分支 B：有能量未冲刺
                    ClientActionStateMachine.changeState("skill_energy", 2, 52, 30);
                    ClientActionStateMachine.movementLockFrames = 30;
                    ClientActionStateMachine.playLocalSound(player, "imaginary_branch:alice_skill");

                    // 本地音效前摇
                    ClientActionStateMachine.queueClientWork(20, () -> ClientActionStateMachine.playLocalSound(player, "imaginary_branch:miyabi_attack_4"));

                    // 本地移动前摇
                    ClientActionStateMachine.queueClientWork(3, () -> ForwardRush.execute(player, -0.5));
                    // Three -0.5 steps at 3, 7 and 13 before the 4.0 dash at 22.
                    ClientActionStateMachine.queueClientWork(7, () -> ForwardRush.execute(player, -0.5));
                    ClientActionStateMachine.queueClientWork(13, () -> ForwardRush.execute(player, -0.5));
                    ClientActionStateMachine.queueClientWork(22, () -> ForwardRush.execute(player, 4.0));

                    // 动画接驳
                    ClientActionStateMachine.queueClientWork(51, () -> {
                        // Runs at 51, one before the 52 given to changeState, and only if
                        // "skill_energy" is still current.
                        if ("skill_energy".equals(ClientActionStateMachine.currentState)) {
                            ClientActionStateMachine.changeState("skill_energy_end", 2, 86, 0);
                            ImaginaryBranchMod.PACKET_HANDLER.sendToServer(new SyncAnimationMessage(player.m_19879_(), "skill_energy_end"));
                        }
                    });
                }
            } else {
                // --- [无能量攻击链] ---
                ClientActionStateMachine.changeState("skill_no_energy", 2, 29, 12);
                ClientActionStateMachine.movementLockFrames = 12;
                ClientActionStateMachine.playLocalSound(player, "imaginary_branch:alice_skill_no_energy");

                // One 2.0 dash at 3; unlike the energy branches there is no backward step.
                ClientActionStateMachine.queueClientWork(3, () -> ForwardRush.execute(player, 2.0));

                ClientActionStateMachine.queueClientWork(28, () -> {
                    // Same guard pattern: the end state at 28 is skipped if the action was
                    // replaced.
                    if ("skill_no_energy".equals(ClientActionStateMachine.currentState)) {
                        ClientActionStateMachine.changeState("skill_no_energy_end", 2, 58, 0);
                        ImaginaryBranchMod.PACKET_HANDLER.sendToServer(new SyncAnimationMessage(player.m_19879_(), "skill_no_energy_end"));
                    }
                });
            }

            // --- 联网同步至服务器 ---
            ImaginaryBranchMod.PACKET_HANDLER.sendToServer(new SyncAnimationMessage(player.m_19879_(), ClientActionStateMachine.currentState));
            // The SyncAnimationMessage above reads currentState after the branch's changeState, so
            // it carries the branch's starting state; unlike AliceFinalClient, both packets go out
            // even without energy.
            ImaginaryBranchMod.PACKET_HANDLER.sendToServer(new SkillRequestMessage("Alice", hasEnergy));
        });
    }
}
