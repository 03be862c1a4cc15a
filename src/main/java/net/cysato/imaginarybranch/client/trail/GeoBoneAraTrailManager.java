/*
 * Draws a fading ribbon behind the MIYABI_TRAIL_BONE bone of players whose render type is "Miyabi"
 * with the model MIYABI_ALTERNATE_MODEL_ID. While a player is rendered, the caller runs
 * beginWorldPlayerRender, then beginBone, sampleBone and endBone for each bone, then
 * endWorldPlayerRender. These calls rebuild each bone's world matrix in the shared RenderContext,
 * and sampleBone records a world position and side vector into the TRAILS entry for that player
 * and bone. onClientTick ages the points and drops empty, idle trails, and onRenderLevel draws
 * every trail as quads after translucent blocks. All state is static and shared, so only one
 * player can be between begin and end at a time.
 */
package net.cysato.imaginarybranch.client.trail;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.cysato.imaginarybranch.capability.ImaginaryBranchModVariables;
import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;
import org.joml.Vector3f;

import software.bernie.geckolib.cache.object.GeoBone;

@Mod.EventBusSubscriber(modid = "imaginary_branch", value = Dist.CLIENT)
public final class GeoBoneAraTrailManager {
	private static final String MIYABI_TRAIL_BONE = "shealth";
	private static final String MIYABI_ALTERNATE_MODEL_ID = "星剑雅异色";
	/**
	 * A local point and side direction in the bone's space, turned into world space by the pose in
	 * sampleBone; the side direction sets which way the ribbon widens.
	 */
	private static final Vector3f MIYABI_TRAIL_POINT = new Vector3f(-0.4F, 1.14F, 1.80F);
	private static final Vector3f MIYABI_TRAIL_SIDE = new Vector3f(1.0F, 0.0F, 0.0F);

	private static final ResourceLocation TRAIL_TEXTURE = new ResourceLocation("minecraft", "textures/block/white_concrete.png");
	private static final float MIN_DISTANCE = 0.0F;
	/**
	 * Points live while their age is at most 24 ticks; life falls linearly to zero over this span,
	 * and idle trails are removed after it.
	 */
	private static final float TRAIL_LIFETIME_TICKS = 24.0F;
	private static final float TRAIL_HALF_WIDTH = 0.14F;
	/**
	 * Past 48 points the oldest are dropped, capping a trail at 47 quads.
	 */
	private static final int MAX_POINTS = 48;
	private static final int COLOR_R = 155;
	private static final int COLOR_G = 225;
	private static final int COLOR_B = 255;

	/**
	 * Holds one trail per player UUID and bone name; entries outlive a single render and are aged
	 * by onClientTick.
	 */
	private static final Map<TrailKey, TrailState> TRAILS = new HashMap<>();
	/**
	 * A single reused context; renderContext points to it only while a qualifying player is being
	 * rendered and is null otherwise, so the bone calls do nothing.
	 */
	private static final RenderContext TRAIL_RENDER_CONTEXT = new RenderContext();
	/**
	 * Advances once per drawn level frame that has trails; TrailState.sample uses it to take at
	 * most one point per frame.
	 */
	static int renderFrame;
	private static RenderContext renderContext;

	private GeoBoneAraTrailManager() {
	}

	public static void beginWorldPlayerRender(Player player, float partialTicks, float scale, float bodyRotationY, double dx, double dy, double dz) {
		// orElse(null) makes a missing capability count as not qualifying.
		ImaginaryBranchModVariables.PlayerVariables vars = player.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null)
				.orElse(null);
		// Players who do not qualify lose their trails at once instead of letting them fade.
		if (!hasMiyabiAlternateModel(vars)) {
			clearTrails(player);
			renderContext = null;
			return;
		}

		RenderContext context = TRAIL_RENDER_CONTEXT;
		context.player = player;
		// The pose is built outermost first: the position from partialTicks and each axis's two
		// coordinate values, then scale, the negated body yaw, a half turn, then the dx/dy/dz
		// offset. Because JOML post-multiplies, model points receive these steps in reverse order,
		// offset first.
		context.worldPose.identity()
				.translate(
						(float) Mth.m_14139_(partialTicks, player.f_19854_, player.m_20185_()),
						(float) Mth.m_14139_(partialTicks, player.f_19855_, player.m_20186_()),
						(float) Mth.m_14139_(partialTicks, player.f_19856_, player.m_20189_()))
				.scale(scale, scale, scale)
				.rotateY((float) Math.toRadians(-bodyRotationY))
				.rotateY((float) Math.PI)
				.translate((float) dx, (float) dy, (float) dz);
		renderContext = context;
	}

	public static void endWorldPlayerRender(Player player) {
		// The context is cleared only when the same player ends, so an end call for another player
		// leaves the current context alone.
		if (renderContext != null && renderContext.player == player) {
			renderContext = null;
		}
	}

	private static boolean hasMiyabiAlternateModel(ImaginaryBranchModVariables.PlayerVariables vars) {
		if (vars == null || !"Miyabi".equals(vars.Player_Render_Type)) {
			return false;
		}
		// A "Miyabi" entry in Character_Model_Map takes precedence when m_128441_ finds it;
		// otherwise the general Player_Model_Id is used.
		String modelId = vars.Character_Model_Map.m_128441_("Miyabi")
				? vars.Character_Model_Map.m_128461_("Miyabi")
				: vars.Player_Model_Id;
		return MIYABI_ALTERNATE_MODEL_ID.equals(modelId);
	}

	private static void clearTrails(Player player) {
		// Removes every bone's trail for this player's UUID.
		TRAILS.keySet().removeIf(key -> key.playerId().equals(player.m_20148_()));
	}

	public static void beginBone(int boneIndex, GeoBone bone) {
		RenderContext context = renderContext;
		if (context == null) {
			return;
		}
		// Slot boneIndex saves the pose from before this bone, so endBone with the same index
		// restores the parent's pose; the calls must nest like the bone tree.
		context.ensureStackCapacity(boneIndex);
		context.stack[boneIndex].set(context.worldPose);
		// Bone values are divided by 16 and X position is negated (posX 8 becomes -0.5); rotation
		// and scale apply around the pivot, which is moved to the origin and back.
		context.worldPose.translate(-bone.getPosX() / 16.0F, bone.getPosY() / 16.0F, bone.getPosZ() / 16.0F)
				.translate(bone.getPivotX() / 16.0F, bone.getPivotY() / 16.0F, bone.getPivotZ() / 16.0F)
				.rotateZ(bone.getRotZ())
				.rotateY(bone.getRotY())
				.rotateX(bone.getRotX())
				.scale(bone.getScaleX(), bone.getScaleY(), bone.getScaleZ())
				.translate(-bone.getPivotX() / 16.0F, -bone.getPivotY() / 16.0F, -bone.getPivotZ() / 16.0F);
	}

	public static void endBone(int boneIndex) {
		RenderContext context = renderContext;
		// An index past the stack was never saved by beginBone, so the pose is left as it is.
		if (context == null || boneIndex >= context.stack.length) {
			return;
		}
		context.worldPose.set(context.stack[boneIndex]);
	}

	public static void sampleBone(GeoBone bone) {
		if (!MIYABI_TRAIL_BONE.equals(bone.getName())) {
			return;
		}
		RenderContext context = renderContext;
		if (context == null) {
			return;
		}

		Player player = context.player;
		Minecraft minecraft = Minecraft.m_91087_();
		if (minecraft.f_91073_ == null) {
			return;
		}

		Matrix4f matrix = context.worldPose;
		// Results are written into the context's reused vectors, and the side is normalised so
		// that scale does not change the ribbon width.
		Vector3f renderPos = matrix.transformPosition(MIYABI_TRAIL_POINT, context.renderPos);
		Vector3f renderSide = matrix.transformDirection(MIYABI_TRAIL_SIDE, context.renderSide).normalize();
		Vec3 worldPos = new Vec3(renderPos.x, renderPos.y, renderPos.z);
		Vec3 worldSide = new Vec3(renderSide.x, renderSide.y, renderSide.z);
		TrailKey key = new TrailKey(player.m_20148_(), bone.getName());
		// The first sample for a player and bone creates the trail.
		TrailState state = TRAILS.computeIfAbsent(key, ignored -> new TrailState());
		state.sample(worldPos, worldSide);
	}

	@SubscribeEvent
	public static void onClientTick(TickEvent.ClientTickEvent event) {
		// Only the END phase runs, so each client tick ages trails once.
		if (event.phase != TickEvent.Phase.END) {
			return;
		}

		TRAILS.entrySet().removeIf(entry -> {
			TrailState state = entry.getValue();
			state.tick();
			// A trail is dropped only when all its points have expired and no sample has come for
			// more than 24 ticks; a player left unrendered keeps a trail until 25 ticks pass.
			return state.points.isEmpty() && state.inactiveTicks > TRAIL_LIFETIME_TICKS;
		});
	}

	@SubscribeEvent
	public static void onRenderLevel(RenderLevelStageEvent event) {
		if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS) {
			return;
		}

		Minecraft minecraft = Minecraft.m_91087_();
		if (minecraft.f_91073_ == null || TRAILS.isEmpty()) {
			return;
		}

		// The counter is incremented before drawing; samples taken while one value holds share a
		// single frame number.
		renderFrame++;

		PoseStack poseStack = event.getPoseStack();
		Camera camera = event.getCamera();
		Vec3 cameraPos = camera.m_90583_();
		poseStack.m_85836_();
		// Moving by minus the camera position turns the world-space points into camera-relative
		// ones.
		poseStack.m_85837_(-cameraPos.f_82479_, -cameraPos.f_82480_, -cameraPos.f_82481_);

		RenderSystem.enableDepthTest();
		RenderSystem.enableBlend();
		MultiBufferSource.BufferSource bufferSource = minecraft.m_91269_().m_110104_();
		// All trails share one buffer of the same render type and are written in one pass.
		VertexConsumer trailBuffer = bufferSource.m_6299_(RenderType.m_110473_(TRAIL_TEXTURE));
		for (TrailState trail : TRAILS.values()) {
			trail.renderTrail(poseStack, trailBuffer, event.getPartialTick());
		}
		// m_109912_ is called with that render type before disableBlend, while blending is still
		// on.
		bufferSource.m_109912_(RenderType.m_110473_(TRAIL_TEXTURE));
		RenderSystem.disableBlend();
		poseStack.m_85849_();
	}

	record TrailKey(UUID playerId, String boneName) {
	}

	/**
	 * Scratch state reused across renders so that each render allocates no matrices; stack holds
	 * one saved pose per bone index.
	 */
	static final class RenderContext {
		Player player;
		final Matrix4f worldPose = new Matrix4f();
		final Vector3f renderPos = new Vector3f();
		final Vector3f renderSide = new Vector3f();
		Matrix4f[] stack = new Matrix4f[16];

		RenderContext() {
			for (int i = 0; i < this.stack.length; i++) {
				this.stack[i] = new Matrix4f();
			}
		}

		void ensureStackCapacity(int boneIndex) {
			if (boneIndex < this.stack.length) {
				return;
			}

			Matrix4f[] oldStack = this.stack;
			// The stack grows to double its size or to the index plus one, whichever is larger: 16
			// slots and index 20 give 32, while 32 slots and index 70 give 71.
			this.stack = new Matrix4f[Math.max(boneIndex + 1, oldStack.length * 2)];
			System.arraycopy(oldStack, 0, this.stack, 0, oldStack.length);
			// New slots get fresh matrices because beginBone calls set on them.
			for (int i = oldStack.length; i < this.stack.length; i++) {
				this.stack[i] = new Matrix4f();
			}
		}
	}

	static final class TrailState {
		final ArrayDeque<TrailPoint> points = new ArrayDeque<>();
		private Vec3 lastSample;
		/**
		 * Starting at -1 keeps the first sample from being skipped, since renderFrame starts at 0
		 * and only rises.
		 */
		private int lastSampleFrame = -1;
		int inactiveTicks;

		void sample(Vec3 position, Vec3 side) {
			// Only one sample per rendered frame
			if (this.lastSampleFrame == GeoBoneAraTrailManager.renderFrame) {
				return;
			}
			this.lastSampleFrame = GeoBoneAraTrailManager.renderFrame;
			// Any sample counts as activity and resets the idle count that onClientTick checks.
			this.inactiveTicks = 0;
			// A side shorter than 1e-4 (squared length below 1e-8) cannot be normalised and falls
			// back to +X.
			if (side.m_82556_() < 0.00000001D) {
				side = new Vec3(1.0D, 0.0D, 0.0D);
			} else {
				side = side.m_82541_();
			}
			if (this.lastSample != null && this.lastSample.m_82557_(position) < MIN_DISTANCE) {
				TrailPoint last = this.points.peekLast();
				if (last != null) {
					last.position = position;
					last.side = side;
					last.age = 0.0F;
				}
				this.lastSample = position;
				return;
			}
			this.points.addLast(new TrailPoint(position, side));
			this.lastSample = position;
			// The oldest points go first, so the head of the deque is the far end of the ribbon.
			while (this.points.size() > MAX_POINTS) {
				this.points.removeFirst();
			}
		}

		void tick() {
			this.inactiveTicks++;
			// Each point ages by one tick and is dropped after its 25th.
			this.points.removeIf(point -> {
				point.age += 1.0F;
				return point.age > TRAIL_LIFETIME_TICKS;
			});
		}

		void renderTrail(PoseStack poseStack, VertexConsumer buffer, float partialTicks) {
			// A quad needs two points, so a single point draws nothing.
			if (this.points.size() < 2) {
				return;
			}

			TrailPoint[] data = this.points.toArray(TrailPoint[]::new);
			Matrix4f matrix = poseStack.m_85850_().m_252922_();
			for (int i = 1; i < data.length; i++) {
				TrailPoint previous = data[i - 1];
				TrailPoint current = data[i];
				float previousLife = life(previous, partialTicks);
				float currentLife = life(current, partialTicks);
				// Segments whose two ends have both fully faded are skipped.
				if (previousLife <= 0.0F && currentLife <= 0.0F) {
					continue;
				}

				Vec3 previousSide = previous.side;
				Vec3 currentSide = current.side;
				// Width tapers with life: a point at life 0.5 lies 0.07 from the centre on each
				// side.
				float previousWidth = TRAIL_HALF_WIDTH * previousLife;
				float currentWidth = TRAIL_HALF_WIDTH * currentLife;
				Vec3 previousPlus = previous.position.m_82549_(previousSide.m_82490_(previousWidth));
				Vec3 previousMinus = previous.position.m_82546_(previousSide.m_82490_(previousWidth));
				Vec3 currentMinus = current.position.m_82546_(currentSide.m_82490_(currentWidth));
				Vec3 currentPlus = current.position.m_82549_(currentSide.m_82490_(currentWidth));
				int previousAlpha = alpha(previousLife);
				int currentAlpha = alpha(currentLife);

				// The corners go previous+, previous-, current-, current+, so u runs along the
				// segment and v across it.
				vertex(buffer, matrix, previousPlus, previousAlpha, 0.0F, 0.0F);
				vertex(buffer, matrix, previousMinus, previousAlpha, 0.0F, 1.0F);
				vertex(buffer, matrix, currentMinus, currentAlpha, 1.0F, 1.0F);
				vertex(buffer, matrix, currentPlus, currentAlpha, 1.0F, 0.0F);
			}
		}

		private static float life(TrailPoint point, float partialTicks) {
			// For example, age 12 with partialTicks 0 gives 1 - 12/24 = 0.5; the clamp holds
			// expired points at 0.
			return Mth.m_14036_(1.0F - (point.age + partialTicks) / TRAIL_LIFETIME_TICKS, 0.0F, 1.0F);
		}

		private static int alpha(float life) {
			// Alpha uses squared life, so it fades faster than width: life 0.5 gives 0.25 × 180 =
			// 45, and a fresh point gets 180.
			return Mth.m_14045_((int) (life * life * 180.0F), 0, 180);
		}

		private static void vertex(VertexConsumer buffer, Matrix4f matrix, Vec3 pos, int alpha, float u, float v) {
			// Each vertex gets the fixed COLOR_R/G/B with the given alpha, the u and v texture
			// coordinates and LightTexture.f_173040_, and is transformed by the camera-relative
			// matrix.
			buffer.m_252986_(matrix, (float) pos.f_82479_, (float) pos.f_82480_, (float) pos.f_82481_)
					.m_6122_(COLOR_R, COLOR_G, COLOR_B, alpha)
					.m_7421_(u, v)
					.m_86008_(0)
					.m_85969_(LightTexture.f_173040_)
					.m_5601_(0.0F, 1.0F, 0.0F)
					.m_5752_();
		}
	}

	/**
	 * sample replaces position and side in place; age grows by one per client tick in tick and
	 * drives life and alpha.
	 */
	static final class TrailPoint {
		Vec3 position;
		Vec3 side;
		float age;

		TrailPoint(Vec3 position, Vec3 side) {
			this.position = position;
			this.side = side;
		}
	}
}
