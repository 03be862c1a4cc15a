/*
 * Runs a 1.2-second screen change that feeds emojis into an EmojiPhysicsEngine and then opens the
 * target screen. startTransition resets the state and pushes the engine leftward. tick must then
 * be called every frame: it advances the progress from real elapsed time, spawns emojis from the
 * left in proportion to the progress, and switches screens once progress reaches 1.
 */
package net.cysato.imaginarybranch.client.UI.tools;

import net.cysato.imaginarybranch.client.UI.animations.EmojiPhysicsEngine;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

public class TransitionManager {
    private Screen targetScreen;
    private EmojiPhysicsEngine engine;
    private float transitionProgress = 0.0f; // 动画进度 (0.0 -> 1.0)
    private boolean isTransitioning = false;
    /**
     * Reset to 0 on start so that the first tick measures dt = 0 instead of the time since the
     * epoch.
     */
    private long lastRenderTime = 0;

    private static final float TRANSITION_DURATION = 1.2f; // 过渡动画总时长(秒)

    // 用于控制表情从左到右的流动
    private int emojisToSpawn = 20;
    private int spawnedEmojis = 0;

    /**
     * No guard exists here, so a call made during a running transition restarts it with the new
     * target and engine.
     */
    public void startTransition(Screen targetScreen, EmojiPhysicsEngine engine) {
        this.targetScreen = targetScreen;
        this.engine = engine;
        this.transitionProgress = 0.0f;
        this.isTransitioning = true;
        this.lastRenderTime = 0;
        this.spawnedEmojis = 0;

        if (this.engine != null) {
            this.engine.applyLeftwardImpulse();
        }
    }

    public boolean isTransitioning() {
        return isTransitioning;
    }

    public float getProgress() {
        return transitionProgress;
    }

    /**
     * 每帧调用，更新动画状态
     */
    public void tick() {
        if (!isTransitioning) return;

        long currentTime = System.currentTimeMillis();
        if (lastRenderTime == 0) lastRenderTime = currentTime;
        float dt = (currentTime - lastRenderTime) / 1000.0f;
        lastRenderTime = currentTime;

        transitionProgress += dt / TRANSITION_DURATION;

        if (transitionProgress > 1.0f) {
            transitionProgress = 1.0f;
        }

        Minecraft mc = Minecraft.m_91087_();
        int w = mc.m_91268_().m_85445_();
        int h = mc.m_91268_().m_85446_();

        // Spawning follows the progress: at 0.5 the target is floor(0.5 × 20) = 10, and the while
        // loop catches up after slow frames, so exactly 20 emojis have been spawned by the end.
        int targetSpawn = (int)(transitionProgress * emojisToSpawn);
        // With a null engine nothing spawns, but the screen still switches when the time is up.
        while(engine != null && spawnedEmojis < targetSpawn) {
            engine.spawnFromLeft(w, h);
            spawnedEmojis++;
        }

        if (transitionProgress >= 1.0f) {
            // The flag is cleared before the screen switch, so any tick that runs during or after
            // the switch returns immediately.
            isTransitioning = false;
            mc.m_91152_(targetScreen);
        }
    }
}
