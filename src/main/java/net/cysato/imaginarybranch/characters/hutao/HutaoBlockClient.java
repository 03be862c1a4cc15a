/*
 * Drives the client-side animation for blocking. execute switches the local action state machine
 * to "block" and tells the server through an animation sync and a "Hutao" block request.
 * handlePassiveBlock plays "block_success" once for each period in which fight_back stays
 * positive, using a static latch to avoid replays.
 */
package net.cysato.imaginarybranch.characters.hutao;

import net.cysato.imaginarybranch.ImaginaryBranchMod;
import net.cysato.imaginarybranch.capability.ImaginaryBranchModVariables;
import net.cysato.imaginarybranch.client.action.ClientActionStateMachine;
import net.cysato.imaginarybranch.network.BlockRequestMessage;
import net.cysato.imaginarybranch.network.SyncAnimationMessage;
import net.minecraft.world.entity.player.Player;

/**
 * 【胡桃：防御】- 客户端动作执行逻辑
 * 描述：
 * 1. 主动防御：切换为 block 动作并通知服务端。
 * 2. 被动分支：格挡成功后切换为 block_success 动作。
 */
public class HutaoBlockClient {

    /**
     * The latch is shared by all calls and is cleared only when fight_back drops to zero or below.
     */
    private static boolean hasHandledThisBlock = false;

    public static void execute(Player player) {
        // 强制接管动作为 'block'，权重 3
        ClientActionStateMachine.changeState("block", 3, 10, 10);

        ImaginaryBranchMod.PACKET_HANDLER.sendToServer(new SyncAnimationMessage(player.m_19879_(), "block"));
        ImaginaryBranchMod.PACKET_HANDLER.sendToServer(new BlockRequestMessage("Hutao"));
    }

    // 被动分支：根据 fight_back 播放格挡成功动作
    public static void handlePassiveBlock(Player player, ImaginaryBranchModVariables.PlayerVariables vars) {
        String current = ClientActionStateMachine.currentState;

        // 1. 重置标志位
        if (vars.fight_back <= 0) {
            hasHandledThisBlock = false;
        }

        // 2. 格挡成功判定：变量有值 + 没处理过
        if (vars.fight_back > 0 && !hasHandledThisBlock) {
            // 排除掉正在播放格挡成功或特殊攻击动作的状态
            if (!"block_success".equals(current) && !"sp_attack".equals(current) && !"sp_attack2".equals(current)) {
                // The latch is set only when the state actually switches. If a block_success or
                // sp_attack state prevents the switch, later calls retry while fight_back stays
                // positive.
                hasHandledThisBlock = true;
                // 切换为 block_success (权重 3)
                ClientActionStateMachine.changeState("block_success", 3, 20, 5);
            }
        }
    }
}
