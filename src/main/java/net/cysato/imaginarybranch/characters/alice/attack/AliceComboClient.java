/*
 * Drives the client side of Alice's five-stage basic combo through the shared
 * ClientActionStateMachine. The stage stored there picks an animation state, a movement lock, a
 * local sound and a set of queued forward rushes. The stored stage is then advanced so the next
 * call plays the next hit (1 to 2 to 3 to 4 to 5 and back to 1). Each stage also queues an end
 * transition that fires only if its attack state is still current, and after the switch two
 * packets report the playing animation and the stage that was performed.
 */
package net.cysato.imaginarybranch.characters.alice.attack;

import java.util.concurrent.atomic.AtomicInteger;

import net.cysato.imaginarybranch.ImaginaryBranchMod;
import net.cysato.imaginarybranch.capability.ImaginaryBranchModVariables;
import net.cysato.imaginarybranch.client.action.ClientActionStateMachine;
import net.cysato.imaginarybranch.network.HitRequestMessage;
import net.cysato.imaginarybranch.network.SyncAnimationMessage;
import net.cysato.imaginarybranch.playerthings.global.ForwardRush;
import net.minecraft.world.entity.player.Player;

public class AliceComboClient {
    public static void execute(Player player) {
        // The stage is read once up front because every case overwrites comboStage. The hit
        // request at the bottom must carry the stage just played, not the next one.
        int currentStage = ClientActionStateMachine.comboStage;

        switch (currentStage) {
            // ==================== Stage 1: 一段斩 ====================
            case 1: {
                // In every stage the end-transition task is queued one tick below this third
                // argument (19 against 20 here, 45 against 46 in stage 2), so the handoff to the
                // end state happens just before that count runs out.
                ClientActionStateMachine.changeState("attack_1", 2, 20, 10);
                ClientActionStateMachine.movementLockFrames = 12;
                ClientActionStateMachine.comboStage = 2;
                ClientActionStateMachine.playLocalSound(player, "imaginary_branch:alice_attack_1");

                // 【1. 配置客户端前冲】
                ClientActionStateMachine.queueClientWork(3, () -> ForwardRush.execute(player, 0.5));
                ClientActionStateMachine.queueClientWork(6, () -> ForwardRush.execute(player, 0.5));

                // 【2. 最后配置终点逻辑】
                ClientActionStateMachine.queueClientWork(19, () -> {
                    // If another action, such as the next combo input, has replaced the state in
                    // the meantime, the end state and its packet are skipped so the newer action
                    // is not overwritten.
                    if ("attack_1".equals(ClientActionStateMachine.currentState)) {
                        ClientActionStateMachine.changeState("attack_1_end", 2, 74, 0);
                        ImaginaryBranchMod.PACKET_HANDLER.sendToServer(new SyncAnimationMessage(player.m_19879_(), "attack_1_end"));
                    }
                });
                break;
            }

            // ==================== Stage 2: 二段斩 ====================
            case 2: {
                ClientActionStateMachine.changeState("attack_2", 2, 46, 14);
                ClientActionStateMachine.movementLockFrames = 16;
                ClientActionStateMachine.comboStage = 3;
                ClientActionStateMachine.playLocalSound(player, "imaginary_branch:alice_attack_2");

                // 【1. 配置客户端前冲】
                ClientActionStateMachine.queueClientWork(3, () -> ForwardRush.execute(player, 0.5));
                ClientActionStateMachine.queueClientWork(5, () -> ForwardRush.execute(player, 0.5));
                ClientActionStateMachine.queueClientWork(7, () -> ForwardRush.execute(player, 0.5));

                // 【2. 最后配置终点逻辑】
                ClientActionStateMachine.queueClientWork(45, () -> {
                    if ("attack_2".equals(ClientActionStateMachine.currentState)) {
                        ClientActionStateMachine.changeState("attack_2_end", 2, 60, 0);
                        ImaginaryBranchMod.PACKET_HANDLER.sendToServer(new SyncAnimationMessage(player.m_19879_(), "attack_2_end"));
                    }
                });
                break;
            }

            // ==================== Stage 3: 三段斩 ====================
            case 3: {
                ClientActionStateMachine.changeState("attack_3", 2, 26, 12);
                ClientActionStateMachine.movementLockFrames = 14;
                ClientActionStateMachine.comboStage = 4;
                ClientActionStateMachine.playLocalSound(player, "imaginary_branch:alice_attack_3");

                // 【1. 配置客户端前冲】
                ClientActionStateMachine.queueClientWork(1, () -> ForwardRush.execute(player, 0.5));
                ClientActionStateMachine.queueClientWork(5, () -> ForwardRush.execute(player, 0.5));

                // 【2. 最后配置终点逻辑】
                ClientActionStateMachine.queueClientWork(25, () -> {
                    if ("attack_3".equals(ClientActionStateMachine.currentState)) {
                        ClientActionStateMachine.changeState("attack_3_end", 2, 89, 0);
                        ImaginaryBranchMod.PACKET_HANDLER.sendToServer(new SyncAnimationMessage(player.m_19879_(), "attack_3_end"));
                    }
                });
                break;
            }

            // ==================== Stage 4: 四段斩 ====================
            case 4: {
                // Stage 4 queues the most rushes, six at ticks 2 to 14, the same count as the
                // stabs the server spawns for this stage.
                ClientActionStateMachine.changeState("attack_4", 2, 52, 18);
                ClientActionStateMachine.movementLockFrames = 20;
                ClientActionStateMachine.comboStage = 5;
                ClientActionStateMachine.playLocalSound(player, "imaginary_branch:alice_attack_4");

                // 【1. 配置客户端前冲】
                ClientActionStateMachine.queueClientWork(2, () -> ForwardRush.execute(player, 0.5));
                ClientActionStateMachine.queueClientWork(4, () -> ForwardRush.execute(player, 0.5));
                ClientActionStateMachine.queueClientWork(6, () -> ForwardRush.execute(player, 0.5));
                ClientActionStateMachine.queueClientWork(8, () -> ForwardRush.execute(player, 0.5));
                ClientActionStateMachine.queueClientWork(10, () -> ForwardRush.execute(player, 0.5));
                ClientActionStateMachine.queueClientWork(14, () -> ForwardRush.execute(player, 0.5));

                // 【2. 最后配置终点逻辑】
                ClientActionStateMachine.queueClientWork(51, () -> {
                    if ("attack_4".equals(ClientActionStateMachine.currentState)) {
                        ClientActionStateMachine.changeState("attack_4_end", 2, 68, 0);
                        ImaginaryBranchMod.PACKET_HANDLER.sendToServer(new SyncAnimationMessage(player.m_19879_(), "attack_4_end"));
                    }
                });
                break;
            }

            // ==================== Stage 5: 五段斩 ====================
            case 5: {
                // 动态防反帧计算
                AtomicInteger protectTick = new AtomicInteger(35);
                player.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(cap -> {
                    if (cap.Current_Sync_Depth >= 2.0) {
                        protectTick.addAndGet(-8);
                    }
                });

                ClientActionStateMachine.changeState("attack_5_enhanced", 2, 44, protectTick.get());
                ClientActionStateMachine.movementLockFrames = 37;
                // Resetting to 1 closes the loop, so the press after stage 5 starts the chain
                // again.
                ClientActionStateMachine.comboStage = 1;
                ClientActionStateMachine.playLocalSound(player, "imaginary_branch:alice_attack_5");

                // 【1. 配置客户端所有的冲刺逻辑】
                ForwardRush.execute(player, 0.5); // 立即触发

                ClientActionStateMachine.queueClientWork(3, () -> ForwardRush.execute(player, 1.0));
                ClientActionStateMachine.queueClientWork(4, () -> ForwardRush.execute(player, 1.0));
                ClientActionStateMachine.queueClientWork(5, () -> ForwardRush.execute(player, 1.0));
                ClientActionStateMachine.queueClientWork(9, () -> ForwardRush.execute(player, -1.0));
                ClientActionStateMachine.queueClientWork(20, () -> ForwardRush.execute(player, 2.0));

                // 【2. 配置短后摇逻辑】
                ClientActionStateMachine.queueClientWork(43, () -> {
                    if ("attack_5_enhanced".equals(ClientActionStateMachine.currentState)) {
                        ClientActionStateMachine.changeState("attack_5_enhanced_end", 2, 86, 0);
                        ImaginaryBranchMod.PACKET_HANDLER.sendToServer(new SyncAnimationMessage(player.m_19879_(), "attack_5_enhanced_end"));
                    }
                });
                break;
            }
        }
        // 底部公共发包
        ImaginaryBranchMod.PACKET_HANDLER.sendToServer(new SyncAnimationMessage(player.m_19879_(), ClientActionStateMachine.currentState));
        ImaginaryBranchMod.PACKET_HANDLER.sendToServer(new HitRequestMessage(currentStage, "Alice"));
    }
}
