/*
 * Client camera work for Brownie's final form in two layers. One is a keyframed orbit started by
 * play() and advanced in client tick events; the other is a standing camera used whenever the
 * player's capability reports render type BrownieFinal. apply() uses the orbit while the animation
 * runs. Otherwise it pulls the camera back by a distance that eases toward 9, or 5 while
 * sprinting, with a side offset in third person. A lowest-priority angle event rolls the view in
 * proportion to how fast the player turns. All state is static and shared by the whole client.
 */
package net.cysato.imaginarybranch.client;

import java.util.concurrent.atomic.AtomicReference;

import net.cysato.imaginarybranch.capability.ImaginaryBranchModVariables;
import net.cysato.imaginarybranch.client.camera.ICameraModifier;
import net.cysato.imaginarybranch.mixins.CameraAccessor;
import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(Dist.CLIENT)
public class BrownieFinalCameraMov implements ICameraModifier {
    private static boolean isActive = false;
    /**
     * Counts END phases since play(); keyframes fire at 20, 35, 65 and 100.
     */
    private static int animTick = 0;

    // =========================================================
    // 关键帧插值相关变量
    // =========================================================
    private static float currentMoveSpeed = 0.2f;

    /**
     * Each channel keeps a keyframe target, a current value eased per tick at currentMoveSpeed,
     * and last tick's value for blending.
     */
    private static float targetDistMult = 1.0f;
    private static float currentDistMult = 1.0f;
    private static float prevDistMult = 1.0f;

    private static float targetHeight = 0.0f;
    private static float currentHeight = 0.0f;
    private static float prevHeight = 0.0f;

    private static float targetYaw = 0.0f;
    private static float currentYaw = 0.0f;
    private static float prevYaw = 0.0f;

    // =========================================================
    // 框架 1：常驻物理层变量 (非动画期间微小侧倾与动态距离)
    // =========================================================
    private static float currentRoll = 0.0f;
    /**
     * Eased toward 9, or 5 while sprinting, on each apply call in final form; starts at the same
     * 9.
     */
    private static float dynamicCamDist = 9.0f; // 默认第三人称基准距离稍拉远

    @Override
    public int getPriority() { return 20; }

    @Override
    public boolean isActive(Entity entity, float partialTick) {
        // 动画接管 或 基础终极形态接管
        AtomicReference<Boolean> isFinalForm = new AtomicReference<>(false);
        // If the capability is absent, ifPresent never runs and the holder stays false; the
        // AtomicReference is a holder the lambda can write to.
        entity.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(vars -> {
            if ("BrownieFinal".equals(vars.Player_Render_Type)) {
                isFinalForm.set(true);
            }
        });

        // The modifier stays engaged while the form lasts, even with no animation playing.
        return isActive || isFinalForm.get();
    }

    @Override
    public void apply(Camera camera, CameraAccessor accessor, Entity entity, float partialTick) {
        float baseCamDist = 4.0f;

        if (isActive) {
            // ================= 动画关键帧游荡模式 =================
            float yawOffset = getYawOffset(partialTick);
            float distMult = getDistanceMult(partialTick);
            float heightOffset = getHeightOffset(partialTick);
            float actualDist = baseCamDist * distMult;

            // Same frame of reference as the Bailu camera: 4 forward first, then back by
            // actualDist.
            accessor.invokeMove(baseCamDist, 0, 0);
            // The yaw offset is subtracted here, opposite to the Bailu camera, so positive
            // keyframe yaws turn the other way.
            float finalYaw = camera.m_90590_() - yawOffset;
            float basePitch = camera.m_90589_();
            // Pitch is zeroed before the second move so the pull-back and lift run level rather
            // than along the player's pitch.
            accessor.invokeSetRotation(finalYaw, 0f);
            accessor.invokeMove(-actualDist, (double)heightOffset, 0);

            // Pitch to look back at the orbit point from heightOffset above and actualDist away.
            // E.g. height 1.5 at distMult 0.8 gives atan2(1.5, 3.2) ≈ 25.1°, added to the original
            // pitch.
            float lookAtPitch = (float) Math.toDegrees(Math.atan2((double) heightOffset, (double) actualDist));
            accessor.invokeSetRotation(finalYaw, basePitch + lookAtPitch);

        } else {
            // ================= 终极形态常驻镜头模式 =================
            AtomicReference<String> renderType = new AtomicReference<>("");
            entity.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(vars -> {
                renderType.set(vars.Player_Render_Type);
            });

            // Rechecked here, since isActive can also have been true for the animation alone.
            if ("BrownieFinal".equals(renderType.get())) {
                // 疾跑时拉近镜头，其余时候保持较远距离
                float targetCamDist = 9.0f;
                if (entity instanceof Player player && player.m_20142_()) {
                    targetCamDist = 5.0f;
                }
                // Closes 5% of the gap per call, e.g. from 9 toward 5 while sprinting: 9 − 4 ×
                // 0.05 = 8.8, then 8.61; after sprinting stops it eases back toward 9 the same
                // way.
                dynamicCamDist = Mth.m_14179_(0.05f, dynamicCamDist, targetCamDist);

                // Third person means the configured camera type is not first person.
                boolean isThirdPerson = !Minecraft.m_91087_().f_91066_.m_92176_().m_90612_();
                if (isThirdPerson) {
                    // 第三人称：拉远并向上、向侧面偏移
                    accessor.invokeMove(baseCamDist, (double)0, 0);
                    // Net shift is dynamicCamDist − 4 further back (5 at the default 9), plus 0.5
                    // up and 1.5 along the camera's local sideways axis.
                    accessor.invokeMove(-dynamicCamDist, 0.5, 1.5);
                } else {
                    // 第一人称：仅拉远距离
                    accessor.invokeMove(baseCamDist, (double)0, 0);
                    accessor.invokeMove(-dynamicCamDist, 0, 0);
                }
            }
        }
    }

    /**
     * Restarts from a neutral pose aiming at yaw 180 and distance 0.5 at rate 0.35; the first END
     * tick moves yaw 0 → 63 and distance 1.0 → 0.825.
     */
    public static void play() {
        isActive = true;
        animTick = 0;
        currentYaw = 0.0f;     prevYaw = 0.0f;
        currentDistMult = 1.0f; prevDistMult = 1.0f;
        targetHeight = 0.0f;   currentHeight = 0.0f;  prevHeight = 0.0f;
        targetYaw = 180.0f;
        targetDistMult = 0.5f;
        currentMoveSpeed = 0.35f;
    }

    /**
     * Clears only the flag and counter; stale targets and currents are ignored by the getters
     * while inactive and overwritten by the next play().
     */
    public static void stop() {
        isActive = false;
        animTick = 0;
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (!isActive) return;

        // Saves last tick's values before END moves current, keeping prev and current one tick
        // apart for blending.
        if (event.phase == TickEvent.Phase.START) {
            prevDistMult = currentDistMult;
            prevHeight = currentHeight;
            prevYaw = currentYaw;
        }

        if (event.phase == TickEvent.Phase.END) {
            animTick++;

            // Ends on the 111th END phase, ten ticks after the last keyframe.
            if (animTick > 110) {
                stop();
                return;
            }

            // Each keyframe sets a new target pose and its own easing rate; between keyframes
            // values keep easing toward the last targets at that rate.
            if (animTick == 20) {
                targetYaw = 210.0f;
                targetHeight = 1.0f;
                targetDistMult = 0.7f;
                currentMoveSpeed = 0.4f;
            } else if (animTick == 35) {
                targetYaw = 90.0f;
                targetHeight = 1.5f;
                targetDistMult = 0.8f;
                currentMoveSpeed = 0.15f;
            } else if (animTick == 65) {
                targetYaw = 180.0f;
                targetHeight = 0.0f;
                targetDistMult = 0.5f;
                currentMoveSpeed = 0.4f;
            } else if (animTick == 100) {
                targetYaw = 0.0f;
                targetHeight = 0.0f;
                targetDistMult = 2.25f;
                currentMoveSpeed = 0.2f;
            }

            // There is no snap step, so values only approach targets; at rate 0.15, 85% of the
            // remaining gap is left after each tick.
            currentDistMult += (targetDistMult - currentDistMult) * currentMoveSpeed;
            currentHeight += (targetHeight - currentHeight) * currentMoveSpeed;
            currentYaw += (targetYaw - currentYaw) * currentMoveSpeed;
        }
    }

    // =========================================================
    // 框架 2：相机侧倾
    // =========================================================
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onCameraRoll(ViewportEvent.ComputeCameraAngles event) {
        // Lowest priority makes this listener run after the other angle handlers, so the roll it
        // sets is the one kept.
        Entity entity = event.getCamera().m_90592_();

        if (entity instanceof Player player) {
            AtomicReference<Boolean> isFinalForm = new AtomicReference<>(false);
            player.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(vars -> {
                if ("BrownieFinal".equals(vars.Player_Render_Type)) {
                    isFinalForm.set(true);
                }
            });

            if (isFinalForm.get() && !isActive) {
                // Turn since the previous tick, wrapped into −180..180 so crossing the ±180 seam
                // does not read as a full spin, then clamped to ±15°.
                float yawDelta = Mth.m_14177_(player.m_146908_() - player.f_19859_);
                yawDelta = Mth.m_14036_(yawDelta, -15.0F, 15.0F);

                // 按偏航变化放大为侧倾，并以 0.015f 缓慢插值
                float targetRoll = yawDelta * 2.5f;
                // Target roll is 2.5 × the turn (at most ±37.5°); each event closes 1.5% of the
                // gap, e.g. a steady 10° turn targets 25° and the first event gives 0.375°.
                currentRoll = Mth.m_14179_(0.015f, currentRoll, targetRoll);
            } else {
                // During the animation or outside the form the roll decays to 0, keeping 98.5% per
                // event.
                currentRoll = Mth.m_14179_(0.015f, currentRoll, 0.0f);
            }

            // Rolls under 0.05° in magnitude are not forced, leaving the angle as other handlers
            // set it.
            if (Math.abs(currentRoll) > 0.05f) {
                event.setRoll(currentRoll);
            }
        }
    }

    public static float getDistanceMult(float partialTick) {
        // Linear blend from last tick's value to this tick's by partialTick; while inactive it
        // returns the neutral value whatever is stored.
        return isActive ? Mth.m_14179_(partialTick, prevDistMult, currentDistMult) : 1.0f;
    }

    public static float getHeightOffset(float partialTick) {
        return isActive ? Mth.m_14179_(partialTick, prevHeight, currentHeight) : 0.0f;
    }

    public static float getYawOffset(float partialTick) {
        return isActive ? Mth.m_14179_(partialTick, prevYaw, currentYaw) : 0.0f;
    }
}
