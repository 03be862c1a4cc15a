/*
 * Drives a client-side time-freeze post-processing effect with a three-second intensity envelope.
 * triggerTimeFreezeShader restarts the clock and queues loading of the shader. The client tick
 * computes the intensity from wall time, and the render tick writes it into the first pass's
 * Filter_Intensity uniform. Once three seconds have passed, the intensity drops to 0 and shutdown
 * queues removal of the effect.
 */
package net.cysato.imaginarybranch.entity.BOSS.mianmian;

import com.mojang.blaze3d.shaders.Uniform;

import java.util.List;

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
public class MianmianShaderClient {
    private static final ResourceLocation SHADER_LOC =
            new ResourceLocation("imaginary_branch", "shaders/post/time_freeze.json");

    /**
     * These statics are shared by all handlers. active changes only inside the queued tasks, so it
     * lags each load or removal request until that task runs.
     */
    private static boolean active = false;
    private static float filterIntensity = 0.0f;
    private static long effectStartTime = 0L;

    public static void triggerTimeFreezeShader() {
        // Retriggering while active only resets the start time, which restarts the envelope
        // without reloading the shader.
        effectStartTime = System.currentTimeMillis();
        Minecraft mc = Minecraft.m_91087_();
        if (!active) {
            mc.execute(() -> {
                mc.f_91063_.m_109128_(SHADER_LOC);
                active = true;
            });
        }
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent e) {
        if (e.phase != TickEvent.Phase.END || !active) return;
        long elapsed = System.currentTimeMillis() - effectStartTime;
        // The intensity ramps from 0 to 1 over the first second, holds at 1, then falls over the
        // third second. For example, at 2500 ms it is 1 - 500/1000 = 0.5.
        if (elapsed <= 1000L) {
            filterIntensity = elapsed / 1000.0f;
        } else if (elapsed <= 2000L) {
            filterIntensity = 1.0f;
        } else if (elapsed <= 3000L) {
            filterIntensity = 1.0f - ((elapsed - 2000L) / 1000.0f);
        } else {
            filterIntensity = 0.0f;
            shutdown();
        }
    }

    @SubscribeEvent
    public static void onRenderTick(TickEvent.RenderTickEvent e) {
        // Runs at frame start so the frame uses the latest intensity, and returns when the chain
        // is null.
        if (e.phase != TickEvent.Phase.START || !active) return;
        Minecraft mc = Minecraft.m_91087_();
        PostChain chain = mc.f_91063_.m_109149_();
        if (chain == null) return;

        try {
            PostChainAccessor accessor = (PostChainAccessor) chain;
            List<PostPass> passes = accessor.imaginary_branch$getPasses();
            // Only the first pass is touched. No passes, a missing uniform, or any exception leave
            // the frame unchanged.
            if (!passes.isEmpty()) {
                EffectInstance effect = passes.get(0).m_110074_();
                Uniform intensityUniform = effect.m_108952_("Filter_Intensity");
                if (intensityUniform != null) {
                    intensityUniform.m_5985_(filterIntensity);
                }
            }
        } catch (Exception ignored) {}
    }

    private static void shutdown() {
        // active stays true until the queued task runs, so the tick handler may call this again in
        // the meantime.
        if (!active) return;
        Minecraft mc = Minecraft.m_91087_();
        mc.execute(() -> {
            mc.f_91063_.m_109086_();
            active = false;
        });
    }
}
