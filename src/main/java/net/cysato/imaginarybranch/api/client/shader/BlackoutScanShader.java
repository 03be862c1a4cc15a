/*
 * Draws a timed scan, limited by radius, as a post-processing chain during level rendering.
 * trigger stores the center, duration and radius and builds the PostChain on the client thread.
 * onRenderStage then advances the clock, resizes the chain, pushes the camera matrices and scan
 * uniforms into every pass, and runs the chain between a save and a restore of the main depth. It
 * shuts the effect down when the time runs out. A cached Iris shaderpack flag, refreshed each
 * client tick, picks the drawing stage and decides whether a separate world-depth copy is captured
 * earlier in the same frame. A resource reload, logout, or a missing player or level tears the
 * chain and its targets down.
 */
package net.cysato.imaginarybranch.api.client.shader;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.pipeline.TextureTarget;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

import net.cysato.imaginarybranch.mixins.PostChainAccessor;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.EffectInstance;
import net.minecraft.client.renderer.PostChain;
import net.minecraft.client.renderer.PostPass;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimplePreparableReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RegisterClientReloadListenersEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.joml.Matrix4f;

/**
 * Blackout 扫描效果的 RenderLevelStage 后处理着色器封装。
 *
 * <p>读取 {@code shaders/post/blackout_scan.json} 效果链，并为每个通道注入扫描所需的 uniform。</p>
 *
 * <p>shaderpack 激活时，在 {@code AFTER_CUTOUT_BLOCKS} 阶段捕获世界深度，并在 {@code AFTER_LEVEL}
 * 阶段执行效果链；否则在 {@code AFTER_TRANSLUCENT_BLOCKS} 阶段执行。shaderpack 状态由
 * {@link #pollShaderpackStateChanged()} 在每个客户端 tick 轮询。</p>
 *
 * <p>只需调用 {@link #trigger(BlockPos)} 或 {@link #trigger(Vec3, float, float)} 即可，
 * 扫描范围以扫描源点为中心。</p>
 *
 * <p>该类使用 {@code Dist.CLIENT}，仅在客户端注册事件。</p>
 */
@Mod.EventBusSubscriber(modid = "imaginary_branch", value = Dist.CLIENT,
        bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class BlackoutScanShader {
    private static final ResourceLocation SHADER_LOC =
            new ResourceLocation("imaginary_branch", "shaders/post/blackout_scan.json");

    private static final float DEFAULT_DURATION_SECONDS = 10.0F;
    private static final float DEFAULT_RADIUS = 100.0F;

    /**
     * The chain and both depth targets are created lazily and freed together in closeChain.
     */
    private static PostChain chain;
    private static RenderTarget depthBackupTarget;
    private static RenderTarget worldDepthTarget;
    private static boolean chainReady;
    /**
     * -1 never matches a real size, so the next resizeChain after a rebuild always pushes the
     * current dimensions.
     */
    private static int chainWidth = -1;
    private static int chainHeight = -1;

    /**
     * Package-private so other classes in this package can read or set it directly; every render
     * and tick path returns early while it is false.
     */
    static boolean active;
    /**
     * These four fields survive shutdownInternal; trigger overwrites them before the next run.
     */
    private static Vec3 center = Vec3.f_82478_;
    private static float elapsedSeconds;
    private static float durationSeconds = DEFAULT_DURATION_SECONDS;
    private static float radius = DEFAULT_RADIUS;
    private static long lastFrameNs;

    // 是否加载了 Iris/Oculus；若存在，仍需运行期判断是否激活 shaderpack
    private static final boolean HAVE_IRIS =
            ModList.get().isLoaded("oculus") || ModList.get().isLoaded("iris");
    // 运行期 shaderpack 状态缓存，由客户端 tick 轮询更新
    private static boolean shaderpackActive = queryIrisShaderpackInUse();

    static {
        // 类加载时向模组总线注册资源重载监听器
        FMLJavaModLoadingContext.get().getModEventBus().addListener(BlackoutScanShader::onRegisterReloadListeners);
    }

    private BlackoutScanShader() {
    }

    /**
     * Uses the block's m_82512_ position with the 10 s and 100-block defaults.
     */
    public static void trigger(BlockPos center) {
        trigger(Vec3.m_82512_(center), DEFAULT_DURATION_SECONDS, DEFAULT_RADIUS);
    }

    /**
     * A null entity is ignored and nothing starts.
     */
    public static void trigger(Entity centerEntity) {
        if (centerEntity != null) {
            trigger(centerEntity.m_20182_(), DEFAULT_DURATION_SECONDS, DEFAULT_RADIUS);
        }
    }

    public static void trigger(Vec3 center, float durationSeconds, float radius) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc == null || center == null) {
            return;
        }
        // Clamps run before queuing, so trigger(pos, 0F, 0F) runs for 0.1 s with a radius of 1.
        float capturedDuration = Math.max(0.1F, durationSeconds);
        float capturedRadius = Math.max(1.0F, radius);
        // active is set before ensureChain, and a chain that cannot be built immediately undoes
        // the trigger.
        mc.execute(() -> {
            BlackoutScanShader.center = center;
            BlackoutScanShader.durationSeconds = capturedDuration;
            BlackoutScanShader.radius = capturedRadius;
            elapsedSeconds = 0.0F;
            lastFrameNs = 0L;
            active = true;
            if (!ensureChain(mc.m_91098_())) {
                shutdownInternal();
            }
        });
    }

    public static void stop() {
        Minecraft mc = Minecraft.m_91087_();
        if (mc == null) {
            return;
        }
        mc.execute(BlackoutScanShader::shutdownInternal);
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        // 运行期检测 shaderpack 启用状态的切换：若状态变化且效果仍激活，确保效果链可用
        if (pollShaderpackStateChanged() && active) {
            // When the chain is already ready this returns at once; it only rebuilds a chain that
            // was missing.
            ensureChain(Minecraft.m_91087_().m_91098_());
        }
        // Losing the player or level mid-scan ends the effect.
        if (!active) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91073_ == null) {
            shutdownInternal();
        }
    }

    @SubscribeEvent
    public static void onClientLogout(ClientPlayerNetworkEvent.LoggingOut event) {
        // Runs whether or not a scan is active, so a scan never carries into the next session.
        shutdownInternal();
    }

    @SubscribeEvent
    public static void onRenderStage(RenderLevelStageEvent event) {
        if (!active) return;
        Minecraft mc = Minecraft.m_91087_();
        // shaderpack 生效时，在 AFTER_CUTOUT_BLOCKS 阶段捕获尚未包含半透明方块的世界深度
        if (isShaderpackActive() && event.getStage() == RenderLevelStageEvent.Stage.AFTER_CUTOUT_BLOCKS) {
            // The chain must be available before the capture; if it cannot be built the scan ends
            // here.
            if (!ensureChain(mc.m_91098_())) {
                shutdownInternal();
                return;
            }
            // Copies the main target's depth into worldDepthTarget and rebinds the main target for
            // writing. The method then returns, because this stage only captures and never draws.
            captureWorldDepth(mc);
            return;
        }

        // Drawing happens at exactly one stage per frame: AFTER_LEVEL with a shaderpack, otherwise
        // AFTER_TRANSLUCENT_BLOCKS.
        if (event.getStage() != getRenderStage()) return;
        if (mc.f_91073_ == null || !ensureChain(mc.m_91098_())) {
            shutdownInternal();
            return;
        }

        // The clock advances only on frames where the draw stage fires, using the same frame-gap
        // timing as the accretion effect.
        updateElapsed(mc);
        if (elapsedSeconds >= durationSeconds) {
            shutdownInternal();
            return;
        }

        // Cheap when the window size has not changed, because resizeChain compares against the
        // cached size.
        resizeChain(mc);

        RenderTarget mainTarget = mc.m_91385_();
        if (mainTarget == null) return;

        // Returns null for a target with zero width or height, and the frame is skipped.
        RenderTarget depthBackup = ensureDepthBackupTarget(mainTarget);
        if (depthBackup == null) return;

        List<PostPass> passes = getPasses();
        // An empty list also covers an accessor failure in getPasses, so nothing is drawn.
        if (passes.isEmpty()) return;

        // JOML's copy constructor keeps the event's matrices untouched when invert runs on the
        // copy.
        Matrix4f projection = new Matrix4f(event.getProjectionMatrix());
        Matrix4f inverseProjection = new Matrix4f(projection).invert();
        Matrix4f modelView = new Matrix4f(event.getPoseStack().m_85850_().m_252922_());
        Vec3 cameraPos = event.getCamera().m_90583_();

        // If f_83915_ or f_83916_ is not positive, the f_83917_ or f_83918_ value is sent as
        // OutSize instead.
        float screenWidth = mainTarget.f_83915_ > 0 ? (float) mainTarget.f_83915_ : mainTarget.f_83917_;
        float screenHeight = mainTarget.f_83916_ > 0 ? (float) mainTarget.f_83916_ : mainTarget.f_83918_;
        // This is true only when a shaderpack is active and a world depth copy has been captured.
        boolean protectForeground = isShaderpackActive() && worldDepthTarget != null;

        // Every pass gets the same uniform set; the helpers skip names a pass does not declare.
        for (PostPass pass : passes) {
            EffectInstance effect = pass.m_110074_();
            if (effect != null) {
                setMatrix(effect, "ProjMat", projection);
                setVec2(effect, "OutSize", screenWidth, screenHeight);
                setMatrix(effect, "InverseTransformMatrix", inverseProjection);
                setMatrix(effect, "ModelViewMat", modelView);
                setVec3(effect, "CameraPosition", cameraPos);
                setVec3(effect, "BlockPosition", center);
                setFloat(effect, "iTime", elapsedSeconds);
                setFloat(effect, "u_ScanRadius", radius);
                setFloat(effect, "u_ScanSeconds", durationSeconds);
                setFloat(effect, "u_ShaderpackActive", isShaderpackActive() ? 1.0F : 0.0F);
                setFloat(effect, "u_ProtectForeground", protectForeground ? 1.0F : 0.0F);

                // 仅在扫描通道中绑定深度采样器
                if (pass.m_173046_().endsWith(":blackout_scan")) {
                    // 优先使用捕获的世界深度，否则退回主目标深度
                    RenderTarget worldDepthSource = protectForeground ? worldDepthTarget : mainTarget;
                    // Both samplers read the same depth source.
                    effect.m_108954_("WorldDepthSampler", worldDepthSource::m_83980_);
                    effect.m_108954_("ScanDepthSampler", worldDepthSource::m_83980_);
                }
            }
        }

        // Order matters: main depth is saved, the chain runs with the partial tick, and only then
        // is the depth restored and the main target rebound.
        depthBackup.m_83945_(mainTarget);
        chain.m_110023_(event.getPartialTick());
        // 恢复主目标的深度缓冲，并重新绑定主目标写入
        mainTarget.m_83945_(depthBackup);
        mainTarget.m_83947_(false);
    }

    private static void onRegisterReloadListeners(RegisterClientReloadListenersEvent event) {
        // Preparation does no work and returns null. Apply drops the chain and its targets, then
        // rebuilds from the new resource manager only while a scan is active, so reloaded shader
        // files are picked up mid-scan.
        event.registerReloadListener(new SimplePreparableReloadListener<Void>() {
            @Override
            protected Void m_5944_(ResourceManager resourceManager, ProfilerFiller profiler) {
                return null;
            }

            @Override
            protected void m_5787_(Void unused, ResourceManager resourceManager, ProfilerFiller profiler) {
                closeChain();
                if (active) {
                    ensureChain(resourceManager);
                }
            }
        });
    }

    /**
     * Returns true at once when a chain is ready. Without a main target it returns false.
     * Otherwise it frees the old chain and targets, builds a new one and sizes it. Only
     * IOException is caught: it clears the partial state and returns false, while other exceptions
     * propagate to the caller.
     */
    static boolean ensureChain(ResourceManager resourceManager) {
        if (chainReady && chain != null) {
            return true;
        }
        Minecraft mc = Minecraft.m_91087_();
        if (mc.m_91385_() == null) {
            return false;
        }
        closeChain();
        try {
            chain = new PostChain(mc.m_91097_(), resourceManager,
                    mc.m_91385_(), SHADER_LOC);
            chainReady = true;
            chainWidth = -1;
            chainHeight = -1;
            resizeChain(mc);
            return true;
        } catch (IOException ignored) {
            closeChain();
            return false;
        }
    }

    /**
     * Pushes the size only on change; a 1920×1080 target already cached as 1920×1080 returns
     * early.
     */
    private static void resizeChain(Minecraft mc) {
        if (chain == null || mc.m_91385_() == null) return;
        int w = mc.m_91385_().f_83915_;
        int h = mc.m_91385_().f_83916_;
        if (w == chainWidth && h == chainHeight) return;
        chain.m_110025_(w, h);
        chainWidth = w;
        chainHeight = h;
    }

    /**
     * Reuses the backup while its size matches the main target and otherwise recreates it, copying
     * the stencil setting so both buffers share a format.
     */
    private static RenderTarget ensureDepthBackupTarget(RenderTarget main) {
        if (main.f_83915_ <= 0 || main.f_83916_ <= 0) return null;
        if (depthBackupTarget != null
                && depthBackupTarget.f_83915_ == main.f_83915_
                && depthBackupTarget.f_83916_ == main.f_83916_) {
            return depthBackupTarget;
        }
        closeDepthBackupTarget();
        depthBackupTarget = new TextureTarget(main.f_83915_, main.f_83916_, true, Minecraft.f_91002_);
        if (main.isStencilEnabled()) {
            depthBackupTarget.enableStencil();
        }
        return depthBackupTarget;
    }

    /**
     * Leaves worldDepthTarget as it was if the main target has zero size, so the draw pass may use
     * a copy from an earlier size or fall back to the main target.
     */
    private static void captureWorldDepth(Minecraft mc) {
        RenderTarget mainTarget = mc.m_91385_();
        if (mainTarget == null) {
            return;
        }
        RenderTarget target = ensureWorldDepthTarget(mainTarget);
        if (target != null) {
            target.m_83945_(mainTarget);
            mainTarget.m_83947_(false);
        }
    }

    /**
     * Same size rule as the backup target: it is kept while the size matches and recreated when
     * the size changes.
     */
    private static RenderTarget ensureWorldDepthTarget(RenderTarget main) {
        if (main.f_83915_ <= 0 || main.f_83916_ <= 0) return null;
        if (worldDepthTarget != null
                && worldDepthTarget.f_83915_ == main.f_83915_
                && worldDepthTarget.f_83916_ == main.f_83916_) {
            return worldDepthTarget;
        }
        closeWorldDepthTarget();
        worldDepthTarget = new TextureTarget(main.f_83915_, main.f_83916_, true, Minecraft.f_91002_);
        if (main.isStencilEnabled()) {
            worldDepthTarget.enableStencil();
        }
        return worldDepthTarget;
    }

    /**
     * Adds the real time since the previous frame. The first frame after a reset adds nothing, and
     * while m_91104_() is true no time is counted.
     */
    private static void updateElapsed(Minecraft mc) {
        long now = System.nanoTime();
        if (!mc.m_91104_()) {
            if (lastFrameNs != 0L) {
                elapsedSeconds += (now - lastFrameNs) / 1_000_000_000.0F;
            }
            lastFrameNs = now;
        } else {
            lastFrameNs = 0L;
        }
    }

    /**
     * Any exception from the accessor turns into an empty list instead of reaching the render
     * path.
     */
    private static List<PostPass> getPasses() {
        if (chain == null) return Collections.emptyList();
        try {
            return ((PostChainAccessor) chain).imaginary_branch$getPasses();
        } catch (Exception ignored) {
            return Collections.emptyList();
        }
    }

    /**
     * Frees the chain and both targets but keeps the center, duration and radius until the next
     * trigger.
     */
    private static void shutdownInternal() {
        active = false;
        elapsedSeconds = 0.0F;
        lastFrameNs = 0L;
        closeChain();
    }

    /**
     * Close errors are swallowed and chain is nulled regardless, so a later ensureChain always
     * starts from a fresh build.
     */
    static void closeChain() {
        if (chain != null) {
            try {
                chain.close();
            } catch (Exception ignored) {
            }
            chain = null;
        }
        chainReady = false;
        chainWidth = -1;
        chainHeight = -1;
        closeDepthBackupTarget();
        closeWorldDepthTarget();
    }

    private static void closeDepthBackupTarget() {
        if (depthBackupTarget != null) {
            depthBackupTarget.m_83930_();
            depthBackupTarget = null;
        }
    }

    private static void closeWorldDepthTarget() {
        if (worldDepthTarget != null) {
            worldDepthTarget.m_83930_();
            worldDepthTarget = null;
        }
    }

    // ---- uniform helpers ----

    private static void setMatrix(EffectInstance effect, String name, Matrix4f m) {
        // Each helper looks its uniform up by name and does nothing when it is absent, so one
        // helper set serves every pass.
        var u = effect.m_108952_(name);
        if (u != null) u.m_5679_(m);
    }

    private static void setVec3(EffectInstance effect, String name, Vec3 v) {
        var u = effect.m_108952_(name);
        if (u != null) u.m_5889_((float) v.f_82479_, (float) v.f_82480_, (float) v.f_82481_);
    }

    private static void setVec2(EffectInstance effect, String name, float x, float y) {
        var u = effect.m_108952_(name);
        if (u != null) u.m_7971_(x, y);
    }

    private static void setFloat(EffectInstance effect, String name, float v) {
        var u = effect.m_108952_(name);
        if (u != null) u.m_5985_(v);
    }

    // ---- Iris 状态检测工具方法 ----

    /**
     * 返回当前是否应按 Iris shaderpack 模式运行。
     *
     * @see #pollShaderpackStateChanged()
     */
    private static boolean isShaderpackActive() {
        // True only when Iris or Oculus is loaded and the last poll saw a shaderpack in use.
        return HAVE_IRIS && shaderpackActive;
    }

    /**
     * 根据 shaderpack 激活状态选择效果链挂载的 RenderLevelStage：
     * - shaderpack 未激活：挂在 AFTER_TRANSLUCENT_BLOCKS；
     * - shaderpack 激活：改挂 AFTER_LEVEL。
     */
    private static RenderLevelStageEvent.Stage getRenderStage() {
        return isShaderpackActive()
                ? RenderLevelStageEvent.Stage.AFTER_LEVEL
                : RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS;
    }

    /**
     * 轮询 IrisApi.isShaderPackInUse() 并更新缓存，返回状态是否发生变化。
     */
    private static boolean pollShaderpackStateChanged() {
        // Reports only transitions: a cache of false and a query of true returns true and stores
        // true, and a repeat of the same value returns false.
        if (!HAVE_IRIS) {
            return false;
        }
        boolean now = queryIrisShaderpackInUse();
        boolean changed = now != shaderpackActive;
        shaderpackActive = now;
        return changed;
    }

    /**
     * 通过反射查询 {@code IrisApi.getInstance().isShaderPackInUse()} 的当前结果；
     * 未加载 Iris 或查询失败时返回 false。
     */
    private static boolean queryIrisShaderpackInUse() {
        if (!HAVE_IRIS) {
            return false;
        }
        try {
            // Reflection, with Throwable caught, keeps the class loadable when the Iris API is
            // absent; any lookup or call failure counts as no shaderpack.
            Class<?> apiClass = Class.forName("net.irisshaders.iris.api.v0.IrisApi");
            Object api = apiClass.getMethod("getInstance").invoke(null);
            Object result = apiClass.getMethod("isShaderPackInUse").invoke(api);
            // Only a Boolean true counts; null or any other type reads as false.
            return result instanceof Boolean b && b;
        } catch (Throwable ignored) {
            return false;
        }
    }

}
