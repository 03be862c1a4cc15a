/*
 * Sends a player's interaction with a BjEntity to the server as an entity id and an action number,
 * written and read in that order. The handler looks the entity up in the sender's level and
 * refuses with a chat line if it is not a BjEntity or is more than 5 blocks away. Action 0 stops
 * the current interaction. Action 4 starts a facing interaction with no cooldown. Every other
 * value is clamped to 1–3 and runs under a per-player cooldown, playing particles, a sound and a
 * chat line for that action.
 */
package net.cysato.imaginarybranch.network.c2s;

import java.util.function.Supplier;

import net.cysato.imaginarybranch.entity.BjEntity;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.network.NetworkEvent;

public class C2SBjInteractionPacket {
	/**
	 * Compared against squared distance, so 25 means 5 blocks.
	 */
	private static final double MAX_DISTANCE_SQR = 25.0D;
	private static final long COOLDOWN_TICKS = 12L;
	/**
	 * Key in the player's persistent data holding the game time at which the cooldown ends.
	 */
	private static final String TAG_COOLDOWN_UNTIL = "imaginary_branch_bj_interaction_cooldown_until";

	private final int entityId;
	private final int action;

	public C2SBjInteractionPacket(int entityId, int action) {
		this.entityId = entityId;
		this.action = action;
	}

	public C2SBjInteractionPacket(FriendlyByteBuf buffer) {
		this.entityId = buffer.m_130242_();
		this.action = buffer.m_130242_();
	}

	public static void buffer(C2SBjInteractionPacket message, FriendlyByteBuf buffer) {
		buffer.m_130130_(message.entityId);
		buffer.m_130130_(message.action);
	}

	public static void handler(C2SBjInteractionPacket message, Supplier<NetworkEvent.Context> contextSupplier) {
		NetworkEvent.Context context = contextSupplier.get();
		context.enqueueWork(() -> {
			ServerPlayer player = context.getSender();
			if (player == null) {
				return;
			}
			handle(player, message.entityId, message.action);
		});
		context.setPacketHandled(true);
	}

	private static void handle(ServerPlayer player, int entityId, int action) {
		ServerLevel level = player.m_284548_();
		long now = level.m_46467_();
		Entity entity = level.m_6815_(entityId);
		if (!(entity instanceof BjEntity bj) || bj.m_20280_(player) > MAX_DISTANCE_SQR) {
			player.m_213846_(Component.m_237113_("需要靠近 BJ 才能互动"));
			return;
		}
		if (action == 0) {
			bj.stopInteractionAction();
			return;
		}
		// Clears the BJ's target, stops its navigation and turns it toward the player before
		// starting action 4, without reading or setting the cooldown.
		if (action == 4) {
			bj.m_6710_(null);
			bj.m_21573_().m_26573_();
			bj.m_21563_().m_24960_(player, 30.0F, 30.0F);
			bj.startInteractionAction(4);
			return;
		}
		// A stored end time later than the current game time means the player is still cooling
		// down; the request is dropped with no message.
		if (player.getPersistentData().m_128454_(TAG_COOLDOWN_UNTIL) > now) {
			return;
		}
		// Clamps the action into the three effect cases, so 7 becomes 3 and -2 becomes 1.
		int normalizedAction = Math.max(1, Math.min(action, 3));
		// The end time is written before the effects, so requests within the next 12 ticks are
		// ignored.
		player.getPersistentData().m_128356_(TAG_COOLDOWN_UNTIL, now + COOLDOWN_TICKS);
		bj.m_6710_(null);
		bj.m_21573_().m_26573_();
		bj.m_21563_().m_24960_(player, 30.0F, 30.0F);
		// A BJ already in action 4 keeps that action, but the cooldown, particles, sound and
		// message still happen.
		if (bj.getInteractionAction() != 4) {
			bj.startInteractionAction(normalizedAction);
		}
		switch (normalizedAction) {
			case 1 -> {
				level.m_8767_(ParticleTypes.f_123750_, bj.m_20185_(), bj.m_20227_(0.92D), bj.m_20189_(), 6, 0.28D, 0.18D, 0.28D, 0.02D);
				level.m_5594_(null, bj.m_20183_(), SoundEvents.f_11792_, SoundSource.NEUTRAL, 0.7F, 1.05F);
				player.m_213846_(Component.m_237113_("你轻轻摸了摸 BJ 的头"));
			}
			case 2 -> {
				level.m_8767_(ParticleTypes.f_123748_, bj.m_20185_(), bj.m_20227_(0.85D), bj.m_20189_(), 8, 0.35D, 0.2D, 0.35D, 0.03D);
				level.m_5594_(null, bj.m_20183_(), SoundEvents.f_11871_, SoundSource.NEUTRAL, 0.8F, 1.25F);
				player.m_213846_(Component.m_237113_("BJ 看起来精神了一点"));
			}
			case 3 -> {
				level.m_8767_(ParticleTypes.f_123809_, bj.m_20185_(), bj.m_20227_(0.80D), bj.m_20189_(), 14, 0.40D, 0.30D, 0.40D, 0.02D);
				level.m_5594_(null, bj.m_20183_(), SoundEvents.f_144243_, SoundSource.NEUTRAL, 0.7F, 1.15F);
				player.m_213846_(Component.m_237113_("你和 BJ 安静地待了一会儿"));
			}
		}
	}
}
