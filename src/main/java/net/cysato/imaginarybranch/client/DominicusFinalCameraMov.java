/*
 * Plays a 270-tick camera move. play() starts all five channels at the framing DominicusCamera
 * holds steady. onClientTick eases them toward a framing that is farther back, higher and steeper,
 * then from tick 240 back toward the starting framing. apply() blends the previous and current
 * values by partialTick each frame. With priority 40 it ranks above DominicusCamera's 30, and
 * DominicusCamera checks isPlaying() to stand aside.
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
public class DominicusFinalCameraMov implements ICameraModifier {
    /**
     * 20 × 13 + 10 = 270 ticks in total. RETURN_START_TICK is 240, which leaves the last 30 ticks
     * for easing back.
     */
    private static final int DURATION_TICKS = 20 * 13 + 10; // 总时长
    private static final int RETURN_START_TICK = 20 * 12; // 回归时间点
    private static final float TRANSITION_SPEED = 0.15f; // 补间平滑速度基数

    /**
     * Static, so play(), the tick handler and every instance share one animation.
     */
    private static boolean active;
    private static int animationTick;

    private static float currentDistance;
    private static float currentHeight;
    private static float currentSide;
    private static float currentYaw;
    private static float currentPitch;

    private static float previousDistance;
    private static float previousHeight;
    private static float previousSide;
    private static float previousYaw;
    private static float previousPitch;

    @Override
    public int getPriority() {
        return 40; // 高于 DominicusCamera 的优先级
    }

    @Override
    public boolean isActive(Entity entity, float partialTick) {
        return active;
    }

    @Override
    public void apply(Camera camera, CameraAccessor acc, Entity entity, float partialTick) {
        // 基于 partialTick 在两次 tick 之间插值，保证高帧率下动画平滑
        float distance = Mth.m_14179_(partialTick, previousDistance, currentDistance);
        float height = Mth.m_14179_(partialTick, previousHeight, currentHeight);
        float side = Mth.m_14179_(partialTick, previousSide, currentSide);
        float yaw = Mth.m_14179_(partialTick, previousYaw, currentYaw);
        float pitch = Mth.m_14179_(partialTick, previousPitch, currentPitch);

        // 对相机做局部坐标平移和仰角控制
        acc.invokeMove(distance, height, side);
        acc.invokeSetRotation(camera.m_90590_() + yaw, camera.m_90589_() + pitch);
    }

    public static void play() {
        active = true;
        animationTick = 0;
        currentDistance = -8.0f;
        previousDistance = -8.0f;
        currentHeight = 10.0f;
        previousHeight = 10.0f;
        currentSide = 8.0f;
        previousSide = 8.0f;
        currentYaw = 15.0f;
        previousYaw = 15.0f;
        currentPitch = 30.0f;
        // Setting previous equal to current keeps the first frames from blending out of stale
        // values from an earlier run.
        previousPitch = 30.0f;
    }

    public static boolean isPlaying() {
        return active;
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (!active) return;

        if (event.phase == TickEvent.Phase.START) {
            previousDistance = currentDistance;
            previousHeight = currentHeight;
            previousSide = currentSide;
            previousYaw = currentYaw;
            previousPitch = currentPitch;
            // Returning here keeps the START phase from also advancing the animation.
            return;
        }

        if (event.phase != TickEvent.Phase.END) return;
        animationTick++;
        // From tick 240 on, every target switches back to the starting framing.
        boolean returning = animationTick >= RETURN_START_TICK;

        float targetDistance = returning ? -8.0f : -10.0f; // 开镜时后拉 2 格，回归时恢复
        float targetHeight = returning ? 10.0f : 18.0f;     // 开镜时拉高 8 格，回归时降回 10
        float targetSide = returning ? 8.0f : 6.0f;
        float targetYaw = 15.0f;
        float targetPitch = returning ? 30.0f : 36.0f;      // 开镜时俯角加大到 36 度

        // 每 tick 按固定比例逼近目标值，实现平滑补间
        currentDistance += (targetDistance - currentDistance) * TRANSITION_SPEED;
        currentHeight += (targetHeight - currentHeight) * TRANSITION_SPEED;
        currentSide += (targetSide - currentSide) * TRANSITION_SPEED;
        currentYaw += (targetYaw - currentYaw) * TRANSITION_SPEED;
        currentPitch += (targetPitch - currentPitch) * TRANSITION_SPEED;

        // The last ease step runs on tick 270 before the move ends. The current values are not
        // snapped to the targets, and isActive() reports false from then on.
        if (animationTick >= DURATION_TICKS) {
            active = false;
            animationTick = 0;
        }

    }
}
