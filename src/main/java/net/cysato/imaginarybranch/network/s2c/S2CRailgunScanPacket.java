/*
 * Carries one railgun scan effect from server to client: buffer writes the five public fields in a
 * fixed order, and the buffer-taking constructor reads them back in that same order. handler then
 * passes the decoded message to ClientPacketHandler.handleRailgunScan on the client. The read
 * order and the write order must match field for field, or every value after the first mismatch
 * comes from the wrong bytes.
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
 * S2C：通知客户端播放一次电磁轨道炮扫描效果。
 */
public class S2CRailgunScanPacket {

    public final Vec3 center;
    public final float durationSeconds;
    public final float radius;
    public final int color;
    public final float alpha;

    public S2CRailgunScanPacket(Vec3 center, float durationSeconds, float radius, int color, float alpha) {
        this.center = center;
        this.durationSeconds = durationSeconds;
        this.radius = radius;
        this.color = color;
        this.alpha = alpha;
    }

    /**
     * Reads the centre as three doubles, then durationSeconds, radius, color and alpha, which is
     * 40 bytes in all (3 × 8 + 4 × 4).
     */
    public S2CRailgunScanPacket(FriendlyByteBuf buf) {
        this.center = new Vec3(buf.readDouble(), buf.readDouble(), buf.readDouble());
        this.durationSeconds = buf.readFloat();
        this.radius = buf.readFloat();
        this.color = buf.readInt();
        this.alpha = buf.readFloat();
    }

    public static void buffer(S2CRailgunScanPacket message, FriendlyByteBuf buf) {
        buf.writeDouble(message.center.f_82479_);
        buf.writeDouble(message.center.f_82480_);
        buf.writeDouble(message.center.f_82481_);
        buf.writeFloat(message.durationSeconds);
        buf.writeFloat(message.radius);
        buf.writeInt(message.color);
        buf.writeFloat(message.alpha);
    }

    public static void handler(S2CRailgunScanPacket message, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // The side check runs inside the queued task, and DistExecutor only reaches the
        // ClientPacketHandler call on the client dist.
        context.enqueueWork(() -> {
            if (context.getDirection().getReceptionSide().isClient()) {
                DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientPacketHandler.handleRailgunScan(message));
            }
        });
        context.setPacketHandled(true);
    }
}
