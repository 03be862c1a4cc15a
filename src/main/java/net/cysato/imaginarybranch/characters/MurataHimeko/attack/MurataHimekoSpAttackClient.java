/*
 * Client side of this character's heavy attack. tickCharge fires executeSpAttack once the hold
 * timer reaches 6, then clears the shared hold state in ClientActionStateMachine. executeSpAttack
 * reads the player's capability and asks the server to run the hit. It then picks one to three
 * moves from Current_Sync_Depth and ZZZ_Bean. Each playHeavy method sets the local action state
 * and sound, then sends the animation name to the server; chained moves are queued with delays.
 */
package net.cysato.imaginarybranch.characters.MurataHimeko.attack;

import net.cysato.imaginarybranch.ImaginaryBranchMod;
import net.cysato.imaginarybranch.capability.ImaginaryBranchModVariables;
import net.cysato.imaginarybranch.client.action.ClientActionStateMachine;
import net.cysato.imaginarybranch.network.HeavyHitRequestMessage;
import net.cysato.imaginarybranch.network.SyncAnimationMessage;
import net.cysato.imaginarybranch.playerthings.global.ForwardRush;
import net.minecraft.world.entity.player.Player;

public class MurataHimekoSpAttackClient {

    public static void tickCharge(Player player, int holdTimer) {
        // 按住 6 Tick 触发重击
        if (holdTimer == 6) {
            executeSpAttack(player);
            // Clearing the button flag and the timer stops the same hold from firing again,
            // because the trigger only tests holdTimer == 6 exactly.
            ClientActionStateMachine.isAttackButtonDown = false;
            ClientActionStateMachine.attackHoldTimer = 0;
        }
    }
    public static void executeSpAttack(Player player) {
        player.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(vars -> {

            // 1. 基础能量检查 (至少 2 能量才能使用重击)
            if (vars.ZZZ_Bean < 2) return;

            // 2. 发送网络包，通知服务端执行重击
            ImaginaryBranchMod.PACKET_HANDLER.sendToServer(new HeavyHitRequestMessage("MurataHimeko", 0));

            // 3. 根据深度(Depth)和能量(Energy)匹配招式
            if (vars.Current_Sync_Depth >= 6) {
                // Example: depth 6 with 5 beans sets a 12-frame movement lock, plays heavy 1 now
                // and heavy 2 after the 80 delay. Depth 3 with 7 beans plays heavy 3 alone, and
                // this code sets no lock for it.
                if (vars.ZZZ_Bean >= 6) {
                    // 满能量：锁定移动，依次释放三段重击
                    ClientActionStateMachine.movementLockFrames = 24;
                    playHeavy1(player);
                    ClientActionStateMachine.queueClientWork(80, () -> playHeavy2(player));
                    ClientActionStateMachine.queueClientWork(106, () -> playHeavy3(player));

                } else if (vars.ZZZ_Bean >= 4) {
                    // 较高能量：锁定移动，释放前两段重击
                    ClientActionStateMachine.movementLockFrames = 12;
                    playHeavy1(player);
                    ClientActionStateMachine.queueClientWork(80, () -> playHeavy2(player));

                } else {
                    // 低能量：只释放第一段
                    playHeavy1(player);
                }
            } else {
                // 深度不足：按能量只释放单段招式
                if (vars.ZZZ_Bean >= 6) {
                    playHeavy3(player); // 第三段
                } else if (vars.ZZZ_Bean >= 4) {
                    playHeavy2(player); // 第二段
                } else {
                    playHeavy1(player); // 起手招
                }
            }
        });
    }

    // --- 具体的招式实现 ---

    private static void playHeavy1(Player player) {
        ClientActionStateMachine.changeState("san_lian_zhan", 2, 40, 60);
        ClientActionStateMachine.playLocalSound(player, "imaginary_branch:miyabi_atk_h1");
        syncAnim(player, "san_lian_zhan");
    }

    private static void playHeavy2(Player player) {
        ClientActionStateMachine.changeState("skill3", 2, 45, 50);
        ClientActionStateMachine.playLocalSound(player, "imaginary_branch:miyabi_atk_h2");
        syncAnim(player, "skill3");
    }

    private static void playHeavy3(Player player) {
        ClientActionStateMachine.changeState("dash_attack", 2, 53, 100);
        ClientActionStateMachine.playLocalSound(player, "imaginary_branch:miyabi_atk_h3");
        // 突进 4 格
        ClientActionStateMachine.queueClientWork(10, () -> ForwardRush.execute(player, 4.0));
        syncAnim(player, "dash_attack");
    }

    private static void syncAnim(Player player, String anim) {
        // Sends the player's m_19879_() value together with the animation name, so the server
        // learns which animation this player started.
        ImaginaryBranchMod.PACKET_HANDLER.sendToServer(new SyncAnimationMessage(player.m_19879_(), anim));
    }

    public static void handleInterrupt(String interruptedState, Player player) {
    }
}
