/*
 * Sends camera commands from the server to one player. Each method runs only when
 * player.m_9236_().m_5776_() is false and the player is a ServerPlayer; it then builds an
 * S2CCameraCommandPacket and sends it through the mod's PACKET_HANDLER to that player alone. A
 * packet carries a command name, an intensity and a duration in ticks. Only the shake command
 * fills in the two numbers, and the animation triggers send zeros. A call that fails either check
 * sends nothing and reports nothing.
 */
package net.cysato.imaginarybranch.utils;

import net.cysato.imaginarybranch.ImaginaryBranchMod;
import net.cysato.imaginarybranch.network.s2c.S2CCameraCommandPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.network.PacketDistributor;

public class CameraServerHelper {

    /**
     * 向玩家发送屏幕震动指令
     * @param player 接收震动的玩家
     * @param intensity 震动强度
     * @param durationTicks 持续时长(Tick)，例如 20 (1秒)
     */
    public static void sendBlockShake(Player player, float intensity, int durationTicks) {
        // Both conditions must hold. The pattern variable is needed because the PLAYER distributor
        // targets a ServerPlayer, so any other Player type is ignored.
        if (!player.m_9236_().m_5776_() && player instanceof ServerPlayer serverPlayer) {
            // The supplier names the only recipient. Intensity and durationTicks are passed
            // through unchecked; for example, (0.5F, 20) arrives as "block_shake" with 0.5 and 20.
            ImaginaryBranchMod.PACKET_HANDLER.send(
                    PacketDistributor.PLAYER.with(() -> serverPlayer),
                    new S2CCameraCommandPacket("block_shake", intensity, durationTicks)
            );
        }
    }

    /**
     * 触发摄影机版本的大招动画
     */
    public static void sendBailuFinalAnim(Player player) {
        if (!player.m_9236_().m_5776_() && player instanceof ServerPlayer serverPlayer) {
            // Only the command name sets this apart from the other animation triggers, and
            // intensity and duration are sent as 0.
            ImaginaryBranchMod.PACKET_HANDLER.send(
                    PacketDistributor.PLAYER.with(() -> serverPlayer),
                    new S2CCameraCommandPacket("bailu_ult", 0, 0)
            );
        }
    }

    /**
     * Sends "brownie_ult". It pairs by name with sendBrownieFinalEndAnim, which sends
     * "brownie_ult_end", but nothing here makes the caller send the end command after this one.
     */
    public static void sendBrownieFinalAnim(Player player) {
        if (!player.m_9236_().m_5776_() && player instanceof ServerPlayer serverPlayer) {
            ImaginaryBranchMod.PACKET_HANDLER.send(
                    PacketDistributor.PLAYER.with(() -> serverPlayer),
                    new S2CCameraCommandPacket("brownie_ult", 0, 0)
            );
        }
    }

    /**
     * 触发相机的结束大招动画
     */
    public static void sendBrownieFinalEndAnim(Player player) {
        if (!player.m_9236_().m_5776_() && player instanceof ServerPlayer serverPlayer) {
            ImaginaryBranchMod.PACKET_HANDLER.send(
                    PacketDistributor.PLAYER.with(() -> serverPlayer),
                    new S2CCameraCommandPacket("brownie_ult_end", 0, 0)
            );
        }
    }

    /**
     * 触发多米尼克斯的大招镜头动画
     */
    public static void sendDominicusFinalAnim(Player player) {
        if (!player.m_9236_().m_5776_() && player instanceof ServerPlayer serverPlayer) {
            ImaginaryBranchMod.PACKET_HANDLER.send(
                    PacketDistributor.PLAYER.with(() -> serverPlayer),
                    new S2CCameraCommandPacket("dominicus_ult", 0, 0)
            );
        }
    }
}
