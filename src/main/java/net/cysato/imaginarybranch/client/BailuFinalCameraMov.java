/*
 * Client-only keyframed camera move for Bailu's finale, kept entirely in static state, so one run
 * exists for the whole client. play() resets and arms it. Each client tick copies the current
 * values to previous ones at START, then at END advances animTick, applies keyframe targets and
 * eases current values toward them. While isPlaying, apply() blends previous and current by
 * partial tick to swing the camera around, pull it back and raise it. After 100 ticks stop()
 * resets everything.
 */
package net.cysato.imaginarybranch.client;

import net.cysato.imaginarybranch.client.camera.ICameraModifier;
import net.cysato.imaginarybranch.mixins.CameraAccessor;
import net.minecraft.client.Camera;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(Dist.CLIENT)
public class BailuFinalCameraMov implements ICameraModifier {
    // 附带了补间的变量
    private static boolean isActive = false;
    /**
     * Counts END phases since play(); keyframes fire on the exact values 20, 25 and 91.
     */
    private static int animTick = 0;

    // =========================================================
    // 在此处修改关键帧更改时所需插值
    // =========================================================
    // 拉远距离
    private static float targetDistMult = 1.0f;
    /**
     * Each channel (distance, height, yaw) keeps a target set by keyframes, a current value eased
     * toward it once per tick, and last tick's value for partial-tick blending.
     */
    private static float currentDistMult = 1.0f;
    private static float prevDistMult = 1.0f;

    // 相机偏移
    private static float targetHeight = 0.0f;
    private static float currentHeight = 0.0f;
    private static float prevHeight = 0.0f;

    // 环绕Yaw轴
    private static float targetYaw = 0.0f;
    private static float currentYaw = 0.0f;
    private static float prevYaw = 0.0f;

    @Override
    public int getPriority() { return 20; }

    @Override
    public boolean isActive(Entity entity, float partialTick) {
        // 仅在播放动画时接管相机
        return isPlaying();
    }

    @Override
    public void apply(Camera camera, CameraAccessor accessor, Entity entity, float partialTick) {
        // Works relative to where the camera already is. It moves 4 forward along the view, turns
        // by the yaw offset keeping pitch, then moves 4 × distMult back and heightOffset up. At
        // distMult 0.8 it ends 3.2 behind that point on the turned view; at neutral values it
        // returns to its start.
        float yawOffset = getYawOffset(partialTick);
        float distMult = getDistanceMult(partialTick);
        float heightOffset = getHeightOffset(partialTick);

        // 白露的特定偏移修正（基准距离 4.0）
        float baseCamDist = 4.0f;

        // 1. 将相机移回目标所在位置
        accessor.invokeMove(baseCamDist, 0, 0);

        // 2. 绕 Y 轴进行水平环视
        accessor.invokeSetRotation(camera.m_90590_() + yawOffset, camera.m_90589_());

        // 3. 控制前后远近(distMult)以及上下高度补正(heightOffset)
        accessor.invokeMove(-baseCamDist * distMult, (double)heightOffset, 0);
    }


    /**
     * 播放白露专属终极动画
     */
    public static void play() {
        // Resets every current and previous value so blending starts from a neutral pose, then
        // aims yaw at 180 and distance at 0.8.
        isActive = true;
        animTick = 0;
        currentYaw = 0.0f;     prevYaw = 0.0f;
        currentDistMult = 1.0f; prevDistMult = 1.0f;
        targetHeight = 0.0f;   currentHeight = 0.0f; prevHeight = 0.0f;

        // 白露目标设定：
        // 从后方滑向【正前方】(180.0)，距离推至 0.8
        targetYaw = 180.0f;
        targetDistMult = 0.8f;
    }

    /**
     * Resets all three channels along with the flag, so a later play() or read never sees
     * leftovers.
     */
    public static void stop() {
        isActive = false;
        animTick = 0;
        // 停止时复位所有插值
        targetDistMult = 1.0f; currentDistMult = 1.0f; prevDistMult = 1.0f;
        targetHeight = 0.0f;   currentHeight = 0.0f;   prevHeight = 0.0f;
        targetYaw = 0.0f;      currentYaw = 0.0f;      prevYaw = 0.0f;
    }

    public static float getDistanceMult(float partialTick) {
        // Linear blend from last tick's value to this tick's by partialTick; returns neutral
        // values while inactive.
        return isActive ? Mth.m_14179_(partialTick, prevDistMult, currentDistMult) : 1.0f;
    }

    public static float getHeightOffset(float partialTick) {
        return isActive ? Mth.m_14179_(partialTick, prevHeight, currentHeight) : 0.0f;
    }

    public static float getYawOffset(float partialTick) {
        return isActive ? Mth.m_14179_(partialTick, prevYaw, currentYaw) : 0.0f;
    }

    public static boolean isPlaying() {
        return isActive;
    }

    // =========================================================
    // 补间插值体现处
    // =========================================================
    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // While inactive nothing advances, so the channels keep the neutral values stop() left.
        if (!isActive) return;

        // START stores prev before END moves current, so during rendering prev and current are
        // exactly one tick apart.
        if (event.phase == TickEvent.Phase.START) {
            // 在 Tick 开始前记录上一帧数据
            prevDistMult = currentDistMult;
            prevHeight = currentHeight;
            prevYaw = currentYaw;
        }

        if (event.phase == TickEvent.Phase.END) {
            animTick++;

            // 动画播放时长 (tick)
            if (animTick > 100) {
                // stop() fires on the 101st END phase; the return skips easing so the reset values
                // stay.
                stop();
                return;
            }

            // 关键帧的进行
            if (animTick == 20) {
                // From tick 20 yaw eases back toward 0 at the slower 0.15 rate, because 20 is not
                // below 20.
                targetYaw = 0; // 甩回后方
            } else if (animTick == 25) {
                targetDistMult = 2.0f; // 向后拉远
                targetHeight = 2.0f;   // 调节画面高度
            } else if (animTick == 91) {
                targetDistMult = 1.0f; // 放松视角
                targetHeight = 0.0f;
                targetYaw = 0;
            }

            // 插值补间进行
            float baseSpeed = 0.15f; // 通用镜头平移
            // First tick after play(): yaw goes 0 + 180 × 0.4 = 72, then 72 + 108 × 0.4 = 115.2 on
            // the next tick.
            float yawSpeed = (animTick < 20) ? 0.4f : baseSpeed; // 前 20 tick 镜头转得更快

            // By tick 25 distance has settled near 0.8, so the first step toward 2.0 gives about
            // 0.8 + 1.2 × 0.15 = 0.98.
            currentDistMult += (targetDistMult - currentDistMult) * baseSpeed;
            currentHeight += (targetHeight - currentHeight) * baseSpeed;
            currentYaw += (targetYaw - currentYaw) * yawSpeed;

            // 足够接近时直接归位，避免无限逼近
            if (Math.abs(targetDistMult - currentDistMult) < 0.001f) currentDistMult = targetDistMult;
            // Snapping within 0.001 lets each channel land exactly on its target instead of
            // approaching it forever.
            if (Math.abs(targetHeight - currentHeight) < 0.001f) currentHeight = targetHeight;
            if (Math.abs(targetYaw - currentYaw) < 0.001f) currentYaw = targetYaw;
        }
    }
}
