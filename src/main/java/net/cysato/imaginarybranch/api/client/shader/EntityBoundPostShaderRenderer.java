/*
 * Draws a bloom post chain around entities in the world, once for each entity that asks for it, at
 * the AFTER_TRANSLUCENT_BLOCKS stage. The chain and a same-size backup target are built lazily,
 * resized to follow the main target, and closed on logout, on resource reload, on a load failure,
 * or when an Iris or Oculus shaderpack becomes active. For each qualifying entity, applyUniforms
 * writes that entity's centre, ranges and strength into every pass. The chain is then run between
 * two m_83945_ calls that exchange state in opposite directions between the main and backup
 * targets. shaderLoadFailed blocks rebuilding until the next resource reload clears it.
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
import net.minecraft.client.renderer.texture.AbstractTexture;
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
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.joml.Matrix4f;

/**
 * 实体绑定后处理渲染器。
 *
 * <p>在主渲染流程（{@code AFTER_TRANSLUCENT_BLOCKS} 阶段）中遍历场景中所有
 * 实现 {@link IBoundPostShaderEffect} 的实体，并将其绑定的后处理效果叠加渲染。</p>
 */
@Mod.EventBusSubscriber(modid = "imaginary_branch", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class EntityBoundPostShaderRenderer {
    private static final boolean ENABLE_ENTITY_BOUND_POST_SHADER = true;
    private static final ResourceLocation CINEMATIC_BLOOM_ENTITY_LOC = new ResourceLocation("imaginary_branch", "shaders/post/cinematic_bloom_entity.json");
    private static final ResourceLocation NOISE_TEXTURE_LOC = new ResourceLocation("imaginary_branch", "textures/effect/noise.png");

    /**
     * One chain is shared by all entities, so its uniforms are rewritten before each run.
     */
    private static PostChain cinematicBloomEntityChain;
    private static RenderTarget depthBackupTarget;
    /**
     * -1 means no size has been applied yet, forcing the next resizeChain to resize.
     */
    private static int chainWidth = -1;
    private static int chainHeight = -1;
    static boolean shaderLoadFailed = false;
    /**
     * True when either the "oculus" or the "iris" mod id is loaded. It is fixed for the session.
     */
    private static final boolean HAVE_IRIS = ModList.get().isLoaded("oculus") || ModList.get().isLoaded("iris");
    /**
     * Cached result, refreshed only by pollShaderpackStateChanged during the render stage.
     */
    private static boolean shaderpackActive = queryIrisShaderpackInUse();

    static {
        // The class annotation subscribes it to the Forge bus, but
        // RegisterClientReloadListenersEvent is posted on the mod bus, so that listener is added
        // by hand when the class loads.
        FMLJavaModLoadingContext.get().getModEventBus().addListener(EntityBoundPostShaderRenderer::onRegisterReloadListeners);
    }

    private EntityBoundPostShaderRenderer() {}

    @SubscribeEvent
    public static void onClientLogout(ClientPlayerNetworkEvent.LoggingOut event) {
        closeChain();
    }

    @SubscribeEvent
    public static void onRenderStage(RenderLevelStageEvent event) {
        if (!ENABLE_ENTITY_BOUND_POST_SHADER
                || event.getStage() != RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS) {
            return;
        }
        // 着色包状态变化且变为启用时关闭自定义链，下次渲染再惰性重建。
        if (pollShaderpackStateChanged() && isShaderpackActive()) {
            closeChain();
            return;
        }
        // 着色包启用时跳过。
        if (isShaderpackActive()) {
            return;
        }
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null || mc.f_91074_ == null || mc.m_91385_() == null) {
            return;
        }
        // Returns false after a failed load until a resource reload resets the flag.
        if (!ensureChain(mc.m_91098_())) {
            return;
        }
        // Cheap when the size is unchanged. It acts only on a window resize.
        resizeChain(mc);
        RenderTarget mainTarget = mc.m_91385_();
        RenderTarget depthBackup = ensureDepthBackupTarget(mainTarget);
        // Null when the main target has zero width or height, e.g. while minimized.
        if (depthBackup == null) {
            return;
        }
        List<PostPass> passes = getPasses(cinematicBloomEntityChain);
        if (passes.isEmpty()) {
            return;
        }
        // JOML invert() changes the matrix in place, so projection is copied first and the event's
        // matrices stay untouched.
        Matrix4f projection = new Matrix4f(event.getProjectionMatrix());
        Matrix4f inverseProjection = new Matrix4f(projection).invert();
        Matrix4f modelView = new Matrix4f(event.getPoseStack().m_85850_().m_252922_());
        Vec3 cameraPos = event.getCamera().m_90583_();
        float partialTick = event.getPartialTick();
        // Game time in seconds, wrapped every 2,400,000 ticks to keep float precision. For
        // example, tick 2,400,010 with partialTick 0.5 gives (10 + 0.5) / 20 = 0.525.
        float time = mc.f_91073_ == null ? 0.0f : (mc.f_91073_.m_46467_() % 2400000L + partialTick) / 20.0f;
        for (Entity entity :  mc.f_91073_.m_104735_()) {
            // Skips entities that lack the interface, fail m_6084_(), opt out, or bind a different
            // shader id.
            if (!(entity instanceof IBoundPostShaderEffect effect)
                    || !entity.m_6084_()
                    || !effect.shouldRenderBoundPostShader()
                    || !IBoundPostShaderEffect.CINEMATIC_BLOOM_ENTITY.equals(effect.getBoundPostShader())) {
                continue;
            }
            Vec3 position = effect.getBoundPostShaderPosition(entity, partialTick);
            applyUniforms(
                    passes,
                    projection,
                    inverseProjection,
                    modelView,
                    cameraPos,
                    position,
                    effect.getBoundPostShaderRadius(),
                    effect.getBoundPostShaderVerticalRadius(),
                    effect.getBoundPostShaderBloomStrength(),
                    time
            );
            // The same copy call is made in both directions around the chain run, so each entity's
            // run starts from the state saved here.
            depthBackup.m_83945_(mainTarget);
            cinematicBloomEntityChain.m_110023_(partialTick);
            mainTarget.m_83945_(depthBackup);
            mainTarget.m_83947_(false);
        }
    }

    /**
     * 注册资源重载监听器：资源重载时关闭链并清除加载失败标记，下次渲染自动重建。
     */
    private static void onRegisterReloadListeners(RegisterClientReloadListenersEvent event) {
        event.registerReloadListener(new SimplePreparableReloadListener<Void>() {
            @Override
            protected Void m_5944_(ResourceManager resourceManager, ProfilerFiller profiler) {
                return null;
            }

            @Override
            protected void m_5787_(Void object, ResourceManager resourceManager, ProfilerFiller profiler) {
                closeChain();
                shaderLoadFailed = false;
            }
        });
    }

    /**
     * Builds the chain at most once per lifetime. On an IOException it records the failure and
     * releases partial state so later frames return false at once instead of reloading every
     * frame.
     */
    private static boolean ensureChain(ResourceManager resourceManager) {
        if (shaderLoadFailed) {
            return false;
        }
        if (cinematicBloomEntityChain != null) {
            return true;
        }
        Minecraft mc = Minecraft.m_91087_();
        try {
            cinematicBloomEntityChain = new PostChain(mc.m_91097_(), resourceManager, mc.m_91385_(), CINEMATIC_BLOOM_ENTITY_LOC);
            // Resetting the cached size forces resizeChain to size the new chain to the current
            // main target.
            chainWidth = -1;
            chainHeight = -1;
            resizeChain(mc);
            return true;
        } catch (IOException exception) {
            ImaginaryBranchMod.LOGGER.error("Failed to load entity-bound cinematic bloom shader", exception);
            shaderLoadFailed = true;
            closeChain();
            return false;
        }
    }

    private static void resizeChain(Minecraft mc) {
        if (cinematicBloomEntityChain == null || mc.m_91385_() == null) {
            return;
        }
        RenderTarget mainTarget = mc.m_91385_();
        int width = mainTarget.f_83915_;
        int height = mainTarget.f_83916_;
        // Unchanged size skips the call, e.g. only a change from 1920×1080 to 1280×720 resizes.
        if (width == chainWidth && height == chainHeight) {
            return;
        }
        cinematicBloomEntityChain.m_110025_(width, height);
        chainWidth = width;
        chainHeight = height;
    }

    /**
     * Reuses the backup while its size matches the main target and otherwise replaces it, copying
     * the stencil setting.
     */
    private static RenderTarget ensureDepthBackupTarget(RenderTarget mainTarget) {
        if (mainTarget.f_83915_ <= 0 || mainTarget.f_83916_ <= 0) {
            return null;
        }
        if (depthBackupTarget != null
                && depthBackupTarget.f_83915_ == mainTarget.f_83915_
                && depthBackupTarget.f_83916_ == mainTarget.f_83916_) {
            return depthBackupTarget;
        }
        closeDepthBackupTarget();
        depthBackupTarget = new TextureTarget(mainTarget.f_83915_, mainTarget.f_83916_, true, Minecraft.f_91002_);
        if (mainTarget.isStencilEnabled()) {
            depthBackupTarget.enableStencil();
        }
        return depthBackupTarget;
    }

    /**
     * 将 Uniform 写入链中所有 Pass 的 EffectInstance。
     */
    private static void applyUniforms(
            List<PostPass> passes,
            Matrix4f projection,
            Matrix4f inverseProjection,
            Matrix4f modelView,
            Vec3 cameraPos,
            Vec3 entityPosition,
            float radius,
            float verticalRadius,
            float bloomStrength,
            float time) {
        Minecraft mc = Minecraft.m_91087_();
        RenderTarget mainTarget = mc.m_91385_();
        // Falls back to f_83917_/f_83918_ when the plain size fields are not positive.
        float width = mainTarget.f_83915_ > 0 ? mainTarget.f_83915_ : mainTarget.f_83917_;
        float height = mainTarget.f_83916_ > 0 ? mainTarget.f_83916_ : mainTarget.f_83918_;
        for (PostPass pass : passes) {
            EffectInstance shader = pass.m_110074_();
            if (shader == null) {
                continue;
            }
            setMatrix(shader, "IB_CameraProjMat", projection);
            setVec2(shader, "OutSize", width, height);
            setMatrix(shader, "InverseTransformMatrix", inverseProjection);
            setMatrix(shader, "ModelViewMat", modelView);
            setVec3(shader, "CameraPosition", cameraPos);
            setVec3(shader, "EntityPosition", entityPosition);
            setFloat(shader, "IB_Time", time);
            // Ranges are floored at 0.25, so a radius of 0 becomes 0.25, and negative strength
            // becomes 0.
            setFloat(shader, "IB_Radius", Math.max(0.25f, radius));
            setFloat(shader, "IB_VerticalRadius", Math.max(0.25f, verticalRadius));
            setFloat(shader, "IB_BloomStrength", Math.max(0.0f, bloomStrength));
            // The noise texture is bound only to passes whose name ends in
            // ":cinematic_bloom_entity".
            if (pass.m_173046_().endsWith(":cinematic_bloom_entity")) {
                AbstractTexture noiseTexture = mc.m_91097_().m_118506_(NOISE_TEXTURE_LOC);
                shader.m_108954_("NoiseSampler", noiseTexture::m_117963_);
            }
        }
    }

    /**
     * A null chain or accessor failure yields an empty list, which makes onRenderStage skip the
     * frame.
     */
    private static List<PostPass> getPasses(PostChain chain) {
        if (chain == null) {
            return Collections.emptyList();
        }
        try {
            return ((PostChainAccessor) chain).imaginary_branch$getPasses();
        } catch (Exception exception) {
            ImaginaryBranchMod.LOGGER.error("Failed to access entity-bound shader passes", exception);
            return Collections.emptyList();
        }
    }

    /**
     * Shared teardown for logout, reload, load failure and shaderpack activation. Errors from
     * close() are ignored so the reference and sizes are still reset.
     */
    static void closeChain() {
        if (cinematicBloomEntityChain != null) {
            try {
                cinematicBloomEntityChain.close();
            } catch (Exception ignored) {
            }
            cinematicBloomEntityChain = null;
        }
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

    /**
     * Each setter looks up the uniform by name and skips it when the shader lacks it, so a pass
     * may declare any subset of these names.
     */
    private static void setMatrix(EffectInstance shader, String name, Matrix4f matrix) {
        Uniform uniform = shader.m_108952_(name);
        if (uniform != null) {
            uniform.m_5679_(matrix);
        }
    }

    private static void setVec3(EffectInstance shader, String name, Vec3 value) {
        Uniform uniform = shader.m_108952_(name);
        if (uniform != null) {
            uniform.m_5889_((float) value.f_82479_, (float) value.f_82480_, (float) value.f_82481_);
        }
    }

    private static void setVec2(EffectInstance shader, String name, float x, float y) {
        Uniform uniform = shader.m_108952_(name);
        if (uniform != null) {
            uniform.m_7971_(x, y);
        }
    }

    private static void setFloat(EffectInstance shader, String name, float value) {
        Uniform uniform = shader.m_108952_(name);
        if (uniform != null) {
            uniform.m_5985_(value);
        }
    }

    private static boolean isShaderpackActive() {
        return HAVE_IRIS && shaderpackActive;
    }

    /**
     * 通过反射查询 Iris API，检测着色包启用状态是否发生变化。
     */
    private static boolean pollShaderpackStateChanged() {
        if (!HAVE_IRIS) return false;
        boolean now = queryIrisShaderpackInUse();
        boolean changed = now != shaderpackActive;
        shaderpackActive = now;
        return changed;
    }

    /**
     * Uses reflection so there is no compile-time dependency on the Iris API. Any throwable, or a
     * result that is not a Boolean true, counts as not in use.
     */
    private static boolean queryIrisShaderpackInUse() {
        if (!HAVE_IRIS) return false;
        try {
            Class<?> apiClass = Class.forName("net.irisshaders.iris.api.v0.IrisApi");
            Object api = apiClass.getMethod("getInstance").invoke(null);
            Object result = apiClass.getMethod("isShaderPackInUse").invoke(api);
            return result instanceof Boolean && (Boolean) result;
        } catch (Throwable ignored) {
            return false;
        }
    }
}
