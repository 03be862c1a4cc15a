/*
 * Runs on the client when the ultimate is pressed, reading the locally held Final_Energy. Only at
 * 100 or more does it play the "ult" state with a 55-frame movement lock and its sound. It then
 * sends the animation sync and an ultimate request with hasEnergy set to true. Below 100, nothing
 * is shown or sent, and HutaoFinal repeats the 100 check before spending.
 */
package net.cysato.imaginarybranch.characters.hutao.attack;

import net.cysato.imaginarybranch.ImaginaryBranchMod;
import net.cysato.imaginarybranch.capability.ImaginaryBranchModVariables;
import net.cysato.imaginarybranch.client.action.ClientActionStateMachine;
import net.cysato.imaginarybranch.network.SyncAnimationMessage;
import net.cysato.imaginarybranch.network.UltimateRequestMessage;
import net.minecraft.world.entity.player.Player;

public class HutaoFinalClient {

    public static void execute(Player player) {
        player.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(vars -> {
            // If the capability is absent, ifPresent skips everything, with the same result as low
            // energy.
            boolean hasEnergy = vars.Final_Energy >= 100.0;

            if (hasEnergy) {
                // --- 能量充足（释放）：播放 ultimate 动画 ---
                ClientActionStateMachine.changeState("ult", 4, 55, 55);
                ClientActionStateMachine.movementLockFrames = 55;

                // 播放音效
                ClientActionStateMachine.playLocalSound(player, "imaginary_branch:hutao_final");

                // 发送给服务端
                ImaginaryBranchMod.PACKET_HANDLER.sendToServer(new SyncAnimationMessage(player.m_19879_(), "ult"));
                ImaginaryBranchMod.PACKET_HANDLER.sendToServer(new UltimateRequestMessage("Hutao", true));
            }
            // --- 能量不足：不执行任何视觉逻辑 ---
        });
    }
}
