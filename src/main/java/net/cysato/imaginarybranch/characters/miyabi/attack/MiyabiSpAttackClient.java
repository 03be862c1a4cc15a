/*
 * Client side of the heavy attack: when holdTimer reaches exactly 6, tickCharge fires
 * executeSpAttack and clears the hold state. executeSpAttack sends the heavy-hit request, then
 * plays heavy_1 to heavy_3 animations that mirror the tier choice in MiyabiSPAttack, using the
 * same delays of 10 and 22 for the depth-6 chain. Each play method changes the state, plays a
 * sound and syncs the animation name to the server.
 */
package net.cysato.imaginarybranch.characters.miyabi.attack;

import net.cysato.imaginarybranch.ImaginaryBranchMod;
import net.cysato.imaginarybranch.capability.ImaginaryBranchModVariables;
import net.cysato.imaginarybranch.client.action.ClientActionStateMachine;
import net.cysato.imaginarybranch.network.HeavyHitRequestMessage;
import net.cysato.imaginarybranch.network.SyncAnimationMessage;
import net.cysato.imaginarybranch.playerthings.global.ForwardRush;
import net.minecraft.world.entity.player.Player;

public class MiyabiSpAttackClient {

    public static void tickCharge(Player player, int holdTimer) {
        // Only the exact value 6 triggers; resetting the timer and the button flag here ends this
        // hold's charge.
        if (holdTimer == 6) {
            executeSpAttack(player);
            // 重置按键状态
            ClientActionStateMachine.isAttackButtonDown = false;
            ClientActionStateMachine.attackHoldTimer = 0;
        }
    }

    public static void executeSpAttack(Player player) {
        player.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {

            //检查魔方，不够直接不执行不发包
            if (capability.ZZZ_Bean < 2 ) return;

            //发包
            ImaginaryBranchMod.PACKET_HANDLER.sendToServer(new HeavyHitRequestMessage("Miyabi",0));


            // Tiers are picked from the client's bean count, before the server deducts anything.
            // At depth 6, 6+ beans set movementLockFrames to 24 and 4+ set 12, while 2 or 3 beans
            // set no lock.
            if (capability.Current_Sync_Depth >= 6) {
                // 大于6从1开始判
                if (capability.ZZZ_Bean >= 6) {
                    ClientActionStateMachine.movementLockFrames = 24;
                    playHeavy1(player);
                    ClientActionStateMachine.queueClientWork(10, () -> playHeavy2(player));
                    ClientActionStateMachine.queueClientWork(22, () -> playHeavy3(player));
                } else if (capability.ZZZ_Bean >= 4) {
                    ClientActionStateMachine.movementLockFrames = 12;
                    playHeavy1(player);
                    ClientActionStateMachine.queueClientWork(10, () -> playHeavy2(player));
                } else {
                    playHeavy1(player);
                }
            } else {
                // Below depth 6 a single animation matches the tier: 6 beans or more play heavy_3
                // alone, which includes the forward rush.
                if (capability.ZZZ_Bean >= 6) {
                    playHeavy3(player);
                } else if (capability.ZZZ_Bean >= 4) {
                    playHeavy2(player);
                } else {
                    playHeavy1(player);
                }
            }
        });
    }

    /**
     * Left empty: heavy attacks ignore interruption of the given state.
     */
    public static void handleInterrupt(String interruptedState, Player player) {
        // 重击动作不处理中断
    }


    // ==========================================
    // 动画播放块
    // ==========================================

    private static void playHeavy1(Player player) {
        ClientActionStateMachine.changeState("heavy_1", 2, 15, 9);
        ClientActionStateMachine.playLocalSound(player, "imaginary_branch:miyabi_atk_h1");
        syncAnim(player, "heavy_1");
    }

    private static void playHeavy2(Player player) {
        ClientActionStateMachine.changeState("heavy_2", 2, 15, 9);
        ClientActionStateMachine.playLocalSound(player, "imaginary_branch:miyabi_atk_h2");
        syncAnim(player, "heavy_2");
    }

    private static void playHeavy3(Player player) {
        ClientActionStateMachine.changeState("heavy_3", 2, 57, 50);
        ClientActionStateMachine.playLocalSound(player, "imaginary_branch:miyabi_atk_h3");
        // The rush of 4 starts 10 after the heavy_3 state begins.
        ClientActionStateMachine.queueClientWork(10, () -> ForwardRush.execute(player, 4));
        syncAnim(player, "heavy_3");
    }

    private static void syncAnim(Player player, String anim) {
        // Sends the player's entity id along with the animation name.
        ImaginaryBranchMod.PACKET_HANDLER.sendToServer(new SyncAnimationMessage(player.m_19879_(), anim));
    }
}
