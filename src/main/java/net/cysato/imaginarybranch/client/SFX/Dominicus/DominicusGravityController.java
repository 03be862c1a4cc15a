/*
 * Drives a full-screen warp shader while any player's capability reports the render type
 * "Dominicus". Each client tick scans the players, timestamps the moment a new matching entity is
 * seen, and derives warpIntensity from the time since then: full for five seconds, a linear fade
 * over the next three, then zero. load and shutdown hand the shader switch to mc.execute, and the
 * `active` flag they set decides whether the render-tick handler feeds the IB_Time and
 * Warp_Intensity uniforms to the chain's first pass. All state is static and shared between the
 * two tick handlers.
 */
package net.cysato.imaginarybranch.client.SFX.Dominicus;

import net.cysato.imaginarybranch.capability.ImaginaryBranchModVariables;
import net.cysato.imaginarybranch.mixins.PostChainAccessor;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "imaginary_branch", value = Dist.CLIENT)
public class DominicusGravityController {

    private static final ResourceLocation SHADER_LOC =
            new ResourceLocation("imaginary_branch", "shaders/post/dominicus_gravity.json");

    private static boolean active = false;
    private static float warpIntensity = 0.0f;
    private static float ibTime = 0.0f;
    private static long transformStartTime = 0;
    private static long lastNs = 0;
    private static Entity lastDominicus = null;

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;

        Minecraft mc = Minecraft.m_91087_();
        // Without both of these there is nothing to scan, so any running effect is torn down.
        if (mc.f_91074_ == null || mc.f_91073_ == null) {
            shutdown(mc);
            return;
        }

        Entity dominicus = null;
        // Only the first matching player counts; further matches in the same tick are ignored.
        for (Player p : mc.f_91074_.m_9236_().m_6907_()) {
            if (p.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null)
                    .map(v -> "Dominicus".equals(v.Player_Render_Type)).orElse(false)) {
                dominicus = p;
                break;
            }
        }

        // The start time is kept while the same entity stays matched, so after eight seconds the
        // effect stays off until the match is lost or a different entity matches.
        if (dominicus != null) {
            // 每次切换到大暗比，记录开始时间戳（如果是新切换）
            if (lastDominicus != dominicus) {
                lastDominicus = dominicus;
                transformStartTime = System.currentTimeMillis();
            }

            // 计算从变身开始到现在过去的毫秒数
            long elapsed = System.currentTimeMillis() - transformStartTime;

            // Example: elapsed 6500 ms gives 1.0 - 1500 / 3000 = 0.5.
            if (elapsed <= 5000) {
                // 前5秒 (0-5000ms)：强度保持满值
                warpIntensity = 1.0f;
            } else if (elapsed <= 8000) {
                // 后3秒 (5000-8000ms)：强度从 1.0 线性下降到 0.0 作为淡出效果
                warpIntensity = 1.0f - ((elapsed - 5000) / 3000.0f);
            } else {
                // 超过8秒，彻底关闭
                warpIntensity = 0.0f;
            }

            // 统一管理加载和关闭
            if (warpIntensity > 0 && !active) {
                load(mc);
            } else if (warpIntensity == 0 && active) {
                shutdown(mc);
            }
        } else {
            // 没检测到大暗比，直接清空状态并关闭
            lastDominicus = null;
            warpIntensity = 0.0f;
            // Calling this every tick is harmless, because shutdown returns at once when nothing
            // is active.
            shutdown(mc);
        }
    }

    @SubscribeEvent
    public static void onRenderTick(TickEvent.RenderTickEvent event) {
        // Uniforms are only pushed while the shader is active.
        if (event.phase != TickEvent.Phase.START || !active) return;
        var mc = Minecraft.m_91087_();
        var chain = mc.f_91063_.m_109149_();
        if (chain == null) return;
        long now = System.nanoTime();
        // load resets lastNs to 0, so the first frame after loading records a timestamp without
        // adding a delta.
        if (lastNs != 0) {
            // Adds the frame's elapsed seconds and wraps at 1000, so the uniform stays small; e.g.
            // 999.9 plus 0.2 becomes 0.1.
            ibTime = (ibTime + (now - lastNs) / 1_000_000_000.0f) % 1000.0f;
        }
        lastNs = now;
        // Any exception while reading passes or setting uniforms is dropped, so that frame simply
        // keeps the previous uniform values.
        try {
            var passes = ((PostChainAccessor) chain).imaginary_branch$getPasses();
            if (!passes.isEmpty()) {
                var effect = passes.get(0).m_110074_();
                // A lookup returns null when the shader does not declare that uniform, and the
                // null checks skip it.
                var uTime = effect.m_108952_("IB_Time");
                if (uTime != null) uTime.m_5985_(ibTime);
                var uWarp = effect.m_108952_("Warp_Intensity");
                if (uWarp != null) uWarp.m_5985_(warpIntensity);
            }
        } catch (Exception ignored) {}
    }

    private static void load(Minecraft mc) {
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
            mc.f_91063_.m_109086_();
            active = false;
        });
    }
}
