/*
 * Copies one entity's MianMianData capability from the server to the client. The packet carries
 * the entity's id and the capability's NBT tag. Unlike the other packets here, buffer and handler
 * are instance methods taking only the buffer or the context. On the client, the handler looks up
 * the entity by id in the current client level and loads the tag into its capability through
 * readNBT. If there is no level, no such entity, or no capability, the packet is dropped without
 * any trace.
 */
package net.cysato.imaginarybranch.network.s2c;

import java.util.function.Supplier;

import net.cysato.imaginarybranch.capability.MianMianVariables;
import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * S2C: MianMianData 同步 —— 服务端向客户端同步特定实体的 MianMianData Capability。
 *
 * <p>客户端通过 entityId 查找世界中的实体，反序列化 CompoundTag 到 MianMianData。</p>
 */
public class S2CMianMianDataSyncPacket {

    private final int entityId;
    private final CompoundTag data;

    public S2CMianMianDataSyncPacket(int entityId, CompoundTag data) {
        this.entityId = entityId;
        this.data = data;
    }

    public S2CMianMianDataSyncPacket(FriendlyByteBuf buffer) {
        this.entityId = buffer.readInt();
        this.data = buffer.m_130260_();
    }

    /**
     * Writes the id and then the tag, the same order the buffer constructor reads them.
     */
    public void buffer(FriendlyByteBuf buffer) {
        buffer.writeInt(entityId);
        buffer.m_130079_(data);
    }

    public void handler(Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {
            // The lambda refers to Minecraft, a client class, so it must run only through
            // DistExecutor on the client distribution.
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
                // There may be no client level, for example before a world is joined, and then the
                // update is dropped.
                if (Minecraft.m_91087_().f_91073_ != null) {
                    Entity entity = Minecraft.m_91087_().f_91073_.m_6815_(entityId);
                    // An id that matches no loaded entity, such as one outside the client's view,
                    // also drops the update.
                    if (entity != null) {
                        entity.getCapability(MianMianVariables.MIANMIAN_DATA_CAPABILITY).ifPresent(mianMianData -> {
                            // The capability instance is a MianMianData; readNBT then loads the
                            // received tag into it.
                            mianMianData.readNBT(data);
                        });
                    }
                }
            });
        });
        // The packet is marked handled even when the update is dropped.
        context.setPacketHandled(true);
    }
}
