/*
 * Holds two server-side helpers for radio block packets. One resolves a player's request to a
 * RadioBlockEntity, and the other broadcasts that radio's current URL, volume and playing state.
 * syncRadio dereferences radio directly, so a null from getAccessibleRadio must be checked before
 * calling it.
 */
package net.cysato.imaginarybranch.network;

import net.cysato.imaginarybranch.ImaginaryBranchMod;
import net.cysato.imaginarybranch.blockentity.RadioBlockEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.network.PacketDistributor;

public class RadioNetworkHelper {

    // 1. 获取玩家可访问的收音机实体
    public static RadioBlockEntity getAccessibleRadio(ServerPlayer player, BlockPos pos) {
        if (player == null) return null;

        // 距离检查 (防作弊)
        if (player.m_20275_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5) > 64.0) {
            return null;
        }

        // 获取实体
        BlockEntity blockEntity = player.m_9236_().m_7702_(pos);
        // Also null when the block entity at pos is absent or of another type.
        return (blockEntity instanceof RadioBlockEntity radio) ? radio : null;
    }

    // 2. 统一同步逻辑 (发送给追踪该区块的玩家)
    public static void syncRadio(ServerPlayer sender, BlockPos pos, RadioBlockEntity radio) {
        net.cysato.imaginarybranch.network.s2c.S2CRadioSyncPacket sync = new net.cysato.imaginarybranch.network.s2c.S2CRadioSyncPacket(pos, radio.getStreamUrl(), radio.getVolume(), radio.isPlaying());
        // Goes to the players tracking the chunk that holds pos; sender is used only to find the
        // world.
        ImaginaryBranchMod.PACKET_HANDLER.send(PacketDistributor.TRACKING_CHUNK.with(() -> sender.m_9236_().m_46745_(pos)), sync);
    }
}
