/*
 * Starts the Bailu ultimate on the client when the local capability shows at least 100
 * Final_Energy. It plays the animation and a delayed sound, then sends the animation sync and the
 * ultimate request. Below 100 nothing is sent at all.
 */
package net.cysato.imaginarybranch.characters.bailu.attack;

import net.cysato.imaginarybranch.ImaginaryBranchMod;
import net.cysato.imaginarybranch.capability.ImaginaryBranchModVariables;
import net.cysato.imaginarybranch.client.action.ClientActionStateMachine;
import net.cysato.imaginarybranch.network.SyncAnimationMessage;
import net.cysato.imaginarybranch.network.UltimateRequestMessage;
import net.minecraft.world.entity.player.Player;

public class BailuFinalClient {

    public static void execute(Player player) {
        player.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(cap -> {
            // This reads the client's copy of the value; BailuFinal makes the same 100 check
            // itself before spending anything.
            boolean hasFullEnergy = cap.Final_Energy >= 100;

            if (hasFullEnergy) {
                // 切换到大招动画状态，并锁定移动 120 帧
                ClientActionStateMachine.changeState("final", 4, 120, 115);
                // Movement stays locked for 120 frames, the same figure passed to changeState.
                ClientActionStateMachine.movementLockFrames = 120;
                // 第 8 帧播放大招音效
                ClientActionStateMachine.queueClientWork(8, () -> {
                    ClientActionStateMachine.playLocalSound(player, "imaginary_branch:bailu_final");
                });

                // 同步动画
                ImaginaryBranchMod.PACKET_HANDLER.sendToServer(new SyncAnimationMessage(player.m_19879_(), "final"));
                // 向服务端请求释放大招
                ImaginaryBranchMod.PACKET_HANDLER.sendToServer(new UltimateRequestMessage("Bailu", true));
            }
        });
    }
}
