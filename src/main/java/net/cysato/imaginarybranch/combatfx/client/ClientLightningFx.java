/*
 * Spawns an arc particle directly into the client's particle engine, using the current client
 * level.
 */
package net.cysato.imaginarybranch.combatfx.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.phys.Vec3;

public final class ClientLightningFx {
	private ClientLightningFx() {
	}

	public static void spawnArc(Vec3 from, Vec3 to) {
		spawnArc(from, to, -1);
	}

	public static void spawnArc(Vec3 from, Vec3 to, int lifetimeTicks) {
		Minecraft minecraft = Minecraft.m_91087_();
		ClientLevel level = minecraft.f_91073_;
		if (level == null || from == null || to == null) {
			return;
		}
		// The particle gets the start point and the offset to the end (to minus from) in its speed
		// arguments; from (1,2,3) to (4,2,3) passes delta (3,0,0).
		Vec3 delta = to.m_82546_(from);
		minecraft.f_91061_.m_107344_(new TrueLightningArcParticle(
				level,
				from.f_82479_,
				from.f_82480_,
				from.f_82481_,
				delta.f_82479_,
				delta.f_82480_,
				delta.f_82481_,
				TrueLightningArcParticle.LIGHTNING_COLOR,
				lifetimeTicks
		));
	}
}
