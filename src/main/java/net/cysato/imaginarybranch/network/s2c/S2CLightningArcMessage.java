/*
 * Tells clients to draw a lightning arc between two points for a given lifetime. The two-argument
 * constructor sets the lifetime to -1. The wire format is six doubles, from first and then to,
 * followed by an int lifetime. The handler logs each packet it receives. On the client it calls
 * ClientLightningFx.spawnArc on the main thread; on the other side it logs a warning and draws
 * nothing.
 */
package net.cysato.imaginarybranch.network.s2c;

import java.util.function.Supplier;

import net.cysato.imaginarybranch.ImaginaryBranchMod;
import net.cysato.imaginarybranch.combatfx.client.ClientLightningFx;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * 服务端广播：通知客户端在 from 与 to 之间生成一道闪电弧光特效。
 * <p>
 * lifetimeTicks 为弧光持续时长；两参构造传入 -1。
 * </p>
 */
public class S2CLightningArcMessage {

    public final Vec3 from;
    public final Vec3 to;
    public final int lifetimeTicks;

    public S2CLightningArcMessage(Vec3 from, Vec3 to) {
        // The -1 is sent as is; how it is read as a lifetime depends on
        // ClientLightningFx.spawnArc.
        this(from, to, -1);
    }

    public S2CLightningArcMessage(Vec3 from, Vec3 to, int lifetimeTicks) {
        this.from = from;
        this.to = to;
        this.lifetimeTicks = lifetimeTicks;
    }

    public S2CLightningArcMessage(FriendlyByteBuf buffer) {
        // Each Vec3 is rebuilt from three doubles, in the order buffer writes that vector's
        // fields. from is read fully before to.
        this.from = new Vec3(buffer.readDouble(), buffer.readDouble(), buffer.readDouble());
        this.to = new Vec3(buffer.readDouble(), buffer.readDouble(), buffer.readDouble());
        this.lifetimeTicks = buffer.readInt();
    }

    public static void buffer(S2CLightningArcMessage message, FriendlyByteBuf buffer) {
        buffer.writeDouble(message.from.f_82479_);
        buffer.writeDouble(message.from.f_82480_);
        buffer.writeDouble(message.from.f_82481_);
        buffer.writeDouble(message.to.f_82479_);
        buffer.writeDouble(message.to.f_82480_);
        buffer.writeDouble(message.to.f_82481_);
        // The lifetime int comes last, after all six doubles.
        buffer.writeInt(message.lifetimeTicks);
    }

    public static void handler(S2CLightningArcMessage message, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {
            if (context.getDirection().getReceptionSide().isClient()) {
                // This info line is written for every arc a client receives, so frequent arcs
                // produce a log line each time.
                ImaginaryBranchMod.LOGGER.info("[LightningFx] S2C received on client from={} to={}", message.from, message.to);
                DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                        () -> () -> ClientLightningFx.spawnArc(message.from, message.to, message.lifetimeTicks));
            } else {
                // This branch runs when the packet arrives on the server side. It only logs and
                // does not call spawnArc.
                ImaginaryBranchMod.LOGGER.warn("[LightningFx] S2C ignored: reception side is not client from={} to={}", message.from, message.to);
            }
        });
        context.setPacketHandled(true);
    }

}
