/*
 * Provides a single shared screen-change effect: a black veil fades in and out while emoji
 * textures fly across the screen in one direction, and the target screen is swapped in halfway
 * through. start arms the effect and picks the direction; render must then be called every frame,
 * both before and after the switch. render advances the progress, switches screens exactly once,
 * spawns and moves particles, and clears the active flag only after the switch has happened and
 * every particle has left the screen.
 */
package net.cysato.imaginarybranch.client.UI.tools;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import org.joml.Quaternionf;

// 单例：用随机表情粒子流完成屏幕切换的过渡动画
public class RandomEmojiTransition {

    private static final RandomEmojiTransition INSTANCE = new RandomEmojiTransition();

    private boolean isTransitioning = false;
    private float progress = 0.0f;
    /**
     * Only 1 and 3 are assigned; any value other than 3 takes the left-to-right path.
     */
    private int type = 1; // 1: LeftToRight, 3: TopToBottom

    private Screen targetScreen;
    /**
     * Makes sure the target screen is opened only once even though progress stays at or above 0.5
     * for many frames.
     */
    private boolean hasSwitched = false;

    private long lastTime = 0;

    private final List<TransitionParticle> particles = new ArrayList<>();
    private final Random random = new Random();

    public static RandomEmojiTransition getInstance() {
        return INSTANCE;
    }

    public void start(Screen targetScreen) {
        // Calls made while the effect is running are ignored, so the first target screen wins.
        if (isTransitioning) return; // 防止动画中途再次被触发
        this.targetScreen = targetScreen;
        this.type = random.nextBoolean() ? 1 : 3; // 随机选择左右或上下
        this.progress = 0.0f;
        this.isTransitioning = true;
        this.hasSwitched = false;
        // lastTime is seeded here, so the first render measures the real time since start instead
        // of the time since the epoch.
        this.lastTime = System.currentTimeMillis();
        this.particles.clear();
    }

    public boolean isTransitioning() {
        return isTransitioning;
    }

    public void render(GuiGraphics guiGraphics, int screenW, int screenH) {
        // isTransitioning is only cleared inside this method, so it must keep being called after
        // the screen switch for the effect to finish.
        if (!isTransitioning) return;

        long now = System.currentTimeMillis();
        float dt = (now - lastTime) / 1000.0f;
        lastTime = now;
        // Clamping to 0.1 s stops a stalled frame from jumping the progress or teleporting the
        // particles.
        if (dt > 0.1f) dt = 0.1f;

        // At 0.9 per second, progress reaches the 0.5 switch point after about 0.56 s.
        progress += dt * 0.9f; // 动画速度

        // Particles are 35% of the screen height; for example, a 480-pixel screen gives 168-pixel
        // emojis.
        float adaptiveSize = screenH * 0.35f;

        // 1. 在一半时切换屏幕
        if (progress >= 0.5f && !hasSwitched) {
            hasSwitched = true;
            Minecraft.m_91087_().m_91152_(targetScreen);
        }

        // 2. 动画结束
        if (progress >= 0.5f && particles.isEmpty()) {
            isTransitioning = false;
            return;
        }

        // 3. 生成粒子流
        if (progress < 0.45f) {
            // Spawning runs only until progress 0.45, with a 35% chance per frame, so no new
            // particles appear close to the switch.
            if (random.nextFloat() < 0.35f) {
                ResourceLocation tex = TextureRegistry.getRandomEmoji();
                if (tex != null) {
                    if (type == 3) { // Top to Bottom
                        // Top-to-bottom particles start one particle-size above the screen, drift
                        // sideways at −50 to 50 px/s and fall at 300 to 700 px/s.
                        particles.add(new TransitionParticle(tex, random.nextFloat() * screenW, -adaptiveSize, (random.nextFloat() * 100 - 50), (random.nextFloat() * 400 + 300)));
                    } else { // Left to Right
                        // Left-to-right particles start one particle-size left of the screen and
                        // move right at 400 to 900 px/s with a vertical drift of −50 to 50 px/s.
                        particles.add(new TransitionParticle(tex, -adaptiveSize, random.nextFloat() * screenH, (random.nextFloat() * 500 + 400), (random.nextFloat() * 100 - 50)));
                    }
                }
            }
        }

        // 4. 渲染
        com.mojang.blaze3d.systems.RenderSystem.enableBlend();

        // 背景遮罩
        float zLevel = 1000f;
        // Alpha is a triangle that peaks at 1 when progress is 0.5; multiplying by 1.5 and
        // clamping gives a fully opaque veil over the middle third, and progress 0.2 gives 0.6 ×
        // 255 = 153.
        float alpha = progress < 0.5f ? (progress / 0.5f) : (1.0f - (progress - 0.5f) / 0.5f);
        guiGraphics.m_280509_(0, 0, screenW, screenH, (int)(Mth.m_14036_(alpha * 1.5f, 0, 1) * 255.0f) << 24 | 0x000000);

        // 渲染粒子
        particles.removeIf(p -> p.x > screenW + adaptiveSize || p.y > screenH + adaptiveSize);

        for (TransitionParticle p : particles) {
            p.update(dt);

            guiGraphics.m_280168_().m_85836_();
            guiGraphics.m_280168_().m_252880_(p.x, p.y, zLevel);
            guiGraphics.m_280168_().m_252781_(new org.joml.Quaternionf().rotateZ((float) Math.toRadians(p.rot)));

            float scale = adaptiveSize / 256f;
            guiGraphics.m_280168_().m_85841_(scale, scale, 1f);
            // After scaling, shifting by half of 256 centres the 256×256 quad on the particle
            // position, so the rotation turns it about its centre.
            guiGraphics.m_280168_().m_252880_(-128, -128, 0);

            guiGraphics.m_280411_(p.tex, 0, 0, 256, 256, 0, 0, 256, 256, 256, 256);

            guiGraphics.m_280168_().m_85849_();
        }

        com.mojang.blaze3d.systems.RenderSystem.disableBlend();
    }

    // 内部类定义，作为工具类内部逻辑的一部分
    static class TransitionParticle {
        /**
         * Each particle picks its own random starting angle (0 to 360°) and spin (−150 to 150°/s)
         * in the constructor.
         */
        ResourceLocation tex;
        float x, y, vx, vy, rot, rotVel;

        TransitionParticle(ResourceLocation tex, float x, float y, float vx, float vy) {
            this.tex = tex; this.x = x; this.y = y; this.vx = vx; this.vy = vy;
            this.rot = new Random().nextFloat() * 360f;
            this.rotVel = (new Random().nextFloat() * 300f - 150f);
        }
        void update(float dt) {
            // Position advances by velocity in pixels per second and rotation by degrees per
            // second, both scaled by the clamped frame time.
            this.x += vx * dt; this.y += vy * dt; this.rot += rotVel * dt;
        }
    }
}
