/*
 * Sends the level-wide variables from the server to clients as a single NBT tag. On decode, the
 * tag is loaded into a new LevelVariables through readNBT. On encode, writeNBT produces the tag.
 * The handler forwards the message to ClientPacketHandler.handleLevelSync on the main thread
 * whenever the reception side is not the server.
 */
package net.cysato.imaginarybranch.network.s2c;

import java.util.function.Supplier;

import net.cysato.imaginarybranch.capability.ImaginaryBranchModVariables;
import net.cysato.imaginarybranch.client.ClientPacketHandler;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class LevelVariablesSyncMessage {

    public final ImaginaryBranchModVariables.LevelVariables data;

    public LevelVariablesSyncMessage(FriendlyByteBuf buffer) {
        this.data = new ImaginaryBranchModVariables.LevelVariables();
        // The data is rebuilt only from the tag, so any field that writeNBT leaves out keeps the
        // default value of a new LevelVariables.
        this.data.readNBT(buffer.m_130260_());
    }

    public LevelVariablesSyncMessage(ImaginaryBranchModVariables.LevelVariables data) {
        this.data = data;
    }

    public static void buffer(LevelVariablesSyncMessage message, FriendlyByteBuf buffer) {
        buffer.m_130079_(message.data.writeNBT());
    }

    public static void handler(LevelVariablesSyncMessage message, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {
            // This tests for "not server" where the other handlers test isClient; since a logical
            // side is either client or server, both tests pass the same packets.
            if (!context.getDirection().getReceptionSide().isServer()) {
                DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientPacketHandler.handleLevelSync(message));
            }
        });
        context.setPacketHandled(true);
    }
}
