/*
 * Carries one toughness-break effect from server to client: a dimension id, a centre, a radius and
 * a long seed. buffer and the buffer-taking constructor use the same field order, and handler
 * forwards the message to ClientPacketHandler.handleToughnessBreak on the client.
 */
package net.cysato.imaginarybranch.network.s2c;

import java.util.function.Supplier;

import net.cysato.imaginarybranch.client.ClientPacketHandler;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * S2C: 发送韧性破碎 VFX 触发信息。
 */
public final class S2CToughnessBreakPacket {

    public static final float MIN_RADIUS = 1.35f;
    public static final float MAX_RADIUS = 18.0f;

    public final ResourceLocation dimension;
    public final Vec3 center;
    public final float radius;
    public final long seed;

    public S2CToughnessBreakPacket(ResourceLocation dimension, Vec3 center, float radius, long seed) {
        this.dimension = dimension;
        this.center = center;
        this.radius = radius;
        this.seed = seed;
    }

    /**
     * Delegates to the main constructor. Java evaluates the arguments left to right, so the
     * dimension is read first, then x, y, z, radius and seed, matching buffer's write order.
     */
    public S2CToughnessBreakPacket(FriendlyByteBuf buf) {
        this(
                buf.m_130281_(),
                new Vec3(buf.readDouble(), buf.readDouble(), buf.readDouble()),
                buf.readFloat(),
                buf.readLong());
    }

    public static void buffer(S2CToughnessBreakPacket message, FriendlyByteBuf buf) {
        buf.m_130085_(message.dimension);
        buf.writeDouble(message.center.f_82479_);
        buf.writeDouble(message.center.f_82480_);
        buf.writeDouble(message.center.f_82481_);
        buf.writeFloat(message.radius);
        buf.writeLong(message.seed);
    }

    public static void handler(S2CToughnessBreakPacket message, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        // The side is checked before queuing, unlike the railgun scan packet, so on a non-client
        // side nothing is queued; setPacketHandled still runs in both cases.
        if (ctx.getDirection().getReceptionSide().isClient()) {
            ctx.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(
                    Dist.CLIENT,
                    () -> () -> ClientPacketHandler.handleToughnessBreak(message)));
        }
        ctx.setPacketHandled(true);
    }
}
