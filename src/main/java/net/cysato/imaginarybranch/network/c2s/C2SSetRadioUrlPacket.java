/*
 * Sets the stream URL of a radio block entity from the client. The position and the URL are
 * written and read in that order. The handler applies the URL through the same getAccessibleRadio
 * lookup and then calls syncRadio, but only when both the sender and the radio are non-null.
 */
package net.cysato.imaginarybranch.network.c2s;

import java.util.function.Supplier;

import net.cysato.imaginarybranch.blockentity.RadioBlockEntity;
import net.cysato.imaginarybranch.network.RadioNetworkHelper;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class C2SSetRadioUrlPacket {
	/**
	 * The same 2048 limit is passed to both the write and the read of the URL, so both ends share
	 * one bound.
	 */
	private static final int MAX_URL_LENGTH = 2048;

	private final BlockPos pos;
	private final String streamUrl;

	public C2SSetRadioUrlPacket(BlockPos pos, String streamUrl) {
		this.pos = pos;
		// A null URL becomes an empty string, so buffer always has a string to write.
		this.streamUrl = streamUrl == null ? "" : streamUrl;
	}

	public C2SSetRadioUrlPacket(FriendlyByteBuf buffer) {
		this.pos = buffer.m_130135_();
		this.streamUrl = buffer.m_130136_(MAX_URL_LENGTH);
	}

	public static void buffer(C2SSetRadioUrlPacket message, FriendlyByteBuf buffer) {
		buffer.m_130064_(message.pos);
		buffer.m_130072_(message.streamUrl, MAX_URL_LENGTH);
	}

	public static void handler(C2SSetRadioUrlPacket message, Supplier<NetworkEvent.Context> contextSupplier) {
		NetworkEvent.Context context = contextSupplier.get();
		context.enqueueWork(() -> {
			ServerPlayer sender = context.getSender();
			RadioBlockEntity radio = RadioNetworkHelper.getAccessibleRadio(sender, message.pos);
			if (sender != null && radio != null) {
				radio.setStreamUrl(message.streamUrl);
				RadioNetworkHelper.syncRadio(sender, message.pos, radio);
			}
		});
		context.setPacketHandled(true);
	}
}
