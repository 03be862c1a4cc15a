/*
 * Shows short-lived break effects sent by the server: a distortion wave for the first second, then
 * shards. trigger validates a packet and queues an instance stamped on the clientTicks clock,
 * keeping at most six. The client tick ages instances out and frees the render targets once none
 * are left. The render hook runs twice per frame: at AFTER_PARTICLES it saves the view and
 * projection matrices and copies the main target into worldDepthTarget. At AFTER_LEVEL it draws
 * the distortion pass, blits it back, and draws the shards far to near. GL state is saved and
 * restored around this work, and a runtime exception disables rendering until a resource reload or
 * logout.
 */
package net.cysato.imaginarybranch.client.SFX.ToughnessBreak;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.pipeline.TextureTarget;
import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.shaders.Uniform;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import net.cysato.imaginarybranch.ImaginaryBranchMod;
import net.cysato.imaginarybranch.client.ModShaders;
import net.cysato.imaginarybranch.network.s2c.S2CToughnessBreakPacket;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RegisterClientReloadListenersEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;
import org.joml.Vector4f;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL14;
import org.lwjgl.opengl.GL20;
import org.lwjgl.opengl.GL30;

@Mod.EventBusSubscriber(modid = "imaginary_branch", value = Dist.CLIENT)
public final class ToughnessBreakEffects {
	/**
	 * These durations are compared against instance.age(...), so shards show from age 0.2 until
	 * 2.2, when the tick handler removes the instance.
	 */
	public static final float DISTORTION_SECONDS = 1.00F;
	public static final float BURST_SECONDS = 0.50F;
	public static final float LIFETIME_SECONDS = 2.00F;
	public static final float SHARD_DELAY_SECONDS = 0.20F;
	/**
	 * This is also the number of BreakSphere/BreakAge uniform slots filled by renderDistortion.
	 */
	private static final int MAX_EFFECTS = 6;
	/**
	 * This is 64 squared, so effects whose centre is more than 64 units from the camera are
	 * dropped.
	 */
	private static final double MAX_DISTANCE_SQUARED = 4096.0D;
	private static final List<ToughnessBreakInstance> ACTIVE = new ArrayList<>();
	private static RenderTarget distortionTarget;
	private static RenderTarget worldDepthTarget;
	/**
	 * Filled at AFTER_PARTICLES and read at AFTER_LEVEL in the same frame; frameReady marks that a
	 * capture happened.
	 */
	private static final Matrix4f frameView = new Matrix4f();
	private static final Matrix4f frameProjection = new Matrix4f();
	private static boolean frameReady;
	private static ClientLevel activeLevel;
	/**
	 * Counts client ticks since the last level change; adding the partial tick gives the
	 * fractional time used for ages.
	 */
	private static long clientTicks;
	/**
	 * Once set, both trigger and rendering refuse work until a reload listener or logout clears
	 * it.
	 */
	private static boolean renderFailed;

	private ToughnessBreakEffects() {
	}

	public static void trigger(S2CToughnessBreakPacket message) {
		Minecraft minecraft = Minecraft.m_91087_();
		checkLevel(minecraft);
		// Rejects packets for another dimension, with non-finite coordinates or radius, or too far
		// from the camera.
		if (minecraft.f_91073_ == null || minecraft.f_91074_ == null || renderFailed || !minecraft.f_91073_.m_46472_().m_135782_().equals(message.dimension)
				|| !Double.isFinite(message.center.f_82479_) || !Double.isFinite(message.center.f_82480_) || !Double.isFinite(message.center.f_82481_)
				|| !Float.isFinite(message.radius) || minecraft.f_91063_.m_109153_().m_90583_().m_82557_(message.center) > MAX_DISTANCE_SQUARED) {
			return;
		}
		// When full, the oldest entry is evicted and closed before the new one is added.
		if (ACTIVE.size() >= MAX_EFFECTS) {
			ACTIVE.remove(0).close();
		}
		// The radius is clamped to 1.35–18, e.g. 0.5 becomes 1.35 and 40 becomes 18.
		ACTIVE.add(new ToughnessBreakInstance(message.center, Mth.m_14036_(message.radius, 1.35F, 18.0F), message.seed,
				clientTicks + minecraft.m_91296_()));
	}

	public static void registerReloadListeners(RegisterClientReloadListenersEvent event) {
		// A resource reload drops all effects and targets and gives rendering another chance after
		// a failure.
		event.registerReloadListener((ResourceManagerReloadListener) resourceManager -> {
			clear();
			renderFailed = false;
		});
	}

	@SubscribeEvent
	public static void onClientTick(TickEvent.ClientTickEvent event) {
		if (event.phase != TickEvent.Phase.END) {
			return;
		}
		Minecraft minecraft = Minecraft.m_91087_();
		checkLevel(minecraft);
		// Ticks are not counted while m_91104_ is true, so ages freeze with it.
		if (minecraft.f_91073_ == null || minecraft.m_91104_()) {
			return;
		}
		clientTicks++;
		Iterator<ToughnessBreakInstance> iterator = ACTIVE.iterator();
		while (iterator.hasNext()) {
			ToughnessBreakInstance instance = iterator.next();
			// Expiry uses the whole tick count, so an instance is removed on the first tick its
			// age reaches 2.2.
			if (instance.age(clientTicks) >= LIFETIME_SECONDS + SHARD_DELAY_SECONDS) {
				instance.close();
				iterator.remove();
			}
		}
		// GPU targets are freed as soon as no effect remains and are recreated lazily on the next
		// render.
		if (ACTIVE.isEmpty()) {
			releaseTargets();
		}
	}

	@SubscribeEvent
	public static void onLogout(ClientPlayerNetworkEvent.LoggingOut event) {
		clear();
		activeLevel = null;
		renderFailed = false;
	}

	private static void checkLevel(Minecraft minecraft) {
		// Identity comparison: any change of level, including to null, discards every effect and
		// restarts the tick clock, whichever handler notices first.
		if (minecraft.f_91073_ != activeLevel) {
			clear();
			activeLevel = minecraft.f_91073_;
			clientTicks = 0L;
		}
	}

	@SubscribeEvent(priority = EventPriority.LOWEST)
	public static void onRenderLevel(RenderLevelStageEvent event) {
		boolean captureFrame = event.getStage() == RenderLevelStageEvent.Stage.AFTER_PARTICLES;
		if (!captureFrame && event.getStage() != RenderLevelStageEvent.Stage.AFTER_LEVEL) {
			return;
		}
		Minecraft minecraft = Minecraft.m_91087_();
		checkLevel(minecraft);
		if (ACTIVE.isEmpty() || renderFailed || ModShaders.toughnessBreakDistortionShader == null || ModShaders.toughnessBreakShardShader == null) {
			return;
		}
		RenderTarget main = minecraft.m_91385_();
		if (main.f_83915_ <= 0 || main.f_83916_ <= 0) {
			return;
		}
		// AFTER_LEVEL draws only when this frame's AFTER_PARTICLES capture succeeded.
		if (!captureFrame && !frameReady) {
			return;
		}
		// Every piece of GL state changed below is recorded here so the finally block can put it
		// back.
		int previousRead = GL11.glGetInteger(GL30.GL_READ_FRAMEBUFFER_BINDING);
		int previousDraw = GL11.glGetInteger(GL30.GL_DRAW_FRAMEBUFFER_BINDING);
		int[] viewport = new int[4];
		GL11.glGetIntegerv(GL11.GL_VIEWPORT, viewport);
		boolean depthTest = GL11.glIsEnabled(GL11.GL_DEPTH_TEST);
		boolean depthMask = GL11.glGetBoolean(GL11.GL_DEPTH_WRITEMASK);
		int depthFunction = GL11.glGetInteger(GL11.GL_DEPTH_FUNC);
		boolean blend = GL11.glIsEnabled(GL11.GL_BLEND);
		int sourceRgb = GL11.glGetInteger(GL14.GL_BLEND_SRC_RGB);
		int destinationRgb = GL11.glGetInteger(GL14.GL_BLEND_DST_RGB);
		int sourceAlpha = GL11.glGetInteger(GL14.GL_BLEND_SRC_ALPHA);
		int destinationAlpha = GL11.glGetInteger(GL14.GL_BLEND_DST_ALPHA);
		int blendEquationRgb = GL11.glGetInteger(GL20.GL_BLEND_EQUATION_RGB);
		int blendEquationAlpha = GL11.glGetInteger(GL20.GL_BLEND_EQUATION_ALPHA);
		boolean cull = GL11.glIsEnabled(GL11.GL_CULL_FACE);
		boolean scissor = GL11.glIsEnabled(GL11.GL_SCISSOR_TEST);
		boolean stencil = GL11.glIsEnabled(GL11.GL_STENCIL_TEST);
		ShaderInstance previousShader = RenderSystem.getShader();
		try {
			// Scissor, stencil and culling are off so the full-screen quad and the shard geometry
			// are drawn without clipping or face culling.
			RenderSystem.disableScissor();
			GL11.glDisable(GL11.GL_STENCIL_TEST);
			RenderSystem.disableCull();
			if (captureFrame) {
				// The capture pass stores the matrices and depth and returns early; the finally
				// block still restores state.
				frameView.set(event.getPoseStack().m_85850_().m_252922_());
				frameProjection.set(event.getProjectionMatrix());
				captureDepth(main);
				frameReady = true;
				return;
			}
			// Cleared so each capture is consumed by exactly one AFTER_LEVEL pass.
			frameReady = false;
			Matrix4f view = frameView;
			Matrix4f projection = frameProjection;
			Vec3 camera = event.getCamera().m_90583_();
			// Example: 40 ticks with partial tick 0.5 gives 40.5.
			double now = clientTicks + event.getPartialTick();
			for (ToughnessBreakInstance instance : ACTIVE) {
				// Runs before renderDistortion blits into main's colour.
				instance.capture(main, view, projection, camera);
			}
			renderDistortion(main, view, projection, camera, now);
			main.m_83947_(true);
			RenderSystem.disableDepthTest();
			RenderSystem.depthMask(false);
			RenderSystem.enableBlend();
			RenderSystem.defaultBlendFunc();
			ShaderInstance shader = ModShaders.toughnessBreakShardShader;
			// Combined as projection × view for the shard shader.
			setMatrix(shader, "ViewProjection", new Matrix4f(projection).mul(view));
			shader.m_173350_("SceneDepthSampler", worldDepthTarget.m_83980_());
			Uniform targetSize = shader.m_173348_("TargetSize");
			if (targetSize != null) {
				targetSize.m_7971_(main.f_83915_, main.f_83916_);
			}
			List<ToughnessBreakInstance> drawOrder = new ArrayList<>(ACTIVE);
			// Sorted farthest first, so nearer blended shards are drawn over farther ones.
			drawOrder.sort(Comparator.comparingDouble((ToughnessBreakInstance instance) -> instance.center.m_82557_(camera)).reversed());
			for (ToughnessBreakInstance instance : drawOrder) {
				// Example: an instance aged 1.0 has shardAge 0.8; below 0 or at 2.0 and above it
				// is skipped.
				float shardAge = instance.age(now) - SHARD_DELAY_SECONDS;
				if (shardAge >= 0.0F && shardAge < LIFETIME_SECONDS) {
					instance.render(shader, camera, shardAge);
				}
			}
		} catch (RuntimeException exception) {
			ImaginaryBranchMod.LOGGER.error("Unable to render toughness break effects", exception);
			renderFailed = true;
			clear();
		} finally {
			GlStateManager._glBindFramebuffer(GL30.GL_READ_FRAMEBUFFER, previousRead);
			GlStateManager._glBindFramebuffer(GL30.GL_DRAW_FRAMEBUFFER, previousDraw);
			RenderSystem.viewport(viewport[0], viewport[1], viewport[2], viewport[3]);
			RenderSystem.depthMask(depthMask);
			RenderSystem.depthFunc(depthFunction);
			if (depthTest) {
				RenderSystem.enableDepthTest();
			} else {
				RenderSystem.disableDepthTest();
			}
			RenderSystem.blendFuncSeparate(sourceRgb, destinationRgb, sourceAlpha, destinationAlpha);
			GL20.glBlendEquationSeparate(blendEquationRgb, blendEquationAlpha);
			if (blend) {
				RenderSystem.enableBlend();
			} else {
				RenderSystem.disableBlend();
			}
			if (cull) {
				RenderSystem.enableCull();
			} else {
				RenderSystem.disableCull();
			}
			if (scissor) {
				GlStateManager._enableScissorTest();
			}
			if (stencil) {
				GL11.glEnable(GL11.GL_STENCIL_TEST);
			}
			// The shader that was current on entry is reinstated through a supplier.
			RenderSystem.setShader(() -> previousShader);
		}
	}

	private static void captureDepth(RenderTarget main) {
		// The copy target is rebuilt whenever main's size or stencil setting differs, and is
		// otherwise reused.
		if (worldDepthTarget == null || worldDepthTarget.f_83915_ != main.f_83915_
				|| worldDepthTarget.f_83916_ != main.f_83916_ || worldDepthTarget.isStencilEnabled() != main.isStencilEnabled()) {
			if (worldDepthTarget != null) {
				worldDepthTarget.m_83930_();
			}
			worldDepthTarget = new TextureTarget(main.f_83915_, main.f_83916_, true, Minecraft.f_91002_);
			if (main.isStencilEnabled()) {
				worldDepthTarget.enableStencil();
			}
		}
		// The target is refilled from main on every capture, so it holds this frame's scene as of
		// AFTER_PARTICLES.
		worldDepthTarget.m_83945_(main);
	}

	private static void renderDistortion(RenderTarget main, Matrix4f view, Matrix4f projection, Vec3 camera, double now) {
		// The pass is skipped unless at least one instance is younger than one second.
		if (ACTIVE.stream().noneMatch(instance -> instance.age(now) < DISTORTION_SECONDS)) {
			return;
		}
		// The distortion target has no depth and is rebuilt only when main's size changes.
		if (distortionTarget == null || distortionTarget.f_83915_ != main.f_83915_ || distortionTarget.f_83916_ != main.f_83916_) {
			if (distortionTarget != null) {
				distortionTarget.m_83930_();
			}
			distortionTarget = new TextureTarget(main.f_83915_, main.f_83916_, false, Minecraft.f_91002_);
		}
		ShaderInstance shader = ModShaders.toughnessBreakDistortionShader;
		setMatrix(shader, "WorldProjection", projection);
		setMatrix(shader, "InverseProjection", new Matrix4f(projection).invert());
		shader.m_173350_("SceneSampler", main.m_83975_());
		shader.m_173350_("SceneDepthSampler", worldDepthTarget.m_83980_());
		// All six slots are written every frame; unused ones get a zero sphere and age 1.0, the
		// end of the distortion window.
		for (int i = 0; i < MAX_EFFECTS; i++) {
			Vector4f sphere = new Vector4f();
			float age = 1.0F;
			if (i < ACTIVE.size()) {
				ToughnessBreakInstance instance = ACTIVE.get(i);
				Vec3 relative = instance.center.m_82546_(camera);
				// The camera-relative centre is moved into view space by `view`, and w is then
				// overwritten with the radius.
				sphere.set((float) relative.f_82479_, (float) relative.f_82480_, (float) relative.f_82481_, 1.0F).mul(view);
				sphere.w = instance.radius;
				// Normalised by DISTORTION_SECONDS, so 0.25 seconds gives 0.25.
				age = instance.age(now) / DISTORTION_SECONDS;
			}
			Uniform sphereUniform = shader.m_173348_("BreakSphere" + i);
			if (sphereUniform != null) {
				sphereUniform.m_5805_(sphere.x, sphere.y, sphere.z, sphere.w);
			}
			Uniform ageUniform = shader.m_173348_("BreakAge" + i);
			if (ageUniform != null) {
				ageUniform.m_5985_(age);
			}
		}
		distortionTarget.m_83947_(true);
		RenderSystem.disableDepthTest();
		RenderSystem.depthMask(false);
		RenderSystem.disableBlend();
		RenderSystem.setShader(() -> shader);
		BufferBuilder buffer = Tesselator.m_85913_().m_85915_();
		// A quad spanning −1..1 with UVs 0..1 covers the whole target.
		buffer.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85817_);
		buffer.m_5483_(-1.0D, -1.0D, 0.0D).m_7421_(0.0F, 0.0F).m_5752_();
		buffer.m_5483_(1.0D, -1.0D, 0.0D).m_7421_(1.0F, 0.0F).m_5752_();
		buffer.m_5483_(1.0D, 1.0D, 0.0D).m_7421_(1.0F, 1.0F).m_5752_();
		buffer.m_5483_(-1.0D, 1.0D, 0.0D).m_7421_(0.0F, 1.0F).m_5752_();
		BufferUploader.m_231202_(buffer.m_231175_());
		// The distorted image is copied back over main's colour at the same size with nearest
		// filtering.
		GlStateManager._glBindFramebuffer(GL30.GL_READ_FRAMEBUFFER, distortionTarget.f_83920_);
		GlStateManager._glBindFramebuffer(GL30.GL_DRAW_FRAMEBUFFER, main.f_83920_);
		GlStateManager._glBlitFrameBuffer(0, 0, main.f_83915_, main.f_83916_, 0, 0, main.f_83915_, main.f_83916_, GL11.GL_COLOR_BUFFER_BIT, GL11.GL_NEAREST);
	}

	/**
	 * Uniforms the shader does not declare are skipped silently.
	 */
	private static void setMatrix(ShaderInstance shader, String name, Matrix4f value) {
		Uniform uniform = shader.m_173348_(name);
		if (uniform != null) {
			uniform.m_5679_(value);
		}
	}

	/**
	 * Every instance is closed before the list is emptied so none keeps its resources.
	 */
	private static void clear() {
		for (ToughnessBreakInstance instance : ACTIVE) {
			instance.close();
		}
		ACTIVE.clear();
		releaseTargets();
	}

	private static void releaseTargets() {
		// Resetting frameReady here stops an AFTER_LEVEL pass from using a capture whose depth
		// target was just destroyed.
		frameReady = false;
		if (distortionTarget != null) {
			distortionTarget.m_83930_();
			distortionTarget = null;
		}
		if (worldDepthTarget != null) {
			worldDepthTarget.m_83930_();
			worldDepthTarget = null;
		}
	}
}
