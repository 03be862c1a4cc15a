/*
 * Sets a radio block entity's volume from the client. A position and a float are written and read
 * in that order. On the server thread, once getAccessibleRadio returns a radio for a non-null
 * sender, the handler applies the volume and calls syncRadio for that position.
 */
package net.cysato.imaginarybranch.network.c2s;

import java.util.function.Supplier;

import net.cysato.imaginarybranch.blockentity.RadioBlockEntity;
import net.cysato.imaginarybranch.network.RadioNetworkHelper;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class C2SSetRadioVolumePacket {
	private final BlockPos pos;
	/**
	 * Sent and applied as is; this class does no range check.
	 */
	private final float volume;

	public C2SSetRadioVolumePacket(BlockPos pos, float volume) {
		this.pos = pos;
		this.volume = volume;
	}

	public C2SSetRadioVolumePacket(FriendlyByteBuf buffer) {
		this.pos = buffer.m_130135_();
		this.volume = buffer.readFloat();
	}

	public static void buffer(C2SSetRadioVolumePacket message, FriendlyByteBuf buffer) {
		buffer.m_130064_(message.pos);
		buffer.writeFloat(message.volume);
	}

	public static void handler(C2SSetRadioVolumePacket message, Supplier<NetworkEvent.Context> contextSupplier) {
		NetworkEvent.Context context = contextSupplier.get();
		context.enqueueWork(() -> {
			ServerPlayer sender = context.getSender();
			RadioBlockEntity radio = RadioNetworkHelper.getAccessibleRadio(sender, message.pos);
			if (sender != null && radio != null) {
				radio.setVolume(message.volume);
				RadioNetworkHelper.syncRadio(sender, message.pos, radio);
			}
		});
		context.setPacketHandled(true);
	}
}
