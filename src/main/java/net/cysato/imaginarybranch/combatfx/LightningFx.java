/*
 * Shows a lightning arc between two points from either side. Every overload funnels into one
 * method that spawns the arc locally when the level's f_46443_ is set, and on a ServerLevel sends
 * S2CLightningArcMessage to nearby players instead. A lifetime of -1 is passed along when the
 * caller gives none.
 */
package net.cysato.imaginarybranch.combatfx;

import net.cysato.imaginarybranch.ImaginaryBranchMod;
import net.cysato.imaginarybranch.combatfx.client.ClientLightningFx;
import net.cysato.imaginarybranch.network.s2c.S2CLightningArcMessage;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.PacketDistributor;

public final class LightningFx {
	/**
	 * Squared to 9216 for the per-player check, so no square root is needed.
	 */
	private static final double DEFAULT_VIEW_DISTANCE = 96.0D;

	private LightningFx() {
	}

	public static void arc(Entity source, Vec3 from, Vec3 to) {
		arc(source, from, to, -1);
	}

	public static void arc(Entity source, Vec3 from, Vec3 to, int lifetimeTicks) {
		if (source == null) {
			ImaginaryBranchMod.LOGGER.warn("[LightningFx] arc skipped: source is null, from={}, to={}", from, to);
			return;
		}
		arc(source.m_9236_(), from, to, source, lifetimeTicks);
	}

	public static void arc(Level level, Vec3 from, Vec3 to) {
		arc(level, from, to, null);
	}

	public static void arc(Level level, Vec3 from, Vec3 to, Entity source) {
		arc(level, from, to, source, -1);
	}

	public static void arc(Level level, Vec3 from, Vec3 to, Entity source, int lifetimeTicks) {
		// Null inputs and arcs whose ends lie within 0.01 of each other (squared distance below
		// 0.0001) are dropped.
		if (level == null || from == null || to == null || from.m_82557_(to) < 0.0001D) {
			return;
		}
		// A level that is neither client-side nor a ServerLevel shows nothing.
		if (level.f_46443_) {
			ClientLightningBridge.spawn(from, to, lifetimeTicks);
		} else if (level instanceof ServerLevel serverLevel) {
			S2CLightningArcMessage message = new S2CLightningArcMessage(from, to, lifetimeTicks);
			double maxDistanceSqr = DEFAULT_VIEW_DISTANCE * DEFAULT_VIEW_DISTANCE;
			int sent = 0;
			// Only players near either end of the arc receive it
			for (ServerPlayer player : serverLevel.m_6907_()) {
				if (player.m_20275_(from.f_82479_, from.f_82480_, from.f_82481_) <= maxDistanceSqr
						|| player.m_20275_(to.f_82479_, to.f_82480_, to.f_82481_) <= maxDistanceSqr) {
					// Each matching player gets its own send, so one arc costs one packet per
					// nearby player.
					ImaginaryBranchMod.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> player), message);
					sent++;
				}
			}
		}
	}

	static final class ClientLightningBridge {
		private ClientLightningBridge() {
		}

		/**
		 * Forwards to ClientLightningFx on the client-side path.
		 */
		static void spawn(Vec3 from, Vec3 to, int lifetimeTicks) {
			ClientLightningFx.spawnArc(from, to, lifetimeTicks);
		}
	}
}
