/*
 * Tells the client to play a camera effect chosen by animId, with an intensity and an integer
 * duration. The wire order is the string, then the float, then the int. The handler gives the
 * decoded message to ClientPacketHandler.handleCameraCommand on the main thread, only when the
 * packet is received on the client.
 */
package net.cysato.imaginarybranch.network.s2c;

import java.util.function.Supplier;

import net.cysato.imaginarybranch.client.ClientPacketHandler;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class S2CCameraCommandPacket {

    public final String animId;
    public final float intensity;
    public final int duration;

    public S2CCameraCommandPacket(String animId, float intensity, int duration) {
        this.animId = animId;
        this.intensity = intensity;
        this.duration = duration;
    }

    public S2CCameraCommandPacket(FriendlyByteBuf buffer) {
        // The reads follow the write order in buffer: animId, then intensity, then duration.
        this.animId = buffer.m_130277_();
        this.intensity = buffer.readFloat();
        this.duration = buffer.readInt();
    }

    public static void buffer(S2CCameraCommandPacket message, FriendlyByteBuf buffer) {
        buffer.m_130070_(message.animId);
        buffer.writeFloat(message.intensity);
        buffer.writeInt(message.duration);
    }

    public static void handler(S2CCameraCommandPacket message, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {
            if (context.getDirection().getReceptionSide().isClient()) {
                // Everything after this point, including the use of animId, happens inside
                // ClientPacketHandler.
                DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientPacketHandler.handleCameraCommand(message));
            }
        });
        context.setPacketHandled(true);
    }

}
