/*
 * Tells the client to add a freeze zone. buffer writes the position, radius, duration, an int
 * array of exception ids and a freezePlayers flag, and the buffer-taking constructor reads them
 * back in the same order. handler then hands them to ClientFreezeZoneManager.addZone inside queued
 * work.
 */
package net.cysato.imaginarybranch.network.s2c;

import java.util.function.Supplier;

import net.cysato.imaginarybranch.event.ClientFreezeZoneManager;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/**
 * S2C: 在指定位置生成可见冰冻区域 buff。
 */
public class ZoneSyncMessage {
    double x, y, z, radius;
    int duration;
    int[] exceptionIds;
    boolean freezePlayers;

    /**
     * The six-argument form defaults freezePlayers to true.
     */
    public ZoneSyncMessage(double x, double y, double z, double radius, int duration, int[] exceptionIds) {
        this(x, y, z, radius, duration, exceptionIds, true);
    }

    public ZoneSyncMessage(double x, double y, double z, double radius, int duration, int[] exceptionIds, boolean freezePlayers) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.radius = radius;
        this.duration = duration;
        this.exceptionIds = exceptionIds;
        this.freezePlayers = freezePlayers;
    }

    public ZoneSyncMessage(FriendlyByteBuf buf) {
        this.x = buf.readDouble();
        this.y = buf.readDouble();
        this.z = buf.readDouble();
        this.radius = buf.readDouble();
        this.duration = buf.readInt();
        // The exception id array sits between duration and the freezePlayers flag, so the boolean
        // must be read after it; buffer writes the array with m_130089_ and it is read here with
        // m_130100_.
        this.exceptionIds = buf.m_130100_();
        this.freezePlayers = buf.readBoolean();
    }

    public static void buffer(ZoneSyncMessage message, FriendlyByteBuf buf) {
        buf.writeDouble(message.x);
        buf.writeDouble(message.y);
        buf.writeDouble(message.z);
        buf.writeDouble(message.radius);
        buf.writeInt(message.duration);
        buf.m_130089_(message.exceptionIds);
        buf.writeBoolean(message.freezePlayers);
    }

    public static void handler(ZoneSyncMessage message, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // No reception-side check is made, unlike the two effect packets; addZone runs inside the
        // queued work rather than directly in the handler.
        context.enqueueWork(() -> {
            ClientFreezeZoneManager.addZone(
                    message.x, message.y, message.z,
                    message.radius, message.duration,
                    message.exceptionIds, message.freezePlayers
            );
        });
        context.setPacketHandled(true);
    }
}
