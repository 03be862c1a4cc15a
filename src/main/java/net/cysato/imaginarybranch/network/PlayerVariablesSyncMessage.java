/*
 * Sync message that sends one PlayerVariables object as a single NBT tag and hands it to
 * ClientPacketHandler on the receiving client.
 */
package net.cysato.imaginarybranch.network;

import java.util.function.Supplier;

import net.cysato.imaginarybranch.capability.ImaginaryBranchModVariables;
import net.cysato.imaginarybranch.client.ClientPacketHandler;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Carries a full copy of the receiving player's own variables, serialized as one NBT tag.
 */
public class PlayerVariablesSyncMessage {

    public ImaginaryBranchModVariables.PlayerVariables data;

    public PlayerVariablesSyncMessage(ImaginaryBranchModVariables.PlayerVariables data) {
        this.data = data;
    }

    /**
     * Decoding builds a fresh PlayerVariables and fills it from the one tag that buffer writes, so
     * the encode and decode order must stay matched.
     */
    public PlayerVariablesSyncMessage(FriendlyByteBuf buffer) {
        this.data = new ImaginaryBranchModVariables.PlayerVariables();
        this.data.readNBT(buffer.m_130260_());
    }

    public static void buffer(PlayerVariablesSyncMessage message, FriendlyByteBuf buffer) {
        buffer.m_130079_(message.data.writeNBT());
    }

    /**
     * A copy that arrives on the server side is dropped. DistExecutor only runs the client handler
     * in a client environment, so a dedicated server never calls into ClientPacketHandler.
     */
    public static void handler(PlayerVariablesSyncMessage message, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {
            if (context.getDirection().getReceptionSide().isClient()) {
                DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientPacketHandler.handlePlayerSync(message));
            }
        });
        context.setPacketHandled(true);
    }
}
