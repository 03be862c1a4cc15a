/*
 * Plays a timed client camera effect. trigger records the start time and length and shifts the
 * camera side offset. The client tick turns elapsed wall time into whole ticks to restore the
 * offset and end the effect, and each FOV computation adds a zoom curve based on elapsed time. All
 * state is static and shared, so a new trigger restarts the effect from zero.
 */
package net.cysato.imaginarybranch.playerthings;

import net.cysato.imaginarybranch.client.CameraOffset;
import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Client-only screen effect: a short FOV zoom in and out with a temporary camera side offset.
 */
@Mod.EventBusSubscriber(value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public class BlockScreenVibration {

    private static int currentTick = 0;
    private static int totalTicks = 0;
    private static long startMillis = 0;
    private static long totalMillis = 0;
    private static float zoomStrength = 0;
    private static boolean isActive = false;

    public static void trigger(int durationTicks, float zoomLevel) {
        currentTick = 0;
        // Durations below 1 become 1 tick, so totalMillis is at least 50 and returnStartTick never
        // passes totalTicks.
        totalTicks = Math.max(1, durationTicks);
        totalMillis = (long) totalTicks * 50L;
        startMillis = Util.m_137550_();
        zoomStrength = zoomLevel;
        isActive = true;
        CameraOffset.setSideOffset(-1.0f);
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase == TickEvent.Phase.END && isActive) {
            updateVirtualTick();
            // For 10 ticks, 10 * 0.65f truncates to 6, so the side offset goes back to 0 from 300
            // ms elapsed and the effect ends at 500 ms.
            int returnStartTick = (int) (totalTicks * 0.65f);
            if (returnStartTick < 1) returnStartTick = 1;
            if (currentTick >= returnStartTick) {
                CameraOffset.setSideOffset(0.0f);
            }
            if (currentTick >= totalTicks) {
                isActive = false;
                CameraOffset.setSideOffset(0.0f);
            }
        }
    }

    @SubscribeEvent
    public static void onComputeFov(ViewportEvent.ComputeFov event) {
        if (!isActive) return;
        Minecraft mc = Minecraft.m_91087_();
        // No zoom is added while mc.f_91066_.m_92176_().m_90612_() is true, but the tick handler
        // still ends the effect on time.
        if (mc.f_91066_.m_92176_().m_90612_()) return;

        float progress = getProgress();
        progress = Mth.m_14036_(progress, 0.0f, 1.0F);

        double modifier;
        // The zoom eases in over the first half and back out over the second, meeting at
        // -zoomStrength at 0.5. With zoomStrength 10, progress 0.25 gives -2.5, 0.75 gives -7.5,
        // and 1.0 gives 0.
        if (progress < 0.5f) {
            float t = progress * 2.0f;
            modifier = -zoomStrength * (t * t);
        } else {
            float t = (progress - 0.5f) * 2.0f;
            modifier = -zoomStrength * (1.0f - (t * t));
        }
        event.setFOV(event.getFOV() + modifier);
    }

    private static void updateVirtualTick() {
        // Ticks are counted from elapsed milliseconds at 50 per tick, not from tick events, which
        // matches totalMillis = totalTicks * 50.
        currentTick = (int) (getElapsedMillis() / 50L);
    }

    private static float getProgress() {
        if (totalMillis <= 0) return 1.0f;
        return (float) getElapsedMillis() / (float) totalMillis;
    }

    private static long getElapsedMillis() {
        // A negative difference is floored at 0.
        return Math.max(0L, Util.m_137550_() - startMillis);
    }
}
