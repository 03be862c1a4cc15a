/*
 * Sends a radio block's state from the server to clients: its position, stream URL, volume and
 * whether it is playing. The wire order is the position, the URL with a length limit, the volume
 * float and the playing flag. The handler passes the message to
 * RadioClientPacketHandler.handleRadioSync on the main thread, only when the packet is received on
 * the client.
 */
package net.cysato.imaginarybranch.network.s2c;

import java.util.function.Supplier;

import net.cysato.imaginarybranch.client.RadioClientPacketHandler;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * 服务端广播：电台方块的 streamUrl / volume / playing 状态变化。
 */
public class S2CRadioSyncPacket {

    /**
     * The same limit is passed to both the URL write and the URL read, so both ends agree on the
     * bound.
     */
    private static final int MAX_URL_LENGTH = 2048;

    public final BlockPos pos;
    public final String streamUrl;
    public final float volume;
    public final boolean playing;

    public S2CRadioSyncPacket(BlockPos pos, String streamUrl, float volume, boolean playing) {
        this.pos = pos;
        // A null URL becomes "" here, so buffer never has to encode null.
        this.streamUrl = streamUrl == null ? "" : streamUrl;
        this.volume = volume;
        this.playing = playing;
    }

    public S2CRadioSyncPacket(FriendlyByteBuf buffer) {
        this.pos = buffer.m_130135_();
        // The reads follow the write order in buffer: pos, streamUrl, volume, then playing.
        this.streamUrl = buffer.m_130136_(MAX_URL_LENGTH);
        this.volume = buffer.readFloat();
        this.playing = buffer.readBoolean();
    }

    public static void buffer(S2CRadioSyncPacket message, FriendlyByteBuf buffer) {
        buffer.m_130064_(message.pos);
        // A URL that goes past the limit must be rejected by this call, or the read side may
        // refuse it; callers should keep URLs within 2048.
        buffer.m_130072_(message.streamUrl, MAX_URL_LENGTH);
        buffer.writeFloat(message.volume);
        buffer.writeBoolean(message.playing);
    }

    public static void handler(S2CRadioSyncPacket message, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {
            if (context.getDirection().getReceptionSide().isClient()) {
                // Acting on pos, streamUrl and playing is left entirely to
                // RadioClientPacketHandler.
                DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> RadioClientPacketHandler.handleRadioSync(message));
            }
        });
        context.setPacketHandled(true);
    }
}
