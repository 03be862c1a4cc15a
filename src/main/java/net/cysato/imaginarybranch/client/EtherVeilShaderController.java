/*
 * Turns a post-processing shader chain on while the local player has the AETHER_ZHAO effect, turns
 * it off otherwise, and feeds the chain a running time value. The client tick handler compares the
 * effect with the active flag and queues load or shutdown onto the client thread. The active,
 * ibTime and lastNs fields only change inside those queued tasks. While the chain is active, the
 * render tick handler advances ibTime from wall-clock nanoseconds and writes it into the IB_Time
 * uniform of the chain's first pass.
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

/**
 * 运行时加载/卸载"以太面纱"后处理着色器。
 *
 * 功能概览：
 * 1. 每个客户端 tick 检测以太·昭药水状态：
 * - 获得药水 → 加载 PostChain 后处理链
 * - 失去药水 → 卸载 PostChain，恢复原版画面
 * 2. 每渲染 tick 将自管理时间 IB_Time 写入 PostPass 的 EffectInstance uniform。
 * 3. 通过 PostChainAccessor mixin 访问 PostChain 的 passes 列表，
 * 将时间值写入第一个 PostPass 的 uniform。
 */
@Mod.EventBusSubscriber(modid = "imaginary_branch", value = Dist.CLIENT)
public class EtherVeilShaderController {
    // 后处理着色器资源路径
    private static final ResourceLocation SHADER_LOC =
        new ResourceLocation("imaginary_branch", "shaders/post/ether_veil.json");
    // 当前是否已加载后处理链
    private static boolean active = false;
    // 自管理时间（秒），加载时从 0 开始
    private static float ibTime = 0.0f;
    // 上一渲染 tick 的纳秒时间戳（第一帧为 0）
    private static long lastNs = 0;

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent e) {
        // Only the END phase passes, so the effect is checked once per client tick rather than
        // twice.
        if (e.phase != TickEvent.Phase.END) return;

        Minecraft mc = Minecraft.m_91087_();
        // With no player or no level there is nothing to test the effect on. Calling shutdown here
        // costs nothing when no chain is loaded, because it returns early.
        if (mc.f_91074_ == null || mc.f_91073_ == null) {
            // 不在世界中，确保卸载
            shutdown(mc);
            return;
        }

        boolean hasPotion = mc.f_91074_.m_21023_(ImaginaryBranchModMobEffects.AETHER_ZHAO.get());
        // The chain is only touched when hasPotion and active disagree, so it is loaded or
        // unloaded once per change, not on every tick.
        if (hasPotion && !active) {
            load(mc);
        } else if (!hasPotion && active) {
            shutdown(mc);
        }
    }

    @SubscribeEvent
    public static void onRenderTick(TickEvent.RenderTickEvent e) {
        if (e.phase != TickEvent.Phase.START) return;
        if (!active) return;

        Minecraft mc = Minecraft.m_91087_();
        PostChain chain = mc.f_91063_.m_109149_();
        if (chain == null) return;

        // 使用纳秒时间戳累计每渲染 tick 的时间步长
        long now = System.nanoTime();
        // lastNs is 0 right after load, so the first frame only records a timestamp. For example,
        // two frames 16,000,000 ns apart then add 0.016 seconds.
        if (lastNs != 0) {
            ibTime += (now - lastNs) / 1_000_000_000.0f;
        }
        lastNs = now;

        // 注入时间值到第一个 PostPass 的 IB_Time uniform。
        try {
            java.util.List<PostPass> passes = ((PostChainAccessor) chain).imaginary_branch$getPasses();
            // The accessor exposes the chain's pass list. An empty list, or a first-pass shader
            // without an IB_Time uniform, is skipped without writing anything.
            if (!passes.isEmpty()) {
                EffectInstance effect = passes.get(0).m_110074_();
                Uniform uTime = effect.m_108952_("IB_Time");
                if (uTime != null) {
                    uTime.m_5985_(ibTime);
                }
            }
        } catch (Exception ignored) {
            // 忽略异常，下一帧重试
        }
    }

    private static void load(Minecraft mc) {
        // The work is deferred with execute, so active stays false until the task runs. Resetting
        // the time here makes each activation's animation start at 0.
        mc.execute(() -> {
            mc.f_91063_.m_109128_(SHADER_LOC);
            active = true;
            ibTime = 0.0f;
            lastNs = 0;
        });
    }

    private static void shutdown(Minecraft mc) {
        if (!active) return;
        mc.execute(() -> {
            // active is cleared in the same task, right after the chain is unloaded.
            mc.f_91063_.m_109086_();
            active = false;
        });
    }
}
