/*
 * Asks the server to start or stop a radio block entity at a given position. The position and the
 * boolean are written and read in that order. On the server thread the handler fetches the radio
 * through RadioNetworkHelper.getAccessibleRadio. Only when both the sender and the radio are
 * non-null does it set the playing state and call syncRadio for the same position.
 */
package net.cysato.imaginarybranch.network.c2s;

import java.util.function.Supplier;

import net.cysato.imaginarybranch.blockentity.RadioBlockEntity;
import net.cysato.imaginarybranch.network.RadioNetworkHelper;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class C2SSetRadioPlayingPacket {
	private final BlockPos pos;
	private final boolean playing;

	public C2SSetRadioPlayingPacket(BlockPos pos, boolean playing) {
		this.pos = pos;
		this.playing = playing;
	}

	public C2SSetRadioPlayingPacket(FriendlyByteBuf buffer) {
		this.pos = buffer.m_130135_();
		this.playing = buffer.readBoolean();
	}

	public static void buffer(C2SSetRadioPlayingPacket message, FriendlyByteBuf buffer) {
		buffer.m_130064_(message.pos);
		buffer.writeBoolean(message.playing);
	}

	public static void handler(C2SSetRadioPlayingPacket message, Supplier<NetworkEvent.Context> contextSupplier) {
		NetworkEvent.Context context = contextSupplier.get();
		context.enqueueWork(() -> {
			ServerPlayer sender = context.getSender();
			RadioBlockEntity radio = RadioNetworkHelper.getAccessibleRadio(sender, message.pos);
			// If either value is null the request is dropped and nothing is sent back.
			if (sender != null && radio != null) {
				radio.setPlaying(message.playing);
				RadioNetworkHelper.syncRadio(sender, message.pos, radio);
			}
		});
		context.setPacketHandled(true);
	}
}
