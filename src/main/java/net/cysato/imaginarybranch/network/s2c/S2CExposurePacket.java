/*
 * Sends three timing values, fadeIn, hold and fadeOut, from the server to the client for an
 * exposure effect. They go over the wire as three floats in that order. The handler gives the
 * message to ClientPacketHandler.handleExposure on the main thread, only when the packet is
 * received on the client.
 */
package net.cysato.imaginarybranch.network.s2c;

import java.util.function.Supplier;

import net.cysato.imaginarybranch.client.ClientPacketHandler;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class S2CExposurePacket {

    public final float fadeIn;
    public final float hold;
    public final float fadeOut;

    public S2CExposurePacket(float fadeIn, float hold, float fadeOut) {
        this.fadeIn = fadeIn;
        this.hold = hold;
        this.fadeOut = fadeOut;
    }

    public S2CExposurePacket(FriendlyByteBuf buffer) {
        // All three values are floats, so a mismatch in read order causes no error. The phases
        // would simply swap roles without warning.
        this.fadeIn = buffer.readFloat();
        this.hold = buffer.readFloat();
        this.fadeOut = buffer.readFloat();
    }

    public static void buffer(S2CExposurePacket message, FriendlyByteBuf buffer) {
        buffer.writeFloat(message.fadeIn);
        buffer.writeFloat(message.hold);
        buffer.writeFloat(message.fadeOut);
    }

    public static void handler(S2CExposurePacket message, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {
            if (context.getDirection().getReceptionSide().isClient()) {
                // Any limits on the three values are left to ClientPacketHandler; this class
                // passes them through unchanged.
                DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientPacketHandler.handleExposure(message));
            }
        });
        context.setPacketHandled(true);
    }

}
