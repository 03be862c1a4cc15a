/*
 * Plays a short time-freeze screen filter each time the local player gains the
 * LOSING_EVENTIDE_LIGHT effect. The client tick counts ticks since the effect began and maps that
 * count to an intensity that ramps up, holds, and ramps down within 50 ticks. The render tick
 * writes that intensity to the first pass of the current post chain. Loading and unloading the
 * shader are queued onto the client thread, and active changes only when those queued tasks run.
 */
package net.cysato.imaginarybranch.client;

import com.mojang.blaze3d.shaders.Uniform;

import java.util.List;

import net.cysato.imaginarybranch.init.ImaginaryBranchModMobEffects;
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
public class TimeFreezeFilterController {

    private static final ResourceLocation SHADER_LOC = new ResourceLocation("imaginary_branch",
            "shaders/post/time_freeze.json");

    private static boolean active = false;
    /**
     * Value from 0 to 1 that is sent as the Filter_Intensity uniform.
     */
    private static float filterIntensity = 0.0f;
    /**
     * Remembers whether the effect was present on the previous tick, so a fresh application
     * restarts the sequence from zero.
     */
    private static boolean wasEffectActiveLastTick = false;
    private static int effectActiveTicks = 0; // 效果持续时间计数

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent e) {
        if (e.phase != TickEvent.Phase.END)
            return;

        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null)
            return;

        // 检查当前是否有 Eventide Light 效果
        boolean hasEffect = mc.f_91074_
                .m_21023_(ImaginaryBranchModMobEffects.LOSING_EVENTIDE_LIGHT.get());

        if (hasEffect) {
            // 效果刚开始时重置计数
            if (!wasEffectActiveLastTick) {
                effectActiveTicks = 0;
                wasEffectActiveLastTick = true;
            }

            // Counts from 1 on the first tick of the effect. Example: tick 15 gives 15/30 = 0.5,
            // tick 35 gives 1.0, tick 45 gives 1 - 5/10 = 0.5, and tick 50 gives 0.
            effectActiveTicks++;
            
            // 0-30 tick: 淡入
            // 30-40 tick: 完全显示 (10 ticks)
            // 40-50 tick: 淡出 (10 ticks)
            // 50+ tick: 不显示
            
            if (effectActiveTicks <= 30) {
                // 淡入阶段 (0-30 tick)
                filterIntensity = effectActiveTicks / 30.0f;
            } else if (effectActiveTicks <= 40) {
                // 完全显示阶段 (30-40 tick)
                filterIntensity = 1.0f;
            } else if (effectActiveTicks <= 50) {
                // 淡出阶段 (40-50 tick)
                filterIntensity = 1.0f - ((effectActiveTicks - 40) / 10.0f);
            } else {
                // 不显示阶段 (50+ tick)
                filterIntensity = 0.0f;
            }

            // At tick 50 the intensity reaches 0 and the shader is unloaded even though the effect
            // may continue. It does not return until the effect ends and is applied again.
            if (filterIntensity > 0 && !active) {
                loadEffect(mc);
            } else if (filterIntensity == 0 && active) {
                shutdownEffect(mc);
            }

        } else {
            // 如果没有效果，重置状态
            if (wasEffectActiveLastTick) {
                // Losing the effect drops the intensity and unloads the shader at once, even
                // mid-ramp.
                wasEffectActiveLastTick = false;
                filterIntensity = 0.0f;
                
                if (active) {
                    shutdownEffect(mc);
                }
            }
        }
    }

    @SubscribeEvent
    public static void onRenderTick(TickEvent.RenderTickEvent e) {
        if (e.phase != TickEvent.Phase.START)
            return;
        if (!active)
            return;

        Minecraft mc = Minecraft.m_91087_();
        PostChain chain = mc.f_91063_.m_109149_();
        if (chain == null)
            return;

        try {
            List<PostPass> passes = ((PostChainAccessor) chain).imaginary_branch$getPasses();
            if (!passes.isEmpty()) {
                EffectInstance pass = passes.get(0).m_110074_();

                // 写入 Filter Intensity uniform
                Uniform uInt = pass.m_108952_("Filter_Intensity");
                // A missing uniform is skipped, so a chain without Filter_Intensity still renders.
                if (uInt != null)
                    uInt.m_5985_(filterIntensity);
            }
        } catch (Exception ex) {
            // Silent fail
        }
    }

    private static void loadEffect(Minecraft mc) {
        // Deferred to the client thread's task queue, so active becomes true only when the task
        // runs.
        mc.execute(() -> {
            mc.f_91063_.m_109128_(SHADER_LOC);
            active = true;
        });
    }

    private static void shutdownEffect(Minecraft mc) {
        // Also deferred, so active stays true and uniforms keep being written until the task runs.
        mc.execute(() -> {
            mc.f_91063_.m_109086_();
            active = false;
        });
    }
}
