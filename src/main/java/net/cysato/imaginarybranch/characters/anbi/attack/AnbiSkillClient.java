/*
 * Runs the local side of the skill. It reads energy from the capability and decides from the
 * client state machine whether the press is perfect. It then switches to one of four skill states,
 * locks movement, queues forward-rush impulses and plays a sound. Finally it sends the server two
 * packets: the new animation state, and a request naming the perfect or normal variant together
 * with the energy flag.
 */
package net.cysato.imaginarybranch.characters.anbi.attack;

import net.cysato.imaginarybranch.ImaginaryBranchMod;
import net.cysato.imaginarybranch.capability.ImaginaryBranchModVariables;
import net.cysato.imaginarybranch.client.action.ClientActionStateMachine;
import net.cysato.imaginarybranch.network.SkillRequestMessage;
import net.cysato.imaginarybranch.network.SyncAnimationMessage;
import net.cysato.imaginarybranch.playerthings.global.ForwardRush;
import net.minecraft.world.entity.player.Player;

// 本地展示代码
public class AnbiSkillClient {
    public static void execute(Player player) {

        player.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(vars -> {
            // The threshold of 20 matches the 20 energy the server deducts on an energy cast, so a
            // player with 19 gets a no-energy variant.
            boolean hasEnergy = vars.ZZZ_Energy_Skill >= 20;
            boolean isPerfect = false;

            // --- 1. 精准完美检测 ---
            // 只有当前处于 attack_3 (第三段连击) 时，才是完美时机
            if ("attack_3".equals(ClientActionStateMachine.currentState)) {
                isPerfect = true;
            }

            // --- 2. 连招重置 (Skill 打断连招) ---
            ClientActionStateMachine.comboStage = 1;

            // --- 3. 动画与动作分发 ---
            String networkCode;

            if (hasEnergy) {
                if (isPerfect) {
                    // A. 有能量 - Perfect
                    ClientActionStateMachine.changeState("skill_energy_perfect", 2, 50, 24);
                    ClientActionStateMachine.movementLockFrames = 24;
                    networkCode = "Anbi_Perfect";

                    // 表现代码
                    ClientActionStateMachine.queueClientWork(0, () -> ForwardRush.execute(player, 0.4));
                    ClientActionStateMachine.queueClientWork(4, () -> ForwardRush.execute(player, 0.6));
                    ClientActionStateMachine.queueClientWork(8, () -> ForwardRush.execute(player, 0.8));
                    ClientActionStateMachine.queueClientWork(16, () -> ForwardRush.execute(player, 0.0));
                    ClientActionStateMachine.playLocalSound(player, "imaginary_branch:anbi_skill_energy_sp");

                } else {
                    // B. 有能量 - Normal
                    ClientActionStateMachine.changeState("skill_energy", 2, 60, 30);
                    ClientActionStateMachine.movementLockFrames = 30;
                    networkCode = "Anbi_Normal";

                    // 表现代码
                    ClientActionStateMachine.queueClientWork(0, () -> ForwardRush.execute(player, 0.4));
                    ClientActionStateMachine.queueClientWork(5, () -> ForwardRush.execute(player, 0.0));
                    ClientActionStateMachine.queueClientWork(7, () -> ForwardRush.execute(player, 0.4));
                    ClientActionStateMachine.queueClientWork(8, () -> ForwardRush.execute(player, 0.8));
                    ClientActionStateMachine.queueClientWork(9, () -> ForwardRush.execute(player, 1.2));
                    ClientActionStateMachine.queueClientWork(11, () -> ForwardRush.execute(player, 1.2));
                    ClientActionStateMachine.queueClientWork(23, () -> ForwardRush.execute(player, 0.0));
                    ClientActionStateMachine.playLocalSound(player, "imaginary_branch:anbi_skill_energy");
                }
            } else {
                if (isPerfect) {
                    // C. 无能量 - Perfect
                    ClientActionStateMachine.changeState("skill_no_energy_perfect", 2, 40, 12);
                    ClientActionStateMachine.movementLockFrames = 12;
                    networkCode = "Anbi_Perfect";

                    // 表现代码
                    ClientActionStateMachine.queueClientWork(0, () -> ForwardRush.execute(player, 0.8));
                    ClientActionStateMachine.queueClientWork(3, () -> ForwardRush.execute(player, 0.0));
                    ClientActionStateMachine.playLocalSound(player, "imaginary_branch:anbi_skill_no_energy_sp");

                } else {
                    // D. 无能量 - Normal
                    ClientActionStateMachine.changeState("skill_no_energy", 2, 40, 14);
                    ClientActionStateMachine.movementLockFrames = 14;
                    networkCode = "Anbi_Normal";

                    // 表现代码
                    ClientActionStateMachine.queueClientWork(0, () -> ForwardRush.execute(player, -0.3));
                    ClientActionStateMachine.queueClientWork(4, () -> ForwardRush.execute(player, 0.0));
                    ClientActionStateMachine.queueClientWork(7, () -> ForwardRush.execute(player, 0.7));
                    ClientActionStateMachine.queueClientWork(8, () -> ForwardRush.execute(player, 0.0));
                    ClientActionStateMachine.playLocalSound(player, "imaginary_branch:anbi_skill_no_energy");
                }
            }

            // --- 4. 发包 ---
            ImaginaryBranchMod.PACKET_HANDLER.sendToServer(new SyncAnimationMessage(player.getId(), ClientActionStateMachine.currentState));
            ImaginaryBranchMod.PACKET_HANDLER.sendToServer(new SkillRequestMessage(networkCode, hasEnergy));
        });
    }
}
