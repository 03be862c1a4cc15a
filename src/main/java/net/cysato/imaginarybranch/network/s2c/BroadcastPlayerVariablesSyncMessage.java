/*
 * Carries one entity's full player variables from the server to clients, tagged with that entity's
 * id. The buffer method writes the id and then the tag produced by writeNBT. The buffer
 * constructor reads them in the same order and loads the tag into a fresh PlayerVariables through
 * readNBT. The handler passes the whole message to ClientPacketHandler.handleBroadcast, but only
 * when the packet is received on the client side.
 */
package net.cysato.imaginarybranch.network.s2c;

import java.util.function.Supplier;

import net.cysato.imaginarybranch.capability.ImaginaryBranchModVariables;
import net.cysato.imaginarybranch.client.ClientPacketHandler;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class BroadcastPlayerVariablesSyncMessage {

    /**
     * Id of the entity the data belongs to, so the receiver can tell whose variables these are.
     */
    public int entityId;
    public ImaginaryBranchModVariables.PlayerVariables data;

    public BroadcastPlayerVariablesSyncMessage(int entityId, ImaginaryBranchModVariables.PlayerVariables data) {
        this.entityId = entityId;
        this.data = data;
    }

    public BroadcastPlayerVariablesSyncMessage(FriendlyByteBuf buffer) {
        this.entityId = buffer.readInt();
        // Each decoded message gets its own new PlayerVariables, filled only from the received
        // tag.
        this.data = new ImaginaryBranchModVariables.PlayerVariables();
        this.data.readNBT(buffer.m_130260_());
    }

    public static void buffer(BroadcastPlayerVariablesSyncMessage message, FriendlyByteBuf buffer) {
        buffer.writeInt(message.entityId);
        buffer.m_130079_(message.data.writeNBT());
    }

    public static void handler(BroadcastPlayerVariablesSyncMessage message, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {
            // 只在客户端处理广播
            if (context.getDirection().getReceptionSide().isClient()) {
                // DistExecutor limits this call to the client distribution, so the client-only
                // handler is not run on a dedicated server.
                DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientPacketHandler.handleBroadcast(message));
            }
        });
        context.setPacketHandled(true);
    }
}
