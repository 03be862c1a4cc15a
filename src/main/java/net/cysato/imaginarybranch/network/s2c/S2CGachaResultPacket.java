/*
 * Server-to-client packet holding a list of reward indices, encoded as a count followed by that
 * many ints, and passed to ClientPacketHandler.handleGachaResult on the client.
 */
package net.cysato.imaginarybranch.network.s2c;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.cysato.imaginarybranch.client.ClientPacketHandler;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Tells the client which rewards a ticket use gave, as indices into Ticket_0_Pool.POOL.
 */
public class S2CGachaResultPacket {

    public final List<Integer> rewardIndices;

    public S2CGachaResultPacket(List<Integer> rewardIndices) {
        this.rewardIndices = rewardIndices;
    }

    /**
     * Reads in the same order as buffer writes: the count first, then that many ints. For example,
     * bytes carrying 2, 3, 7 give [3, 7]. A count of 0 gives an empty list.
     */
    public S2CGachaResultPacket(FriendlyByteBuf buffer) {
        int size = buffer.m_130242_();
        this.rewardIndices = new ArrayList<>(size);
        for (int i = 0; i < size; i++)
            this.rewardIndices.add(buffer.m_130242_());
    }

    /**
     * Each index is unboxed to int while it is written, so a null entry in the list throws a
     * NullPointerException during encoding.
     */
    public static void buffer(S2CGachaResultPacket message, FriendlyByteBuf buffer) {
        buffer.m_130130_(message.rewardIndices.size());
        for (int index : message.rewardIndices)
            buffer.m_130130_(index);
    }

    /**
     * Queued for the main thread, and run through DistExecutor only on the client.
     */
    public static void handler(S2CGachaResultPacket message, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientPacketHandler.handleGachaResult(message)));
        context.setPacketHandled(true);
    }
}
