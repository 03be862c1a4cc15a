/*
 * Sends one damage-number update from the server to the client, as a record of mode, running
 * total, combo count and a DamageNumberRecord. The mode is sent as its ordinal, followed by the
 * total as a float, then combo, and finally the record using DamageNumberRecord's own write and
 * read. The handler passes the decoded record to ClientDamageNumberData.handle on the main thread,
 * only when the packet is received on the client.
 */
package net.cysato.imaginarybranch.network.s2c;

import java.util.function.Supplier;

import net.cysato.imaginarybranch.damagenumber.DamageNumberRecord;
import net.cysato.imaginarybranch.damagenumber.client.ClientDamageNumberData;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * 服务端发送给客户端的伤害跳字数据包。
 *
 * <p>携带模式 {@link Mode}（EMIT / TOTAL / CLEAR）、累计总数、combo 与跳字记录 record，
 * 由客户端 {@link ClientDamageNumberData} 处理。
 *
 * @see DamageNumberRecord
 * @see net.cysato.imaginarybranch.damagenumber.client.ClientDamageNumberData
 */
public record S2CDamageNumberPacket(Mode mode, float totalAmount, int combo, DamageNumberRecord record) {

    /**
     * Ordinals are the wire format. Reordering or inserting constants changes what packets mean
     * unless both ends are updated together.
     */
    public enum Mode {
        EMIT,
        TOTAL,
        CLEAR
    }

    public S2CDamageNumberPacket(FriendlyByteBuf buffer) {
        // Arguments are read in write order: mode index, total, combo, then the record. A mode
        // index outside 0 to 2 makes the values() lookup throw ArrayIndexOutOfBoundsException.
        this(
                Mode.values()[buffer.m_130242_()],
                buffer.readFloat(),
                buffer.m_130242_(),
                net.cysato.imaginarybranch.damagenumber.DamageNumberRecord.read(buffer)
        );
    }

    public static void buffer(S2CDamageNumberPacket message, FriendlyByteBuf buffer) {
        // The same method call is used for the ordinal and for combo, so the read side pairs one
        // matching call with each.
        buffer.m_130130_(message.mode().ordinal());
        buffer.writeFloat(message.totalAmount());
        buffer.m_130130_(message.combo());
        net.cysato.imaginarybranch.damagenumber.DamageNumberRecord.write(buffer, message.record());
    }

    public static void handler(S2CDamageNumberPacket message, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {
            if (context.getDirection().getReceptionSide().isClient()) {
                DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientDamageNumberData.handle(message));
            }
        });
        context.setPacketHandled(true);
    }
}
