/*
 * Moves the game camera to a tracked point on the player's character model when the realcamera mod
 * is absent, giving a first-person view from that model. isActive gates everything on three
 * checks: the config flag is on, the mod is absent, and the player's Player_Render_Type is one of
 * the listed models. captureModel renders the entity into a buffer that drops all geometry, so the
 * model pose can be captured and later read back through RealCameraModelTracker.get. apply turns
 * that snapshot and the per-model profile into a target position and rotation, smooths both
 * against the previous frame, optionally clips the position against blocks, and writes the result
 * into the camera. Roll is kept in cameraRoll and added in the ComputeCameraAngles handler.
 */
package net.cysato.imaginarybranch.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.Set;
import java.util.UUID;

import net.cysato.imaginarybranch.capability.ImaginaryBranchModVariables;
import net.cysato.imaginarybranch.client.firstperson.FirstPersonCameraConfig;
import net.cysato.imaginarybranch.mixins.CameraAccessor;
import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.ModList;

public final class InternalRealCameraCompat {
	/**
	 * Only these exact, case-sensitive render-type strings count as character models. Any other
	 * value, including the empty fallback in getRenderType, disables the camera.
	 */
	private static final Set<String> CHARACTER_MODELS = Set.of(
			"Zhao",
			"Miyabi",
			"Bailu",
			"March7th",
			"Hutao",
			"BrownieS",
			"BrownieA",
			"BrownieFinal",
			"Dominicus",
			"Alice");

	/**
	 * The discarding consumer ignores every vertex, so rendering through this buffer source puts
	 * nothing on screen.
	 */
	private static final VertexConsumer DISCARDING_VERTEX_CONSUMER = new DiscardingVertexConsumer();
	private static final MultiBufferSource DISCARDING_BUFFER_SOURCE = renderType -> DISCARDING_VERTEX_CONSUMER;

	/**
	 * cameraRoll carries the roll from apply to onComputeCameraAngles. The smoothed fields keep
	 * state between frames and are reused only while activePlayer and activeRenderType still
	 * match.
	 */
	private static float cameraRoll;
	private static Vec3 smoothedPosition;
	private static float smoothedYaw;
	private static float smoothedPitch;
	private static float smoothedRoll;
	private static UUID activePlayer;
	private static String activeRenderType;

	private InternalRealCameraCompat() {
	}

	/**
	 * Both listeners go on the Forge event bus only when realcamera is absent, matching the check
	 * in isActive.
	 */
	public static void register() {
		if (!ModList.get().isLoaded("realcamera")) {
			MinecraftForge.EVENT_BUS.addListener(InternalRealCameraCompat::onComputeCameraAngles);
			MinecraftForge.EVENT_BUS.addListener(InternalRealCameraCompat::onClientTick);
		}
	}

	public static boolean isActive(Entity entity) {
		return FirstPersonCameraConfig.enabled()
				&& !ModList.get().isLoaded("realcamera")
				&& entity instanceof Player player
				&& hasCharacterModel(player);
	}

	public static boolean hasCharacterModel(Player player) {
		return getRenderType(player) != null;
	}

	/**
	 * Returns the profile's disablingDepth clamped to at least 0, so a configured -1 yields 0.
	 * Non-players and players without a listed model also get 0.
	 */
	public static float disablingDepth(Entity entity) {
		if (!(entity instanceof Player player)) {
			return 0;
		}

		String renderType = getRenderType(player);
		return renderType == null ? 0 : Math.max(0, FirstPersonCameraConfig.profile(renderType).disablingDepth);
	}

	public static void captureModel(Camera camera, Entity entity, float partialTicks) {
		if (!isActive(entity)) {
			return;
		}

		Minecraft minecraft = Minecraft.m_91087_();
		EntityRenderDispatcher dispatcher = minecraft.m_91290_();
		// The dispatcher is prepared with the current level and this camera before the render call
		// below.
		dispatcher.m_114408_(minecraft.f_91073_, camera, minecraft.f_91076_);

		// 临时取消隐身，以便渲染模型时能够捕获骨骼位置
		boolean invisible = entity.m_20145_();
		// Invisibility is cleared so the renderer processes the model. The finally block restores
		// the original flag even if rendering throws.
		entity.m_6842_(false);
		try {
			// The entity is rendered at the origin with a fresh PoseStack, so captured positions
			// stay relative to the entity. This is why apply later adds the interpolated entity
			// position.
			dispatcher.m_114384_(entity, 0, 0, 0, Mth.m_14189_(partialTicks, entity.f_19859_, entity.m_146908_()), partialTicks,
					new PoseStack(), DISCARDING_BUFFER_SOURCE, dispatcher.m_114394_(entity, partialTicks));
		} finally {
			entity.m_6842_(invisible);
		}
	}

	public static void apply(Camera camera, Entity entity, float partialTicks) {
		// Any frame where the camera is not overridden clears the smoothing state. The next active
		// frame therefore snaps to its target instead of blending from a stale position.
		if (!(entity instanceof Player player) || !isActive(entity)) {
			reset();
			return;
		}

		String renderType = getRenderType(player);
		RealCameraModelTracker.Snapshot model = RealCameraModelTracker.get(player, renderType);
		if (model == null) {
			reset();
			return;
		}

		// Forward and up are normalised, and right is taken as up × forward, giving the model's
		// local axes.
		Vec3 forward = model.forward().m_82541_();
		Vec3 up = model.upward().m_82541_();
		Vec3 right = up.m_82537_(forward).m_82541_();
		FirstPersonCameraConfig.Profile config = FirstPersonCameraConfig.profile(renderType);

		// With bindRotation, yaw and pitch come from the model's forward vector. For example,
		// forward (0,0,1) gives yaw 0 and pitch 0, and forward (-1,0,0) gives yaw 90. The clamp
		// keeps rounding error inside asin's domain. Without bindRotation, only the profile
		// offsets are added to the camera's own angles.
		float yaw = config.bindRotation
				? (float) Math.toDegrees(Math.atan2(-forward.f_82479_, forward.f_82481_)) + config.yaw
				: camera.m_90590_() + config.yaw;
		float pitch = config.bindRotation
				? (float) Math.toDegrees(Math.asin(Mth.m_14008_(-forward.f_82480_, -1.0, 1.0))) + config.pitch
				: camera.m_90589_() + config.pitch;
		float roll = config.bindRotation ? computeRoll(forward, up) + config.roll : config.roll;

		// The position is interpolated between the previous and current tick so the camera does
		// not jump once per tick.
		double entityX = Mth.m_14139_(partialTicks, entity.f_19854_, entity.m_20185_());
		double entityY = Mth.m_14139_(partialTicks, entity.f_19855_, entity.m_20186_());
		double entityZ = Mth.m_14139_(partialTicks, entity.f_19856_, entity.m_20189_());
		Vec3 modeledPosition = model.position().m_82520_(entityX, entityY, entityZ);
		Vec3 cameraDefaultPosition = camera.m_90583_();

		// Each axis independently takes either the model coordinate or the default camera
		// coordinate. The profile's x, y and z offsets are then applied along the model's right,
		// up and forward axes, not the world axes.
		Vec3 targetPosition = new Vec3(
						config.bindX ? modeledPosition.f_82479_ : cameraDefaultPosition.f_82479_,
						config.bindY ? modeledPosition.f_82480_ : cameraDefaultPosition.f_82480_,
						config.bindZ ? modeledPosition.f_82481_ : cameraDefaultPosition.f_82481_)
				.m_82549_(right.m_82490_(config.x))
				.m_82549_(up.m_82490_(config.y))
				.m_82549_(forward.m_82490_(config.z));

		// Smoothing is clamped to [0, 0.99], so the blend runs from 1 (no smoothing) down to 0.01.
		// For example, smoothing 0.75 moves a quarter of the way toward the target each frame.
		float positionBlend = 1.0F - Mth.m_14036_(config.positionSmoothing, 0.0F, 0.99F);
		float rotationBlend = 1.0F - Mth.m_14036_(config.rotationSmoothing, 0.0F, 0.99F);
		// Smoothing continues only for the same player and render type with a stored position.
		// Otherwise the state snaps to this frame's target and records the new pair.
		if (player.m_20148_().equals(activePlayer) && renderType.equals(activeRenderType) && smoothedPosition != null) {
			smoothedPosition = smoothedPosition.m_165921_(targetPosition, positionBlend);
			if (config.bindRotation) {
				// Yaw and roll use the same wrap-aware interpolation as the body yaw in
				// captureModel, so 170 to -170 passes through 180. Pitch uses a plain lerp.
				smoothedYaw = Mth.m_14189_(rotationBlend, smoothedYaw, yaw);
				smoothedPitch = Mth.m_14179_(rotationBlend, smoothedPitch, pitch);
				smoothedRoll = Mth.m_14189_(rotationBlend, smoothedRoll, roll);
			} else {
				smoothedYaw = yaw;
				smoothedPitch = pitch;
				smoothedRoll = roll;
			}
		} else {
			activePlayer = player.m_20148_();
			activeRenderType = renderType;
			smoothedPosition = targetPosition;
			smoothedYaw = yaw;
			smoothedPitch = pitch;
			smoothedRoll = roll;
		}
		// When collision is on, the clip runs from the camera's default position toward the
		// smoothed target.
		Vec3 finalPosition = FirstPersonCameraConfig.collision()
				? clipToSpace(camera.m_90583_(), smoothedPosition, entity)
				: smoothedPosition;

		CameraAccessor accessor = (CameraAccessor) camera;
		accessor.invokeSetPosition(finalPosition);
		accessor.invokeSetRotation(smoothedYaw, smoothedPitch);
		cameraRoll = smoothedRoll;
	}

	/**
	 * Casts eight rays from the corners of a cube of half-width 0.08 around start to the matching
	 * corners around desired. It shortens the move to the nearest hit minus 0.02, never below 0.
	 * With no hits, desired is returned unchanged.
	 */
	private static Vec3 clipToSpace(Vec3 start, Vec3 desired, Entity entity) {
		Minecraft minecraft = Minecraft.m_91087_();
		if (minecraft.f_91073_ == null) {
			return desired;
		}

		Vec3 direction = desired.m_82546_(start);
		double length = direction.m_82553_();
		// Very short moves are returned as-is, which also avoids dividing by a near-zero length at
		// the end.
		if (length < 1.0E-6) {
			return desired;
		}

		// 从八个角点各发一条射线，取最近的碰撞距离
		double safeDistance = length;
		float radius = 0.08F;
		for (int i = 0; i < 8; i++) {
			// Bits 0, 1 and 2 of i pick the sign on x, y and z. For example, i = 5 (binary 101)
			// gives offsets (+0.08, -0.08, +0.08).
			float sx = radius * ((i & 1) * 2 - 1);
			float sy = radius * (((i >> 1) & 1) * 2 - 1);
			float sz = radius * (((i >> 2) & 1) * 2 - 1);
			Vec3 origin = start.m_82520_(sx, sy, sz);
			Vec3 target = desired.m_82520_(sx, sy, sz);
			HitResult result = minecraft.f_91073_.m_45547_(new ClipContext(origin, target,
					ClipContext.Block.VISUAL, ClipContext.Fluid.NONE, entity));
			if (result.m_6662_() != HitResult.Type.MISS) {
				safeDistance = Math.min(safeDistance, Math.max(0, result.m_82450_().m_82554_(origin) - 0.02));
			}
		}

		// Example: with length 4 and the nearest hit at 1.02, safeDistance is 1.0, so the camera
		// is placed a quarter of the way from start.
		return safeDistance >= length ? desired : start.m_82549_(direction.m_82490_(safeDistance / length));
	}

	/**
	 * The smoothed angles are left as they are. Because smoothedPosition becomes null, the next
	 * active frame overwrites them before they are read.
	 */
	private static void reset() {
		cameraRoll = 0;
		smoothedPosition = null;
		activePlayer = null;
		activeRenderType = null;
	}

	/**
	 * Measures how far up is turned about forward, relative to the up vector of an unrolled view,
	 * as atan2 of forward·(referenceUp×up) and referenceUp·up. A straight-up or straight-down
	 * forward has no horizontal part, so it returns 0 rather than taking a degenerate cross
	 * product.
	 */
	private static float computeRoll(Vec3 forward, Vec3 up) {
		Vec3 horizontalForward = new Vec3(forward.f_82479_, 0, forward.f_82481_);
		if (horizontalForward.m_82556_() < 1.0E-8) {
			return 0;
		}

		Vec3 referenceRight = forward.m_82537_(new Vec3(0, 1, 0)).m_82541_();
		Vec3 referenceUp = referenceRight.m_82537_(forward).m_82541_();
		Vec3 correctedUp = referenceUp.m_82537_(up);
		double sin = forward.m_82526_(correctedUp);
		double cos = referenceUp.m_82526_(up);
		return (float) Math.toDegrees(Math.atan2(sin, cos));
	}

	/**
	 * A missing capability falls back to an empty string, which is not in the set, so the method
	 * returns null.
	 */
	private static String getRenderType(Player player) {
		String renderType = player.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null)
				.map(variables -> variables.Player_Render_Type)
				.orElse("");
		return CHARACTER_MODELS.contains(renderType) ? renderType : null;
	}

	private static void onComputeCameraAngles(ViewportEvent.ComputeCameraAngles event) {
		// The roll is added to the event's value, so roll already set on the event is kept.
		if (cameraRoll != 0) {
			event.setRoll(event.getRoll() + cameraRoll);
		}
	}

	private static void onClientTick(TickEvent.ClientTickEvent event) {
		// When reloadIfChanged reports a change, smoothing is reset so the new profile applies
		// without blending. The local player is then shown a status message.
		if (event.phase == TickEvent.Phase.END && FirstPersonCameraConfig.reloadIfChanged()) {
			reset();
			Minecraft minecraft = Minecraft.m_91087_();
			if (minecraft.f_91074_ != null) {
				minecraft.f_91074_.m_5661_(Component.m_237113_("第一人称摄像机配置加载"), true);
			}
		}
	}

	/**
	 * Each method returns this or does nothing, so the renderer's chained vertex calls are
	 * accepted and dropped.
	 */
	static final class DiscardingVertexConsumer implements VertexConsumer {
		@Override
		public VertexConsumer m_5483_(double x, double y, double z) {
			return this;
		}

		@Override
		public VertexConsumer m_6122_(int red, int green, int blue, int alpha) {
			return this;
		}

		@Override
		public VertexConsumer m_7421_(float u, float v) {
			return this;
		}

		@Override
		public VertexConsumer m_7122_(int u, int v) {
			return this;
		}

		@Override
		public VertexConsumer m_7120_(int u, int v) {
			return this;
		}

		@Override
		public VertexConsumer m_5601_(float x, float y, float z) {
			return this;
		}

		@Override
		public void m_5752_() {
		}

		public void m_7404_(int r, int g, int b, int a) {
		}

		public void m_141991_() {
		}
	}
}
