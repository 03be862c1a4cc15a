/*
 * Client half of the Miyabi parry. A key press alternates between two block animations, applies
 * the chosen one to the local state machine at once, and sends the server both the animation and a
 * block request. handlePassiveBlock receives the synced player variables and plays the success
 * animation once per counter window. It uses a static latch that clears when fight_back drops to 0
 * or below.
 */
package net.cysato.imaginarybranch.characters.miyabi;

import net.cysato.imaginarybranch.ImaginaryBranchMod;
import net.cysato.imaginarybranch.capability.ImaginaryBranchModVariables;
import net.cysato.imaginarybranch.client.action.ClientActionStateMachine;
import net.cysato.imaginarybranch.network.BlockRequestMessage;
import net.cysato.imaginarybranch.network.SyncAnimationMessage;
import net.minecraft.world.entity.player.Player;

public class MiyabiBlockClient {

    // 每次按键交替使用两套格挡动画
    private static boolean blockToggle = false;
    /**
     * Latch shared by every call on this client; it is true from the moment the success animation
     * starts until fight_back is seen at 0 or below.
     */
    private static boolean hasHandledThisBlock = false;

    // ==========================================
    // 按键发动逻辑：切换格挡动画并向服务端发包
    // ==========================================
    public static void execute(Player player) {
        blockToggle = !blockToggle;
        // The first press after load uses block_new_2, the next uses block_new, and presses keep
        // alternating from there.
        String anim = blockToggle ? "block_new_2" : "block_new";

        // 1. 客户端立刻修改状态，实现 0 延迟响应
        ClientActionStateMachine.changeState(anim, 3, 16, 10);
        // The local state changes before any message is sent, for instant feedback; the message
        // carries the player's entity id and the animation name.
        ImaginaryBranchMod.PACKET_HANDLER.sendToServer(new SyncAnimationMessage(player.m_19879_(), anim));

        // 2. 向服务端发送格挡请求，客户端不操作 capability
        ImaginaryBranchMod.PACKET_HANDLER.sendToServer(new BlockRequestMessage("Miyabi"));
    }

    public static void handlePassiveBlock(Player player, ImaginaryBranchModVariables.PlayerVariables vars) {
        String currentState = ClientActionStateMachine.currentState;

        // 如果后摇结束（fight_back 清零），说明这次格挡结束了，重置上锁
        if (vars.fight_back <= 0) {
            // The reset runs before the check below, so a new window that opens on the very next
            // call is handled normally.
            hasHandledThisBlock = false;
        }

        // 如果开启了反击窗口(fight_back > 0)，且还没播放过成功动画，且不是反击动画
        if (vars.fight_back > 0.0 && !hasHandledThisBlock && !"block_new_success".equals(currentState) && !"block_fight_back".equals(currentState)) {
            // Setting the latch keeps later calls in the same window from restarting the
            // animation, even after the state has moved off block_new_success.
            hasHandledThisBlock = true; // 上锁，本次窗口只播这一次成功动画
            ClientActionStateMachine.changeState("block_new_success", 3, 80, 10);
        }
    }
}
