/*
 * Starts Alice's charged special attack on the client and plays it as a timed chain of
 * ClientActionStateMachine states. Once the hold timer reaches its threshold, it checks the
 * player's ZZZ_Bean count, asks the server for the heavy hit, and picks one of three tiers. Each
 * tier sets an aim state, then queues later steps into a bean state and an end state. Every step
 * also sends the animation name to the server. A queued step advances only if currentState still
 * holds the state it expects, so any state set in between stops the chain.
 */
package net.cysato.imaginarybranch.characters.alice.attack;

import net.cysato.imaginarybranch.ImaginaryBranchMod;
import net.cysato.imaginarybranch.capability.ImaginaryBranchModVariables;
import net.cysato.imaginarybranch.client.action.ClientActionStateMachine;
import net.cysato.imaginarybranch.network.HeavyHitRequestMessage;
import net.cysato.imaginarybranch.network.SyncAnimationMessage;
import net.cysato.imaginarybranch.playerthings.global.ForwardRush;
import net.minecraft.world.entity.player.Player;

public class AliceSpAttackClient {

    /**
     * Fires only when holdTimer equals exactly 6. The button flag and hold timer are then cleared
     * so the state machine treats the hold as ended.
     */
    public static void tickCharge(Player player, int holdTimer) {
        // 蓄力计时到达阈值，自动释放
        if (holdTimer == 6) {
            executeSpAttack(player);
            ClientActionStateMachine.isAttackButtonDown = false;
            ClientActionStateMachine.attackHoldTimer = 0;
        }
    }

    public static void executeSpAttack(Player player) {
        // Nothing happens if the capability is absent. Below 2 beans the lambda returns before any
        // packet or animation. Otherwise the server request goes out first and the tier comes from
        // the same count: 5 beans fails the 6 check and passes the 4 check, so playHeavy4 runs,
        // while 2 or 3 beans fall to playHeavy2.
        player.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(vars -> {
            if (vars.ZZZ_Bean < 2) return;
            ImaginaryBranchMod.PACKET_HANDLER.sendToServer(new HeavyHitRequestMessage("Alice", 0));

            if (vars.ZZZ_Bean >= 6) playHeavy6(player);
            else if (vars.ZZZ_Bean >= 4) playHeavy4(player);
            else playHeavy2(player);
        });
    }

    /**
     * Six-bean chain: aim until delay 43, heavy_3_bean at 43, then heavy_end_2 at 56 (43 + 13).
     * Each movementLockFrames value matches the last changeState argument of its step.
     */
    private static void playHeavy6(Player player) {
        ClientActionStateMachine.changeState("heavy_aim_start", 2, 44, 43);
        ClientActionStateMachine.movementLockFrames = 43;
        ClientActionStateMachine.playLocalSound(player, "imaginary_branch:alice_sp_attack_3");
        syncAnim(player, "heavy_aim_start");

        // Checking currentState keeps this step from overwriting a different state that replaced
        // the aim state before delay 43.
        ClientActionStateMachine.queueClientWork(43, () -> {
            if ("heavy_aim_start".equals(ClientActionStateMachine.currentState)) {
                ClientActionStateMachine.changeState("heavy_3_bean", 2, 57, 13);
                ClientActionStateMachine.movementLockFrames = 13;
                syncAnim(player, "heavy_3_bean");
            }
        });

        ClientActionStateMachine.queueClientWork(56, () -> {
            if ("heavy_3_bean".equals(ClientActionStateMachine.currentState)) {
                ClientActionStateMachine.changeState("heavy_end_2", 2, 114, 60);
                ClientActionStateMachine.movementLockFrames = 60;
                syncAnim(player, "heavy_end_2");
            }
        });

        // 向后位移 3 次
        ClientActionStateMachine.queueClientWork(66, () -> ForwardRush.execute(player, -1.0));
        // This push and the next move by 0.3 each, weaker than the 1.0 push at 66. All three are
        // queued to run after heavy_end_2 begins at 56.
        ClientActionStateMachine.queueClientWork(76, () -> ForwardRush.execute(player, -0.3));
        ClientActionStateMachine.queueClientWork(88, () -> ForwardRush.execute(player, -0.3));
    }

    /**
     * Four-bean chain with the same shape and state guards: aim until 28, heavy_2_bean at 28,
     * heavy_end_1 at 34 (28 + 6). It has no rush steps.
     */
    private static void playHeavy4(Player player) {
        ClientActionStateMachine.changeState("heavy_aim_start", 2, 29, 28);
        ClientActionStateMachine.movementLockFrames = 28;
        ClientActionStateMachine.playLocalSound(player, "imaginary_branch:alice_sp_attack_2");
        syncAnim(player, "heavy_aim_start");

        ClientActionStateMachine.queueClientWork(28, () -> {
            if ("heavy_aim_start".equals(ClientActionStateMachine.currentState)) {
                ClientActionStateMachine.changeState("heavy_2_bean", 2, 15, 6);
                ClientActionStateMachine.movementLockFrames = 6;
                syncAnim(player, "heavy_2_bean");
            }
        });

        ClientActionStateMachine.queueClientWork(34, () -> {
            if ("heavy_2_bean".equals(ClientActionStateMachine.currentState)) {
                ClientActionStateMachine.changeState("heavy_end_1", 2, 95, 20);
                ClientActionStateMachine.movementLockFrames = 20;
                syncAnim(player, "heavy_end_1");
            }
        });
    }

    /**
     * Two-bean chain, also used for 3 beans: aim until 14, heavy_1_bean at 14, heavy_end_unknow at
     * 18 (14 + 4).
     */
    private static void playHeavy2(Player player) {
        ClientActionStateMachine.changeState("heavy_aim_start", 2, 15, 14);
        ClientActionStateMachine.movementLockFrames = 14;
        ClientActionStateMachine.playLocalSound(player, "imaginary_branch:alice_sp_attack_1");
        syncAnim(player, "heavy_aim_start");

        ClientActionStateMachine.queueClientWork(14, () -> {
            if ("heavy_aim_start".equals(ClientActionStateMachine.currentState)) {
                ClientActionStateMachine.changeState("heavy_1_bean", 2, 15, 4);
                ClientActionStateMachine.movementLockFrames = 4;
                syncAnim(player, "heavy_1_bean");
            }
        });

        ClientActionStateMachine.queueClientWork(18, () -> {
            if ("heavy_1_bean".equals(ClientActionStateMachine.currentState)) {
                ClientActionStateMachine.changeState("heavy_end_unknow", 2, 85, 17);
                ClientActionStateMachine.movementLockFrames = 17;
                syncAnim(player, "heavy_end_unknow");
            }
        });
    }

    /**
     * Sends the player's m_19879_() value together with the state name, so the server receives the
     * same name that each changeState call used.
     */
    private static void syncAnim(Player player, String anim) {
        ImaginaryBranchMod.PACKET_HANDLER.sendToServer(new SyncAnimationMessage(player.m_19879_(), anim));
    }

    public static void handleInterrupt(String interruptedState, Player player) {
    }
}
