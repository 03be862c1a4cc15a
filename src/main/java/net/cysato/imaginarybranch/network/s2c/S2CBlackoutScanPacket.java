/*
 * Tells clients to run a blackout scan effect around a point for a set time and radius. The wire
 * format is three doubles for center, then a float for the duration and a float for the radius.
 * The buffer constructor must read them in exactly that order. The handler hands the message to
 * ClientPacketHandler.handleBlackoutScan on the main thread, only when the packet is received on
 * the client.
 */
package net.cysato.imaginarybranch.network.s2c;

import java.util.function.Supplier;

import net.cysato.imaginarybranch.client.ClientPacketHandler;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * 服务端广播：触发客户端黑屏扫描特效。
 * <p>
 * 携带扫描中心 center、持续时间 durationSeconds（秒）与半径 radius。
 * </p>
 */
public class S2CBlackoutScanPacket {

    public final Vec3 center;
    public final float durationSeconds;
    public final float radius;

    public S2CBlackoutScanPacket(Vec3 center, float durationSeconds, float radius) {
        this.center = center;
        this.durationSeconds = durationSeconds;
        this.radius = radius;
    }

    public S2CBlackoutScanPacket(FriendlyByteBuf buffer) {
        // The three doubles go into the Vec3 constructor in the same order buffer writes the three
        // fields of center; swapping any of them moves the scan center.
        this.center = new Vec3(buffer.readDouble(), buffer.readDouble(), buffer.readDouble());
        this.durationSeconds = buffer.readFloat();
        this.radius = buffer.readFloat();
    }

    public static void buffer(S2CBlackoutScanPacket message, FriendlyByteBuf buffer) {
        // center is sent as its three double fields, so no precision is lost on the way.
        buffer.writeDouble(message.center.f_82479_);
        buffer.writeDouble(message.center.f_82480_);
        buffer.writeDouble(message.center.f_82481_);
        // The duration must come before the radius on both ends, because the two values are the
        // same type and a swap would not cause any read error.
        buffer.writeFloat(message.durationSeconds);
        buffer.writeFloat(message.radius);
    }

    public static void handler(S2CBlackoutScanPacket message, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {
            // Packets that arrive on the server side are ignored without any log.
            if (context.getDirection().getReceptionSide().isClient()) {
                DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientPacketHandler.handleBlackoutScan(message));
            }
        });
        context.setPacketHandled(true);
    }

}
