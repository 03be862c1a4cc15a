// Stand-in for Minecraft's ClientboundBlockEntityDataPacket.
package net.minecraft.network.protocol.game;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.level.block.entity.BlockEntity;

public class ClientboundBlockEntityDataPacket implements Packet<ClientGamePacketListener> {
    private final BlockPos pos;
    private final CompoundTag tag;

    private ClientboundBlockEntityDataPacket(BlockPos pos, CompoundTag tag) {
        this.pos = pos;
        this.tag = tag.m_128456_() ? null : tag;
    }

    public static ClientboundBlockEntityDataPacket m_195640_(BlockEntity blockEntity) {
        return new ClientboundBlockEntityDataPacket(blockEntity.m_58899_(), blockEntity.m_5995_());
    }

    public CompoundTag m_131708_() { return tag; }

    @Override
    public void m_5797_(ClientGamePacketListener handler) {
        // The client's block entity at that position takes the data (Forge's onDataPacket).
        net.minecraft.client.multiplayer.ClientLevel level = net.minecraft.client.Minecraft.m_91087_().f_91073_;
        // Ignores the listener argument and reads the client level directly, where the game hands
        // the packet to the listener's block entity data handler.
        BlockEntity blockEntity = level == null ? null : level.m_7702_(pos);
        if (blockEntity != null) blockEntity.onDataPacket(null, this);
    }
}
