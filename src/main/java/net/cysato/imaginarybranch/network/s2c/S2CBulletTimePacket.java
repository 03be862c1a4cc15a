/*
 * Asks the client to start bullet time, sending one long duration in milliseconds. The handler
 * calls BulletTimeController.trigger with that duration on the main thread.
 */
package net.cysato.imaginarybranch.network.s2c;

import java.util.function.Supplier;

import net.cysato.imaginarybranch.bullettime.BulletTimeController;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class S2CBulletTimePacket {

    private final long durationMillis;

    public S2CBulletTimePacket(long durationMillis) {
        this.durationMillis = durationMillis;
    }

    public S2CBulletTimePacket(FriendlyByteBuf buffer) {
        // This read is paired with the write in buffer; the two calls must keep encoding the same
        // single value.
        this.durationMillis = buffer.m_130258_();
    }

    public static void buffer(S2CBulletTimePacket message, FriendlyByteBuf buffer) {
        buffer.m_130103_(message.durationMillis);
    }

    public static void handler(S2CBulletTimePacket message, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // There is no reception-side check here; DistExecutor alone keeps the trigger call to the
        // client distribution.
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> BulletTimeController.trigger(message.durationMillis)));
        context.setPacketHandled(true);
    }

}
