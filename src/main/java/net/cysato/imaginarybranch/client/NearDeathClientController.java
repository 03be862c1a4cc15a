/*
 * Drives a client-side near-death screen filter and heartbeat loop from whether the local player
 * has the NEAR_DEATH effect. The client tick moves fadeProgress toward 1 or 0 using wall-clock
 * time. It loads the post shader and starts the heartbeat when fadeProgress first rises above
 * zero, and unloads both once it falls back to zero. The render tick writes the accumulated
 * animation time and fadeProgress into the first pass of the current post chain, and the heartbeat
 * instance uses fadeProgress as its volume each tick.
 */
package net.cysato.imaginarybranch.client;

import com.mojang.blaze3d.shaders.Uniform;

import java.util.List;

import net.cysato.imaginarybranch.ImaginaryBranchMod;
import net.cysato.imaginarybranch.init.ImaginaryBranchModMobEffects;
import net.cysato.imaginarybranch.init.ModSounds;
import net.cysato.imaginarybranch.mixins.PostChainAccessor;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.EffectInstance;
import net.minecraft.client.renderer.PostChain;
import net.minecraft.client.renderer.PostPass;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "imaginary_branch", value = Dist.CLIENT)
public class NearDeathClientController {

    private static final ResourceLocation SHADER_LOC = new ResourceLocation("imaginary_branch", "shaders/post/near_death_filter.json");

    // 状态
    private static boolean active = false;
    /**
     * Package-private so HeartbeatSoundInstance can read it as its volume; the clamps in
     * onClientTick keep it within 0 to 1.
     */
    static float fadeProgress = 0.0f; // 0.0 -> 1.0 -> 0.0
    /**
     * Seconds of render time since the filter turned on; it is reset to 0 on shutdown, so each
     * activation restarts the shader animation.
     */
    private static float ibTime = 0.0f;       // 累加的动画时间
    /**
     * Wall-clock time of the previous client tick; 0 means no sample yet, which makes the first
     * step zero.
     */
    private static long lastTimeMs = 0;
    /**
     * Nanosecond timestamp of the previous render frame while active; 0 means the next frame only
     * records a timestamp.
     */
    private static long lastNs = 0;

    // 声音实例
    private static HeartbeatSoundInstance activeHeartbeat;

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent e) {
        if (e.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;

        long nowMs = System.currentTimeMillis();
        // Real elapsed seconds rather than a fixed 0.05 per tick, so the fade speed follows wall
        // time when ticks lag.
        float dt = (lastTimeMs == 0) ? 0 : (nowMs - lastTimeMs) / 1000.0f;
        lastTimeMs = nowMs;

        boolean hasPotion = mc.f_91074_.m_21023_(ImaginaryBranchModMobEffects.NEAR_DEATH.get());
        
        // 渐变逻辑
        if (hasPotion) {
            // Dividing by 3 makes a full fade take three seconds either way; at 50 ms per tick
            // each tick adds about 0.0167, so 60 ticks reach 1.0.
            fadeProgress = Math.min(1.0f, fadeProgress + dt / 3.0f);
        } else {
            fadeProgress = Math.max(0.0f, fadeProgress - dt / 3.0f);
        }

        // 状态切换
        if (fadeProgress > 0.0f && !active) {
            mc.f_91063_.m_109128_(SHADER_LOC);
            // A new heartbeat is queued only if none exists or the previous one has stopped, so
            // loops do not stack.
            if (activeHeartbeat == null || activeHeartbeat.m_7801_()) {
                activeHeartbeat = new HeartbeatSoundInstance(ModSounds.PLAYER_HEARTBEAT.get());
                mc.m_91106_().m_120367_(activeHeartbeat);
            }
            active = true;
        } else if (fadeProgress == 0.0f && active) {
            // The Math.max clamp lets fadeProgress land exactly on 0, which this equality test
            // needs.
            mc.f_91063_.m_109086_();
            if (activeHeartbeat != null) {
                activeHeartbeat.stopSound();
                activeHeartbeat = null;
            }
            active = false;
            // Clearing lastNs too keeps the first frame of the next activation from adding the
            // whole idle gap to ibTime.
            ibTime = 0;
            lastNs = 0;
        } else if (fadeProgress > 0.0f && activeHeartbeat != null && activeHeartbeat.m_7801_()) {
            activeHeartbeat = new HeartbeatSoundInstance(ModSounds.PLAYER_HEARTBEAT.get());
            mc.m_91106_().m_120367_(activeHeartbeat);
        }
    }

    @SubscribeEvent
    public static void onRenderTick(TickEvent.RenderTickEvent e) {
        if (e.phase != TickEvent.Phase.START) return;
        if (!active) return;

        Minecraft mc = Minecraft.m_91087_();
        PostChain chain = mc.f_91063_.m_109149_();
        if (chain == null) return;

        // 时间更新
        long now = System.nanoTime();
        // Example: frames 16,000,000 ns apart add 0.016 s to ibTime.
        if (lastNs != 0) ibTime += (now - lastNs) / 1_000_000_000.0f;
        lastNs = now;

        try {
            // 写入 Shader Uniform
            List<PostPass> passes = ((PostChainAccessor) chain).imaginary_branch$getPasses();
            if (passes != null && !passes.isEmpty()) {
                // Only the first pass receives these uniforms; later passes in the chain are not
                // written here.
                EffectInstance effect = passes.get(0).m_110074_();
                
                // 写入时间 (所有参数的动画基准)
                Uniform uTime = effect.m_108952_("IB_Time");
                // A missing uniform is skipped, so a shader without IB_Time or Fade_Progress still
                // renders.
                if (uTime != null) uTime.m_5985_(ibTime);

                // 写入渐变进度
                Uniform uFade = effect.m_108952_("Fade_Progress");
                if (uFade != null) uFade.m_5985_(fadeProgress);
            }
        } catch (Exception ex) {
            ImaginaryBranchMod.LOGGER.error("无法写入 Shader Uniform", ex);
        }
    }

    /**
     * A looping sound in the players category whose volume tracks fadeProgress, and which stops
     * itself once the fade is over or the player is gone.
     */
    static class HeartbeatSoundInstance extends AbstractTickableSoundInstance {
        protected HeartbeatSoundInstance(SoundEvent sound) {
            super(sound, SoundSource.PLAYERS, RandomSource.m_216327_());
            this.f_119578_ = true;
            this.f_119579_ = 0;
            // Starts near silent; the first tick replaces this with fadeProgress.
            this.f_119573_ = 0.01f;
            this.f_119582_ = true;
        }

        @Override
        public void m_7788_() {
            this.f_119573_ = NearDeathClientController.fadeProgress;
            // 如果效果结束，停止播放
            if (Minecraft.m_91087_().f_91074_ == null || NearDeathClientController.fadeProgress <= 0) {
                // Once stopped, onClientTick sees the instance as stopped and can start a fresh
                // one if the fade rises again.
                this.m_119609_();
            }
        }

        /**
         * Lets the controller stop the loop at once instead of waiting for the next tick.
         */
        public void stopSound() { this.m_119609_(); }
    }
}
