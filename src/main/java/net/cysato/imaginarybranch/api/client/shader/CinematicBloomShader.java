/*
 * Drives a timed, full-screen bloom post effect whose state lives entirely in static fields.
 * trigger clamps its arguments, then on the client thread resets the clock and loads SHADER_LOC
 * through f_91063_. Each render tick start, onRenderTick advances the clock by wall time, computes
 * a fade factor and writes time, visibility and strength into the IB_* uniforms of every pass.
 * shutdownInternal ends the effect and is reached from stop, from the client tick when the player
 * or level is gone, from the render tick when time runs out or the chain is missing, and after any
 * uniform failure.
 */
package net.cysato.imaginarybranch.api.client.shader;

import com.mojang.blaze3d.shaders.Uniform;

import java.util.List;

import net.cysato.imaginarybranch.ImaginaryBranchMod;
import net.cysato.imaginarybranch.mixins.PostChainAccessor;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.EffectInstance;
import net.minecraft.client.renderer.PostChain;
import net.minecraft.client.renderer.PostPass;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 电影化 Bloom 屏幕特效管理器。
 *
 * <p>底层依赖原版 Post Chain：在每次渲染 tick 开始阶段更新 Uniform，
 * 通过 {@link EffectInstance#m_108952_(String)} 向 {@code IB_*} 变量写入新值。</p>
 */
@Mod.EventBusSubscriber(modid = "imaginary_branch", value = Dist.CLIENT)
public final class CinematicBloomShader {
    /**
     * Post-chain JSON loaded by trigger and driven only while active is true.
     */
    private static final ResourceLocation SHADER_LOC = new ResourceLocation("imaginary_branch", "shaders/post/cinematic_bloom.json");

    /**
     * Written from mc.execute tasks and the tick handlers, so changes to these fields happen on
     * the client thread.
     */
    private static boolean active;
    private static float elapsedSeconds;
    private static float durationSeconds;
    private static float fadeOutSeconds;
    private static float bloomStrength;
    private static long lastFrameNs;

    private CinematicBloomShader() {}

    /** 触发特效（默认持续 6 秒，末尾 1 秒淡出）。 */
    public static void trigger() {
        trigger(6.0f, 1.0f, 0.08f);
    }

    public static void trigger(float durationSeconds) {
        trigger(durationSeconds, 1.0f, 0.08f);
    }

    /**
     * Arguments are clamped before use, e.g. (0.05, 2, -1) becomes duration 0.1, fade 0.1 and
     * strength 0, so the fade can never start before zero.
     */
    public static void trigger(float durationSeconds, float fadeOutSeconds, float bloomStrength) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc == null) {
            return;
        }
        final float clampedDuration = Math.max(0.1f, durationSeconds);
        final float clampedFadeOut = Math.max(0.0f, Math.min(fadeOutSeconds, clampedDuration));
        final float clampedStrength = Math.max(0.0f, bloomStrength);
        // Deferred to the client thread so the fields and the renderer's post effect change
        // together. A new trigger while one runs restarts the clock from zero with the new values.
        mc.execute(() -> {
            CinematicBloomShader.durationSeconds = clampedDuration;
            CinematicBloomShader.fadeOutSeconds = clampedFadeOut;
            CinematicBloomShader.bloomStrength = clampedStrength;
            CinematicBloomShader.elapsedSeconds = 0.0f;
            CinematicBloomShader.lastFrameNs = 0L;
            // Called before loading SHADER_LOC, the same call shutdownInternal makes.
            mc.f_91063_.m_109086_();
            mc.f_91063_.m_109128_(SHADER_LOC);
            CinematicBloomShader.active = true;
        });
    }

    public static void stop() {
        Minecraft mc = Minecraft.m_91087_();
        if (mc == null) {
            return;
        }
        mc.execute(CinematicBloomShader::shutdownInternal);
    }

    public static boolean isActive() {
        return active;
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END || !active) {
            return;
        }
        Minecraft mc = Minecraft.m_91087_();
        // Ends the effect once the player or level reference is cleared, so it does not carry
        // across to the next world.
        if (mc.f_91074_ == null || mc.f_91073_ == null) {
            shutdownInternal();
        }
    }

    @SubscribeEvent
    public static void onRenderTick(TickEvent.RenderTickEvent event) {
        if (event.phase != TickEvent.Phase.START || !active) {
            return;
        }
        Minecraft mc = Minecraft.m_91087_();
        if (mc == null) {
            return;
        }
        long now = System.nanoTime();
        // While m_91104_() is true the clock holds, but lastFrameNs still moves on, so that
        // interval is never counted later.
        if (!mc.m_91104_()) {
            // lastFrameNs is 0 on the first frame after trigger, so that frame adds nothing rather
            // than the whole nanoTime value.
            if (lastFrameNs != 0L) {
                elapsedSeconds += (now - lastFrameNs) / 1_000_000_000.0f;
            }
        }
        lastFrameNs = now;

        if (elapsedSeconds >= durationSeconds) {
            shutdownInternal();
            return;
        }

        // If the renderer no longer holds a chain, the effect is ended instead of running on with
        // nothing to update.
        PostChain chain = mc.f_91063_.m_109149_();
        if (chain == null) {
            shutdownInternal();
            return;
        }

        // With duration 6 and fade 1, fadeStart is 5, so at 5.5 s t is 0.5, smoothStep is 0.5 and
        // visibility is 0.5. With fade 0 the step branch is used, and visibility stays 1 until
        // expiry.
        float fadeStart = Math.max(durationSeconds - fadeOutSeconds, 0.0f);
        float visibility = 1.0f - smoothStep(fadeStart, durationSeconds, elapsedSeconds);
        try {
            List<PostPass> passes = ((PostChainAccessor) chain).imaginary_branch$getPasses();
            // An empty pass list skips this frame without ending the effect.
            if (passes.isEmpty()) {
                return;
            }
            for (PostPass pass : passes) {
                EffectInstance effect = pass.m_110074_();
                if (effect == null) {
                    continue;
                }
                Uniform timeUniform = effect.m_108952_("IB_Time");
                if (timeUniform != null) {
                    timeUniform.m_5985_(elapsedSeconds);
                }
                Uniform visibilityUniform = effect.m_108952_("IB_Visibility");
                if (visibilityUniform != null) {
                    visibilityUniform.m_5985_(visibility);
                }
                Uniform strengthUniform = effect.m_108952_("IB_BloomStrength");
                if (strengthUniform != null) {
                    strengthUniform.m_5985_(bloomStrength);
                }
            }
        } catch (Exception exception) {
            ImaginaryBranchMod.LOGGER.error("Failed to update cinematic bloom shader uniforms", exception);
            shutdownInternal();
        }
    }

    private static void shutdownInternal() {
        Minecraft mc = Minecraft.m_91087_();
        if (mc != null) {
            mc.f_91063_.m_109086_();
        }
        active = false;
        elapsedSeconds = 0.0f;
        durationSeconds = 0.0f;
        fadeOutSeconds = 0.0f;
        bloomStrength = 0.0f;
        lastFrameNs = 0L;
    }

    /**
     * Hermite ease from 0 to 1 as x goes from edge0 to edge1. For example x a quarter of the way
     * gives 0.0625 × 2.5 = 0.15625. Equal edges become a hard step so the division never divides
     * by zero.
     */
    private static float smoothStep(float edge0, float edge1, float x) {
        if (edge0 == edge1) {
            return x < edge0 ? 0.0f : 1.0f;
        }
        float t = Math.max(0.0f, Math.min(1.0f, (x - edge0) / (edge1 - edge0)));
        return t * t * (3.0f - 2.0f * t);
    }
}
