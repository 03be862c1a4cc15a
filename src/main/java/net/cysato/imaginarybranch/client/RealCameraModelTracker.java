/*
 * Picks, for each render of the camera player, the one model bone that best stands for the eyes,
 * and keeps its position and axes for later lookup. begin opens a session for that player when it
 * has a render type. capture scores each bone transform against that session, and end publishes
 * the best snapshot. get returns the snapshot only if it matches the requested player and render
 * type. Only one session and one published snapshot exist at a time.
 */
package net.cysato.imaginarybranch.client;

import java.util.UUID;

import net.cysato.imaginarybranch.capability.ImaginaryBranchModVariables;
import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.joml.Vector3f;

import software.bernie.geckolib.cache.object.GeoBone;

/** Remembers the camera player's model bone nearest to eye height ("head" preferred) from the last render. */
public final class RealCameraModelTracker {
	private static Snapshot latest;
	private static CaptureSession session;

	private RealCameraModelTracker() {}

	public static void begin(Player player) {
		// Any other player clears the session, so its bones are never captured.
		if (Minecraft.m_91087_().m_91288_() != player) {
			session = null;
			return;
		}
		String renderType = player.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null)
				.map(variables -> variables.Player_Render_Type).orElse("");
		if (renderType.isEmpty()) {
			session = null;
			return;
		}
		session = new CaptureSession(player.m_20148_(), renderType,
				new Vec3(0.0, player.m_20192_(), 0.0));
	}

	public static void capture(Player player, GeoBone bone, Matrix4f transform) {
		CaptureSession active = session;
		if (active == null || !active.playerId.equals(player.m_20148_())) return;

		Vector3f position = transform.getTranslation(new Vector3f());
		// A bone named head scores -1, below any squared distance, so it beats every other bone.
		// Other bones score by squared distance from (0, eye height, 0).
		double score = "head".equalsIgnoreCase(bone.getName()) ? -1.0
				: active.expectedEye.m_82531_(position.x(), position.y(), position.z());
		// Ties keep the bone captured first.
		if (score >= active.bestScore) return;

		// Forward is the bone's -Z axis and up is its +Y axis, both normalized after
		// transformation.
		Vector3f forward = transform.transformDirection(new Vector3f(0.0f, 0.0f, -1.0f)).normalize();
		Vector3f upward = transform.transformDirection(new Vector3f(0.0f, 1.0f, 0.0f)).normalize();
		active.bestScore = score;
		active.best = new Snapshot(active.playerId, active.renderType,
				new Vec3(position.x(), position.y(), position.z()),
				new Vec3(forward.x(), forward.y(), forward.z()),
				new Vec3(upward.x(), upward.y(), upward.z()));
	}

	public static void end(Player player) {
		CaptureSession active = session;
		if (active != null && active.playerId.equals(player.m_20148_()) && active.best != null) {
			// If no bone was captured, the previous snapshot stays published.
			latest = active.best;
		}
		// Cleared even on a mismatch, so captures after end are ignored until the next begin.
		session = null;
	}

	public static Snapshot get(Player player, String renderType) {
		Snapshot snapshot = latest;
		if (snapshot == null || !snapshot.playerId().equals(player.m_20148_())
				|| !snapshot.renderType().equals(renderType)) return null;
		return snapshot;
	}

	public record Snapshot(UUID playerId, String renderType, Vec3 position, Vec3 forward, Vec3 upward) {}

	static final class CaptureSession {
		final UUID playerId;
		final String renderType;
		final Vec3 expectedEye;
		/**
		 * Starts at infinity so the first captured bone always becomes the best.
		 */
		double bestScore = Double.POSITIVE_INFINITY;
		Snapshot best;

		CaptureSession(UUID playerId, String renderType, Vec3 expectedEye) {
			this.playerId = playerId;
			this.renderType = renderType;
			this.expectedEye = expectedEye;
		}
	}
}
