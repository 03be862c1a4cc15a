/*
 * Client half of Zhao's block: execute alternates between two block animations on each press and
 * sends both the animation and a block request to the server, while handlePassiveBlock watches the
 * synced fight_back value to start the success animation. The hasHandledThisBlock flag limits that
 * animation to one start per parry.
 */
package net.cysato.imaginarybranch.characters.zhao;

import net.cysato.imaginarybranch.ImaginaryBranchMod;
import net.cysato.imaginarybranch.capability.ImaginaryBranchModVariables;
import net.cysato.imaginarybranch.client.action.ClientActionStateMachine;
import net.cysato.imaginarybranch.network.BlockRequestMessage;
import net.cysato.imaginarybranch.network.SyncAnimationMessage;
import net.minecraft.world.entity.player.Player;

public class ZhaoBlockClient {
    private static boolean blockToggle = false;
    private static boolean hasHandledThisBlock = false; // 本地标记

    public static void execute(Player player) {
        // Flipping the toggle first means presses alternate block_2, block, block_2 and so on,
        // starting from block_2.
        blockToggle = !blockToggle;
        String anim = blockToggle ? "block_2" : "block";
        ClientActionStateMachine.changeState(anim, 3, 19, 12);
        ImaginaryBranchMod.PACKET_HANDLER.sendToServer(new SyncAnimationMessage(player.m_19879_(), anim));
        ImaginaryBranchMod.PACKET_HANDLER.sendToServer(new BlockRequestMessage("Zhao"));
    }

    // -------------------------------------------------------
    // 被动触发逻辑：格挡成功后切换动画
    // -------------------------------------------------------
    public static void handlePassiveBlock(Player player, ImaginaryBranchModVariables.PlayerVariables vars) {
        String currentState = ClientActionStateMachine.currentState;

        // 1. 重置标记 (如果 fight_back 为 0)
        if (vars.fight_back <= 0) {
            // fight_back falling to zero marks the end of a parry, so the next positive value is
            // treated as a new one.
            hasHandledThisBlock = false;
        }

        // 2. 触发条件
        if (vars.fight_back > 0 &&
                !hasHandledThisBlock &&
                !"block_success".equals(currentState) &&
                !"block_attack".equals(currentState)) {

            hasHandledThisBlock = true;

            // 播放格挡成功动画 (40 ticks)
            ClientActionStateMachine.changeState("block_success", 3, 40, 40);
        }
    }
}
