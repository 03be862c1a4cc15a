/*
 * Holds a fixed offset camera while the entity's Player_Render_Type is "Dominicus" or "spawn".
 * isActive() spots the switch into that state and starts a 3500 ms clock timer. apply() then eases
 * the move and rotation offsets from zero to their full values over that time. The static fields
 * link the two calls, so the timer only starts through isActive(). While DominicusFinalCameraMov
 * is playing, this modifier stands aside and only keeps wasActiveLastFrame in step with the render
 * type.
 */
package net.cysato.imaginarybranch.client;

import net.cysato.imaginarybranch.capability.ImaginaryBranchModVariables;
import net.cysato.imaginarybranch.client.camera.ICameraModifier;
import net.cysato.imaginarybranch.mixins.CameraAccessor;
import net.minecraft.client.Camera;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;

public class DominicusCamera implements ICameraModifier {
    /**
     * Stored in milliseconds from System.currentTimeMillis, so the transition follows clock time
     * rather than game ticks.
     */
    private static long transitionStartTime = 0;
    // 记录平滑过渡是否触发
    private static boolean isTransitioning = false;
    // 记录上一帧是否激活，用于检测激活瞬间
    private static boolean wasActiveLastFrame = false;

    @Override
    public int getPriority() { return 30; }

    @Override
    public boolean isActive(Entity entity, float partialTick) {
        // 终场运镜播放时让出控制权，并重置过渡状态
        if (DominicusFinalCameraMov.isPlaying()) {
            // Keeping the last-frame flag in step with the form means the camera continues from the
            // returned framing when the final camera move ends while the player is still in this form.
            isTransitioning = false;
            wasActiveLastFrame = entity != null && entity.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null)
                    .map(vars -> "Dominicus".equals(vars.Player_Render_Type) || "spawn".equals(vars.Player_Render_Type))
                    .orElse(false);
            return false;
        }

        // A null entity is treated as inactive without updating wasActiveLastFrame.
        if (entity == null) return false;
        boolean currentlyActive = entity.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null)
                .map(vars -> "Dominicus".equals(vars.Player_Render_Type) || "spawn".equals(vars.Player_Render_Type))
                .orElse(false);

        // 变身瞬间触发 0 到 1 的计时器
        if (currentlyActive && !wasActiveLastFrame) {
            // The start time is taken from System.currentTimeMillis here.
            transitionStartTime = System.currentTimeMillis();
            isTransitioning = true;
        } else if (!currentlyActive) {
            isTransitioning = false; // 一旦解除，立刻关闭平滑状态
        }

        // The flag records this call's result so the next call can detect the switch.
        wasActiveLastFrame = currentlyActive;
        return currentlyActive;
    }

    @Override
    public void apply(Camera camera, CameraAccessor acc, Entity entity, float partialTick) {
        // 基础偏移值
        double targetDistance = -8.0D;
        double targetHeight = 10.0D;
        double targetSide = 8.0D;

        float targetYawOffset = 15.0F;
        float targetPitchOffset = 30.0F;

        // 0->1 淡入效果
        if (isTransitioning) {
            long elapsed = System.currentTimeMillis() - transitionStartTime;

            // 总时长 3500 毫秒
            float progress = Mth.m_14036_(elapsed / 3500.0f, 0.0f, 1.0f);

            if (progress >= 1.0f) {
                // 动画结束，彻底接管移动
                isTransitioning = false;
                acc.invokeMove(targetDistance, targetHeight, targetSide);
                acc.invokeSetRotation(camera.m_90590_() + targetYawOffset, camera.m_90589_() + targetPitchOffset);
            } else {
                // 缓出二次方 (Ease-Out Quad)，越接近结束移动速度越慢
                float smoothProgress = (float) (1.0 - Math.pow(1.0 - progress, 2.0));

                // 混合 0.0 到目标值
                double currentDistance = Mth.m_14139_(smoothProgress, 0.0, targetDistance);
                double currentHeight = Mth.m_14139_(smoothProgress, 0.0, targetHeight);
                double currentSide = Mth.m_14139_(smoothProgress, 0.0, targetSide);
                float currentYawOffset = Mth.m_14179_(smoothProgress, 0.0F, targetYawOffset);
                float currentPitchOffset = Mth.m_14179_(smoothProgress, 0.0F, targetPitchOffset);

                acc.invokeMove(currentDistance, currentHeight, currentSide);
                // Offsets are added to the camera's existing rotation values rather than replacing
                // them.
                acc.invokeSetRotation(camera.m_90590_() + currentYawOffset, camera.m_90589_() + currentPitchOffset);
            }
        } else {
            // 处于稳定状态时，直接满值赋予
            acc.invokeMove(targetDistance, targetHeight, targetSide);
            acc.invokeSetRotation(camera.m_90590_() + targetYawOffset, camera.m_90589_() + targetPitchOffset);
        }
    }

    private void applyRotation(Camera camera, CameraAccessor acc, float yawOffset, float pitchOffset) {}
}
