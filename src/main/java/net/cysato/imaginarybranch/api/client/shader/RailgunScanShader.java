/*
 * Plays a timed, screen-space scan effect on the client by running the post-processing chain
 * loaded from SHADER_LOC. Callers start it through the trigger overloads, which clamp and unpack
 * the parameters and hand them to the client thread through mc.execute. From then on, all state
 * lives in static fields that the tick, logout, reload and render handlers share. On each matching
 * render stage, onRenderStage advances elapsed time, writes matrices, camera, centre and colour
 * uniforms into every pass, and runs the chain between saving and restoring the main target
 * through a backup target. Timeout, logout, a missing player or world, a failed load, and stop()
 * all end in shutdownInternal, which resets the parameters and releases the chain and the
 * world-depth target, along with the backup target through closeChain. When an Iris-style mod
 * reports a shader pack in use, the chain runs at AFTER_LEVEL and a target captured at
 * AFTER_CUTOUT_BLOCKS feeds the depth samplers.
 */
package net.cysato.imaginarybranch.api.client.shader;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.pipeline.TextureTarget;
import com.mojang.blaze3d.shaders.Uniform;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

import net.cysato.imaginarybranch.ImaginaryBranchMod;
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
 * 客户端专用的扫描屏幕覆层，基于 {@link PostChain} 后处理链 {@code shaders/post/railgun_scan.json}。
 *
 * <h3>参数说明</h3>
 * <ul>
 *   <li>{@code center}            — 世界坐标中心</li>
 *   <li>{@code durationSeconds}   — 效果总持续时间（秒），最小 0.1。默认 20。</li>
 *   <li>{@code radius}            — 扫描半径，最小 1。默认 100。</li>
 *   <li>{@code rgb}               — 0xRRGGBB。默认白色。</li>
 *   <li>{@code alpha}             — 0~1。默认 1.0。</li>
 * </ul>
 *
 * <p>Iris 兼容：探测到 Oculus/Iris 且启用光影包时，改在 {@code AFTER_LEVEL} 阶段渲染，
 * 并在 {@code AFTER_CUTOUT_BLOCKS} 阶段额外捕获世界深度。
 */
@Mod.EventBusSubscriber(modid = "imaginary_branch", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class RailgunScanShader {
    /**
     * The chain reads its pass definitions from this JSON; ensureChain logs an IOException while
     * loading it, and callers then shut the effect down.
     */
    private static final ResourceLocation SHADER_LOC = new ResourceLocation("imaginary_branch", "shaders/post/railgun_scan.json");

    /**
     * 默认参数。
     */
    private static final float DEFAULT_DURATION_SECONDS = 20.0F;
    private static final float DEFAULT_RADIUS = 100.0F;
    /**
     * This value unpacks in trigger to 1.0 for each channel, which matches the beamRed/Green/Blue
     * values that shutdownInternal restores.
     */
    private static final int DEFAULT_COLOR = 0x00FFFFFF;
    private static final float DEFAULT_ALPHA = 1.0F;

    /**
     * ensureChain skips rebuilding only while chainReady is true and chain is non-null; closeChain
     * clears both together.
     */
    private static PostChain chain;
    private static RenderTarget depthBackupTarget;
    private static RenderTarget worldDepthTarget;
    private static boolean chainReady;
    /**
     * -1 means the chain has not been sized yet, so the next resizeChain always calls m_110025_,
     * because a real target size never equals -1.
     */
    private static int chainWidth = -1;
    private static int chainHeight = -1;

    /**
     * Every handler checks this gate; it is set only inside the task that trigger queues and
     * cleared by shutdownInternal.
     */
    static boolean active;
    private static Vec3 center = Vec3.f_82478_;
    /**
     * This value grows by the wall-clock time between rendered frames in updateElapsed, and
     * shutdownInternal resets it to zero.
     */
    private static float elapsedSeconds;
    private static float durationSeconds = DEFAULT_DURATION_SECONDS;
    private static float radius = DEFAULT_RADIUS;
    private static float beamRed = 1.0F;
    private static float beamGreen = 1.0F;
    private static float beamBlue = 1.0F;
    private static float beamAlpha = DEFAULT_ALPHA;
    /**
     * Zero means there is no previous frame, so the first rendered frame after a trigger or
     * shutdown only records a timestamp and adds no time.
     */
    private static long lastFrameNs;

    /**
     * This is computed once when the class initializes; if neither mod is loaded, shaderpackActive
     * stays false because both the poll and the query return early.
     */
    private static final boolean HAVE_IRIS = ModList.get().isLoaded("oculus") || ModList.get().isLoaded("iris");
    /**
     * Starts from a single query at class initialization; onClientTick refreshes it at the end of
     * every client tick.
     */
    private static boolean shaderpackActive = queryIrisShaderpackInUse();

    static {
        // The reload listener is registered on the mod event bus here, while the annotation
        // subscribes the @SubscribeEvent methods to the Forge bus.
        FMLJavaModLoadingContext.get().getModEventBus().addListener(RailgunScanShader::onRegisterReloadListeners);
    }

    private RailgunScanShader() {
    }

    /**
     * 触发扫描效果（方块中心版本）。
     *
     * @param center 中心方块坐标
     */
    public static void trigger(BlockPos center) {
        // Passes the Vec3 built from the block position to the Vec3 overload, which fills in every
        // default.
        trigger(Vec3.m_82512_(center));
    }

    /**
     * 触发扫描效果（实体中心版本：取实体位置）。
     */
    public static void trigger(Entity centerEntity) {
        // A null entity is ignored and no effect starts.
        if (centerEntity != null) {
            trigger(centerEntity.m_20182_());
        }
    }

    /**
     * 触发扫描效果（使用全部默认值）。
     */
    public static void trigger(Vec3 center) {
        trigger(center, DEFAULT_DURATION_SECONDS, DEFAULT_RADIUS, DEFAULT_COLOR, DEFAULT_ALPHA);
    }

    /**
     * 自定义持续时间触发。
     */
    public static void trigger(Vec3 center, float durationSeconds) {
        // Any missing argument falls back to its DEFAULT_ constant, and every overload ends in the
        // five-argument trigger.
        trigger(center, durationSeconds, DEFAULT_RADIUS, DEFAULT_COLOR, DEFAULT_ALPHA);
    }

    /**
     * 自定义持续时间 + 半径触发。
     */
    public static void trigger(Vec3 center, float durationSeconds, float radius) {
        trigger(center, durationSeconds, radius, DEFAULT_COLOR, DEFAULT_ALPHA);
    }

    /**
     * 完整参数触发。状态变更在客户端主线程上执行。
     *
     * @param center          世界坐标中心
     * @param durationSeconds 整段动画持续时间（秒）
     * @param radius          扫描半径
     * @param rgb             0xRRGGBB 着色
     * @param alpha           0~1 透明度
     */
    public static void trigger(Vec3 center, float durationSeconds, float radius, int rgb, float alpha) {
        Minecraft mc = Minecraft.m_91087_();
        // When there is no client instance or no centre, the call returns without queuing
        // anything, so the current state is left as it is.
        if (mc == null || center == null) {
            return;
        }
        final Vec3 capturedCenter = center;
        // Duration is floored at 0.1 s and radius at 1, so a duration of 0 becomes 0.1 and a
        // radius of 0.5 becomes 1.
        final float capturedDuration = Math.max(0.1F, durationSeconds);
        final float capturedRadius = Math.max(1.0F, radius);
        final float capturedAlpha = clamp01(alpha);
        // Example: rgb 0x3366CC gives red 0x33 = 51/255 = 0.2, green 0x66 = 102/255 = 0.4 and blue
        // 0xCC = 204/255 = 0.8; the masks discard any bits above the low 24.
        final float capturedRed = ((rgb >> 16) & 0xFF) / 255.0F;
        final float capturedGreen = ((rgb >> 8) & 0xFF) / 255.0F;
        final float capturedBlue = (rgb & 0xFF) / 255.0F;
        // The statics are written only inside this task, so the values are applied on the client
        // thread, where the handlers also read them.
        mc.execute(() -> {
            RailgunScanShader.center = capturedCenter;
            RailgunScanShader.durationSeconds = capturedDuration;
            RailgunScanShader.radius = capturedRadius;
            RailgunScanShader.beamRed = capturedRed;
            RailgunScanShader.beamGreen = capturedGreen;
            RailgunScanShader.beamBlue = capturedBlue;
            RailgunScanShader.beamAlpha = capturedAlpha;
            // Triggering again while active restarts from zero with the new parameters, and the
            // existing chain is reused because ensureChain returns early while chainReady is set.
            RailgunScanShader.elapsedSeconds = 0.0F;
            RailgunScanShader.lastFrameNs = 0L;
            RailgunScanShader.active = true;
            // 若链加载失败，立即收尾。
            if (!ensureChain(mc.m_91098_())) {
                shutdownInternal();
            }
        });
    }

    /**
     * 强制立即停止效果。
     */
    public static void stop() {
        Minecraft mc = Minecraft.m_91087_();
        if (mc == null) {
            return;
        }
        // Goes through mc.execute, the same path trigger uses to write its state.
        mc.execute(RailgunScanShader::shutdownInternal);
    }

    public static boolean isActive() {
        return active;
    }

    /**
     * 当前效果进度（0.0~1.0）。未激活时返回 0.0。
     */
    public static float getProgress() {
        // Example: 5 s elapsed out of 20 gives 0.25. The min keeps the value at or below 1.0.
        if (!active || durationSeconds <= 0.0F) {
            return 0.0F;
        }
        return Math.min(elapsedSeconds / durationSeconds, 1.0F);
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Working only in the END phase makes the poll and the checks run once per tick rather
        // than twice.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        // The poll runs before the active check, so the stage choice is already current when a
        // later effect starts.
        pollShaderpackStateChanged();
        if (!active) {
            return;
        }
        Minecraft mc = Minecraft.m_91087_();
        // 玩家或世界不存在时立即清理效果。
        if (mc.f_91074_ == null || mc.f_91073_ == null) {
            shutdownInternal();
        }
    }

    @SubscribeEvent
    public static void onClientLogout(ClientPlayerNetworkEvent.LoggingOut event) {
        // A logout clears the parameters and releases the chain and targets even when no effect is
        // running, because each close step checks for null first.
        shutdownInternal();
    }

    @SubscribeEvent
    public static void onRenderStage(RenderLevelStageEvent event) {
        if (!active) {
            return;
        }
        Minecraft mc = Minecraft.m_91087_();
        // shaderpack 激活时额外捕获一次 AFTER_CUTOUT_BLOCKS 深度，用于遮罩前景。
        if (shaderpackActive && event.getStage() == RenderLevelStageEvent.Stage.AFTER_CUTOUT_BLOCKS) {
            // Returning here means that, with a shader pack, this stage only captures depth; the
            // chain then runs at AFTER_LEVEL, chosen by getRenderStage.
            captureWorldDepth(mc);
            return;
        }
        // Without a shader pack the render stage is AFTER_CUTOUT_BLOCKS, so that stage runs the
        // chain directly instead of capturing depth.
        if (event.getStage() != getRenderStage()) {
            return;
        }
        if (mc.f_91073_ == null || !ensureChain(mc.m_91098_())) {
            // 无世界或链无法加载 → 直接清理。
            shutdownInternal();
            return;
        }

        // Time advances only here, once per rendered frame at the chosen stage.
        updateElapsed(mc);
        // Example: with a duration of 20 and elapsed reaching 20.01, the effect shuts down before
        // drawing, so every frame drawn has elapsed below the duration.
        if (elapsedSeconds >= durationSeconds) {
            shutdownInternal();
            return;
        }
        // Resizing comes before the passes are read, so that after a window resize the chain
        // outputs match the main target size.
        resizeChain(mc);

        RenderTarget mainTarget = mc.m_91385_();
        if (mainTarget == null) {
            return;
        }
        RenderTarget depthBackup = ensureDepthBackupTarget(mainTarget);
        // A null result from a zero-sized main target skips only this frame; the effect stays
        // active and time keeps counting.
        if (depthBackup == null) {
            return;
        }
        List<PostPass> passes = getPasses();
        if (passes.isEmpty()) {
            return;
        }

        // JOML invert works in place, so the projection is copied twice to keep both the event's
        // matrix and the projection uniform unchanged.
        Matrix4f projection = new Matrix4f(event.getProjectionMatrix());
        Matrix4f inverseProjection = new Matrix4f(projection).invert();
        Matrix4f modelView = new Matrix4f(event.getPoseStack().m_85850_().m_252922_());
        Vec3 cameraPos = event.getCamera().m_90583_();

        // Foreground protection needs both a shader pack and a captured target; until
        // captureWorldDepth has run once, the samplers read the main target instead.
        applyUniforms(passes, modelView, projection, inverseProjection, cameraPos, center,
                shaderpackActive && worldDepthTarget != null);

        // 先备份主目标深度，后处理链执行后再还原，并重新绑定主目标。
        depthBackup.m_83945_(mainTarget);
        // Runs every pass with the event's partial tick, between the two m_83945_ calls that save
        // and restore through depthBackup.
        chain.m_110023_(event.getPartialTick());
        mainTarget.m_83945_(depthBackup);
        mainTarget.m_83947_(false);
    }

    private static void onRegisterReloadListeners(RegisterClientReloadListenersEvent event) {
        // The prepare step does no work; the apply step drops the chain after every resource
        // reload and rebuilds it only while an effect is active, so the next ensureChain loads
        // from the reloaded resources.
        event.registerReloadListener(new SimplePreparableReloadListener<Void>() {
            @Override
            protected Void m_5944_(ResourceManager resourceManager, ProfilerFiller profiler) {
                return null;
            }

            @Override
            protected void m_5787_(Void object, ResourceManager resourceManager, ProfilerFiller profiler) {
                closeChain();
                if (active) {
                    ensureChain(resourceManager);
                }
            }
        });
    }

    /**
     * Returns true at once if a chain exists. It returns false while the main target is null, and
     * also on an IOException, after logging it and closing what was built.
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
            chain = new PostChain(mc.m_91097_(), resourceManager, mc.m_91385_(), SHADER_LOC);
            chainReady = true;
            // Resetting the size cache to -1 forces the resizeChain below to size the new chain,
            // even when the dimensions have not changed.
            chainWidth = -1;
            chainHeight = -1;
            resizeChain(mc);
            return true;
        } catch (IOException exception) {
            ImaginaryBranchMod.LOGGER.error("Failed to load railgun scan shader", exception);
            closeChain();
            return false;
        }
    }

    /**
     * Compares against the cached size, so calling this every frame only reaches m_110025_ when
     * the main target size changes.
     */
    private static void resizeChain(Minecraft mc) {
        if (chain == null) {
            return;
        }
        RenderTarget mainTarget = mc.m_91385_();
        if (mainTarget == null) {
            return;
        }
        int width = mainTarget.f_83915_;
        int height = mainTarget.f_83916_;
        // Example: with a main target of 1920x1080 and a cache of 1280x720, the chain is resized
        // and the cache updated, and the next frame returns here early.
        if (width == chainWidth && height == chainHeight) {
            return;
        }
        chain.m_110025_(width, height);
        chainWidth = width;
        chainHeight = height;
    }

    private static RenderTarget ensureDepthBackupTarget(RenderTarget mainTarget) {
        // Zero or negative dimensions return null, which makes onRenderStage skip the frame.
        if (mainTarget.f_83915_ <= 0 || mainTarget.f_83916_ <= 0) {
            return null;
        }
        if (depthBackupTarget != null
                && depthBackupTarget.f_83915_ == mainTarget.f_83915_
                && depthBackupTarget.f_83916_ == mainTarget.f_83916_) {
            return depthBackupTarget;
        }
        closeDepthBackupTarget();
        // The target is built at the main target's size, and it also gets stencil when the main
        // target has stencil enabled.
        depthBackupTarget = new TextureTarget(mainTarget.f_83915_, mainTarget.f_83916_, true, Minecraft.f_91002_);
        if (mainTarget.isStencilEnabled()) {
            depthBackupTarget.enableStencil();
        }
        return depthBackupTarget;
    }

    /**
     * Runs at AFTER_CUTOUT_BLOCKS only while the effect is active and a shader pack is in use,
     * calling m_83945_ from the main target into worldDepthTarget.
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
     * Follows the same reuse-or-recreate rule as ensureDepthBackupTarget, but only
     * shutdownInternal releases this target, so a resource reload keeps it.
     */
    private static RenderTarget ensureWorldDepthTarget(RenderTarget mainTarget) {
        if (mainTarget.f_83915_ <= 0 || mainTarget.f_83916_ <= 0) {
            return null;
        }
        if (worldDepthTarget != null
                && worldDepthTarget.f_83915_ == mainTarget.f_83915_
                && worldDepthTarget.f_83916_ == mainTarget.f_83916_) {
            return worldDepthTarget;
        }
        closeWorldDepthTarget();
        worldDepthTarget = new TextureTarget(mainTarget.f_83915_, mainTarget.f_83916_, true, Minecraft.f_91002_);
        if (mainTarget.isStencilEnabled()) {
            worldDepthTarget.enableStencil();
        }
        return worldDepthTarget;
    }

    private static void updateElapsed(Minecraft mc) {
        // Uses System.nanoTime, so the effect length follows real frame intervals rather than game
        // ticks.
        long now = System.nanoTime();
        if (!mc.m_91104_()) {
            if (lastFrameNs != 0L) {
                // Example: a 16.7 ms frame gives 16 700 000 ns, which adds about 0.0167 s. When
                // mc.m_91104_() is true, elapsed time does not change but the timestamp still does.
                elapsedSeconds += (now - lastFrameNs) / 1_000_000_000.0F;
            }
        }
        // lastFrameNs is refreshed even when no time is added, so the interval spanning a stretch
        // where mc.m_91104_() was true is never counted once it ends.
        lastFrameNs = now;
    }

    /**
     * Writes the same uniform set into every pass; the setters drop names a program does not
     * declare, so each pass can read any subset.
     */
    private static void applyUniforms(List<PostPass> passes, Matrix4f modelView, Matrix4f projection,
            Matrix4f inverseProjection, Vec3 cameraPos, Vec3 scanCenter, boolean protectForeground) {
        Minecraft mc = Minecraft.m_91087_();
        RenderTarget renderTarget = mc.m_91385_();
        if (renderTarget == null) {
            return;
        }
        // When f_83915_ is not positive, OutSize uses f_83917_ instead, and the height falls back
        // to f_83918_ in the same way.
        float width = renderTarget.f_83915_ > 0 ? renderTarget.f_83915_ : renderTarget.f_83917_;
        float height = renderTarget.f_83916_ > 0 ? renderTarget.f_83916_ : renderTarget.f_83918_;
        // Without foreground protection, the samplers read the main target's depth.
        RenderTarget worldDepthSource = protectForeground ? worldDepthTarget : renderTarget;

        for (PostPass pass : passes) {
            EffectInstance effect = pass.m_110074_();
            // A pass with no effect gets no uniforms and no samplers.
            if (effect == null) {
                continue;
            }
            // 通用 uniform
            setMatrix(effect, "ProjMat", projection);
            setMatrix(effect, "ModelViewMat", modelView);
            setMatrix(effect, "InverseTransformMatrix", inverseProjection);
            setVec3(effect, "CameraPosition", cameraPos);
            setVec3(effect, "BlockPosition", scanCenter);
            setVec2(effect, "OutSize", width, height);
            setFloat(effect, "iTime", elapsedSeconds);
            // Always 1.0 here, since this method runs only while the effect is active.
            setFloat(effect, "StrikeActive", 1.0F);
            setFloat(effect, "u_ScanRadius", radius);
            setFloat(effect, "u_ScanSeconds", durationSeconds);
            setVec3(effect, "u_BeamColor", beamRed, beamGreen, beamBlue);
            setFloat(effect, "u_BeamAlpha", beamAlpha);
            setFloat(effect, "u_ShaderpackActive", shaderpackActive ? 1.0F : 0.0F);
            setFloat(effect, "u_ProtectForeground", protectForeground ? 1.0F : 0.0F);
            // 仅名称以 :railgun_scan 结尾的 pass 绑定额外的深度采样器。
            if (pass.m_173046_().endsWith(":railgun_scan")) {
                // Both sampler names are bound to the same source target through a method
                // reference to its m_83980_.
                effect.m_108954_("WorldDepthSampler", worldDepthSource::m_83980_);
                effect.m_108954_("ScanDepthSampler", worldDepthSource::m_83980_);
            }
        }
    }

    /**
     * Reads the passes through the PostChainAccessor mixin interface; a null chain or any
     * exception yields an empty list, which makes onRenderStage skip the frame.
     */
    private static List<PostPass> getPasses() {
        if (chain == null) {
            return Collections.emptyList();
        }
        try {
            return ((PostChainAccessor) chain).imaginary_branch$getPasses();
        } catch (Exception exception) {
            ImaginaryBranchMod.LOGGER.error("Failed to access railgun scan shader passes", exception);
            return Collections.emptyList();
        }
    }

    /**
     * Resets every parameter to its default, so isActive then returns false and getProgress
     * returns 0. Calling it while nothing is active only resets values.
     */
    private static void shutdownInternal() {
        active = false;
        elapsedSeconds = 0.0F;
        durationSeconds = DEFAULT_DURATION_SECONDS;
        radius = DEFAULT_RADIUS;
        center = Vec3.f_82478_;
        beamRed = 1.0F;
        beamGreen = 1.0F;
        beamBlue = 1.0F;
        beamAlpha = DEFAULT_ALPHA;
        lastFrameNs = 0L;
        closeChain();
        closeWorldDepthTarget();
    }

    /**
     * Exceptions from close are ignored, so the reference, the ready flag, the size cache and the
     * backup target are still cleared.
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

    private static void setMatrix(EffectInstance effect, String name, Matrix4f matrix) {
        // A null uniform means the pass's program has no uniform by that name, and the value is
        // dropped; the other setters follow the same rule.
        Uniform uniform = effect.m_108952_(name);
        if (uniform != null) {
            uniform.m_5679_(matrix);
        }
    }

    private static void setVec3(EffectInstance effect, String name, Vec3 vec) {
        // Narrows each double component to float before writing it.
        setVec3(effect, name, (float) vec.f_82479_, (float) vec.f_82480_, (float) vec.f_82481_);
    }

    private static void setVec3(EffectInstance effect, String name, float x, float y, float z) {
        Uniform uniform = effect.m_108952_(name);
        if (uniform != null) {
            uniform.m_5889_(x, y, z);
        }
    }

    private static void setVec2(EffectInstance effect, String name, float x, float y) {
        Uniform uniform = effect.m_108952_(name);
        if (uniform != null) {
            uniform.m_7971_(x, y);
        }
    }

    private static void setFloat(EffectInstance effect, String name, float value) {
        Uniform uniform = effect.m_108952_(name);
        if (uniform != null) {
            uniform.m_5985_(value);
        }
    }

    /**
     * AFTER_LEVEL with a shader pack, otherwise AFTER_CUTOUT_BLOCKS; onRenderStage compares every
     * event against this stage.
     */
    private static RenderLevelStageEvent.Stage getRenderStage() {
        return shaderpackActive
                ? RenderLevelStageEvent.Stage.AFTER_LEVEL
                : RenderLevelStageEvent.Stage.AFTER_CUTOUT_BLOCKS;
    }

    private static void pollShaderpackStateChanged() {
        if (HAVE_IRIS) {
            // Because this is re-queried every tick, turning a shader pack on or off during an
            // effect moves rendering to the other stage from the next frame.
            shaderpackActive = queryIrisShaderpackInUse();
        }
    }

    private static boolean queryIrisShaderpackInUse() {
        if (!HAVE_IRIS) {
            return false;
        }
        try {
            // The API is reached by reflection, so this class loads without it; any Throwable,
            // such as a missing class, or a result that is not a Boolean gives false.
            Class<?> apiClass = Class.forName("net.irisshaders.iris.api.v0.IrisApi");
            Object api = apiClass.getMethod("getInstance").invoke(null);
            Object result = apiClass.getMethod("isShaderPackInUse").invoke(api);
            return result instanceof Boolean && ((Boolean) result);
        } catch (Throwable ignored) {
            return false;
        }
    }

    private static float clamp01(float value) {
        // Example: 1.7 becomes 1.0, -0.2 becomes 0.0, and 0.4 is unchanged.
        return Math.max(0.0F, Math.min(1.0F, value));
    }
}
