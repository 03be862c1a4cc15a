/*
 * Runs a timed full-screen post effect on the client. trigger clamps its arguments and then, on
 * the client thread, resets the clock and installs SHADER_LOC through f_91063_. Each render tick
 * advances the clock and writes IB_Time, IB_Visibility and IB_ShrinkPhase into the first pass of
 * the chain. shutdownInternal clears every static field and takes the effect down once the time
 * runs out, the chain disappears, a uniform update throws, or the client tick finds no player or
 * level.
 */
package net.cysato.imaginarybranch.api.client.shader;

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

@Mod.EventBusSubscriber(modid = "imaginary_branch", value = Dist.CLIENT)
public final class AccretionStrikeShader {
    private static final ResourceLocation SHADER_LOC = new ResourceLocation("imaginary_branch", "shaders/post/accretion_strike.json");

    /**
     * Gates every per-frame update and getProgress; only trigger sets it and only shutdownInternal
     * clears it.
     */
    private static boolean active;
    private static float elapsedSeconds;
    private static float durationSeconds;
    private static float shrinkSeconds;
    private static long lastFrameNs;

    private AccretionStrikeShader() {
    }

    public static void trigger() {
        trigger(6.0F, 1.25F);
    }

    public static void trigger(float durationSeconds, float shrinkSeconds) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc == null) {
            return;
        }
        // Duration is at least 0.1 s and shrink is kept between 0 and the duration, so
        // trigger(0.05F, 2F) runs with 0.1 s and 0.1 s.
        float clampedDuration = Math.max(0.1F, durationSeconds);
        float clampedShrink = Math.max(0.0F, Math.min(shrinkSeconds, clampedDuration));
        // The static fields are written inside the queued task, which is the same thread the tick
        // handlers run on.
        mc.execute(() -> {
            AccretionStrikeShader.durationSeconds = clampedDuration;
            AccretionStrikeShader.shrinkSeconds = clampedShrink;
            elapsedSeconds = 0.0F;
            lastFrameNs = 0L;
            mc.f_91063_.m_109086_();
            mc.f_91063_.m_109128_(SHADER_LOC);
            active = true;
        });
    }

    public static void stop() {
        Minecraft mc = Minecraft.m_91087_();
        if (mc == null) {
            return;
        }
        mc.execute(AccretionStrikeShader::shutdownInternal);
    }

    public static boolean isActive() {
        return active;
    }

    /**
     * Gives the share of the duration that has passed, capped at 1; for example, 3 s elapsed of 6
     * s returns 0.5.
     */
    public static float getProgress() {
        if (!active || durationSeconds <= 0.0F) {
            return 0.0F;
        }
        return Math.min(elapsedSeconds / durationSeconds, 1.0F);
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Only the END phase of an active effect is inspected, and the effect is shut down if
        // f_91074_ or f_91073_ is null.
        if (event.phase == TickEvent.Phase.END && active) {
            Minecraft mc = Minecraft.m_91087_();
            if (mc.f_91074_ == null || mc.f_91073_ == null) {
                shutdownInternal();
            }
            return;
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
        // Time grows by the real gap between frames, so frames 16 ms apart add 0.016 s. The first
        // frame after a reset adds nothing because lastFrameNs is 0. While m_91104_() is true,
        // lastFrameNs stays 0 and no time is counted.
        if (!mc.m_91104_()) {
            if (lastFrameNs != 0L) {
                elapsedSeconds += (now - lastFrameNs) / 1_000_000_000.0F;
            }
            lastFrameNs = now;
        } else {
            lastFrameNs = 0L;
        }

        if (elapsedSeconds >= durationSeconds) {
            shutdownInternal();
            return;
        }

        PostChain chain = mc.f_91063_.m_109149_();
        if (chain == null) {
            shutdownInternal();
            return;
        }

        // The fade covers the last shrinkSeconds. With 6 s and 1.25 s the window is 4.75–6 s, and
        // at 5.375 s t is 0.5, giving a smoothStep of 0.5, so visibility and shrinkPhase are both
        // 0.5. With a shrink of 0 the edges are equal and visibility stays at 1 until shutdown.
        float visibility = 1.0F - smoothStep(Math.max(durationSeconds - shrinkSeconds, 0.0F), durationSeconds, elapsedSeconds);
        float shrinkPhase = shrinkSeconds > 0.0F
                ? smoothStep(Math.max(durationSeconds - shrinkSeconds, 0.0F), durationSeconds, elapsedSeconds)
                : 0.0F;
        try {
            // Passes are read through the mixin accessor, and only the first pass gets the
            // uniforms.
            List<PostPass> passes = ((PostChainAccessor) chain).imaginary_branch$getPasses();
            if (passes.isEmpty()) {
                return;
            }
            PostPass pass = passes.get(0);
            EffectInstance effect = pass.m_110074_();
            if (effect == null) {
                return;
            }

            // Any uniform the shader does not declare comes back null and is skipped, not treated
            // as an error.
            var timeUniform = effect.m_108952_("IB_Time");
            if (timeUniform != null) {
                timeUniform.m_5985_(elapsedSeconds);
            }
            var visibilityUniform = effect.m_108952_("IB_Visibility");
            if (visibilityUniform != null) {
                visibilityUniform.m_5985_(visibility);
            }
            var shrinkUniform = effect.m_108952_("IB_ShrinkPhase");
            if (shrinkUniform != null) {
                shrinkUniform.m_5985_(shrinkPhase);
            }
        } catch (Exception exception) {
            // A failed update is logged once and the effect is shut down, so the same error is not
            // raised every frame.
            ImaginaryBranchMod.LOGGER.error("Failed to update Accretion strike shader uniforms", exception);
            shutdownInternal();
        }
    }

    /**
     * Resets every field to zero so the next trigger starts clean and getProgress returns 0 in the
     * meantime.
     */
    private static void shutdownInternal() {
        Minecraft mc = Minecraft.m_91087_();
        if (mc != null) {
            mc.f_91063_.m_109086_();
        }
        active = false;
        elapsedSeconds = 0.0F;
        durationSeconds = 0.0F;
        shrinkSeconds = 0.0F;
        lastFrameNs = 0L;
    }

    /**
     * Hermite curve 3t²−2t³ on x clamped into the edges. For example, t=0.25 gives 0.15625. Equal
     * edges become a hard step at edge0 rather than a division by zero.
     */
    private static float smoothStep(float edge0, float edge1, float x) {
        if (edge0 == edge1) {
            return x < edge0 ? 0.0F : 1.0F;
        }
        float t = Math.max(0.0F, Math.min(1.0F, (x - edge0) / (edge1 - edge0)));
        return t * t * (3.0F - 2.0F * t);
    }
}
