/*
 * A fixed 140-tick camera sequence that swings the view around and pulls it back. play() resets
 * the shared static state and starts the sequence. onClientTick then eases a yaw offset and a
 * distance multiplier toward targets that change at set ticks. apply() reads the blended values
 * each frame to reposition the camera. The START phase saves the previous values and the END phase
 * moves the current ones, so the getters can blend the two by partialTick. The sequence ends
 * itself through stop() once the counter passes 140.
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
public class BrownieFinalEndCameraMov implements ICameraModifier {
    /**
     * Static, so every instance and the tick handler share one sequence; isActive() returns this
     * flag unchanged.
     */
    private static boolean isActive = false;
    private static int animTick = 0;

    // 动画插值变量
    private static float currentMoveSpeed = 0.2f;

    // 缩放距离系数
    private static float targetDistMult = 2.25f;
    private static float currentDistMult = 2.25f;
    private static float prevDistMult = 2.25f;

    // 水平偏移
    private static float targetYaw = 180f;
    private static float currentYaw = 180f;
    private static float prevYaw = 180f;

    @Override
    public int getPriority() { return 25; }

    @Override
    public boolean isActive(Entity entity, float partialTick) { return isActive; }

    @Override
    public void apply(Camera camera, CameraAccessor acc, Entity entity, float partialTick) {
        float localYawOffset = getYawOffset(partialTick);
        float localDistMult = getDistanceMult(partialTick);

        // 基础距离 4.0 * DistMult
        float baseCamDist = 4.0f;
        float actualDist = baseCamDist * localDistMult;

        // The camera first steps forward 4 along its incoming facing. After the yaw is swung and
        // pitch zeroed, it backs off 4 × mult along the new level heading; at mult 2.25 that is 9
        // units back.
        acc.invokeMove(baseCamDist, 0.0, 0.0);
        float finalYaw = camera.m_90590_() - localYawOffset;
        float originalPitch = camera.m_90589_();
        // Pitch is zeroed only for the pull-back so the retreat stays horizontal; the next move is
        // followed by restoring originalPitch, so the view's tilt is unchanged.
        acc.invokeSetRotation(finalYaw, 0.0f);
        acc.invokeMove(-actualDist, 0.0, 0.0); // 反拉
        acc.invokeSetRotation(finalYaw, originalPitch);
    }

    public static void play() {
        isActive = true;
        animTick = 0;

        targetYaw = 180f;
        currentYaw = 180f;
        prevYaw = 180f;
        targetDistMult = 2.25f;
        currentDistMult = 2.25f;
        prevDistMult = 2.25f;

        // This overrides the 2.25 set just above, so the first ease runs from 2.25 toward 1.125 at
        // speed 0.3, moving 0.3375 on the first tick.
        targetDistMult = 1.125f;
        currentMoveSpeed = 0.3f;
    }

    public static void stop() {
        isActive = false;
        animTick = 0;
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (!isActive) return;

        if (event.phase == TickEvent.Phase.START) {
            prevDistMult = currentDistMult;
            prevYaw = currentYaw;
        }
        if (event.phase == TickEvent.Phase.END) {
            animTick++;

            // The counter reaches 141 before stopping; stop() clears isActive, so the handler
            // returns early on every later tick until play() runs again.
            if (animTick > 140) {
                stop();
                return;
            }

            if (animTick == 10) {
                targetDistMult = 2.75f;
                currentMoveSpeed = 0.25f;
            }

            else if (animTick == 40) {
                targetYaw = 0f;
                targetDistMult = 2.25f;
                currentMoveSpeed = 0.4f; // 提速转身
            }

            else if (animTick == 100) {
                // At tick 100, current and prev are forced to the targets so the view cuts
                // straight to yaw 180 and multiplier 1.0, with no blend across the cut.
                targetYaw = 180f;
                targetDistMult = 1.0f;
                currentYaw = 180f;
                prevYaw = 180f;
                currentDistMult = 1.0f;
                prevDistMult = 1.0f;
            }

            else if (animTick == 120) {
                targetYaw = 0f;
                targetDistMult = 1.0f;
                currentMoveSpeed = 0.15f;
            }

            // Each tick closes a fixed fraction of the gap. At speed 0.4 from yaw 180 toward 0,
            // the first step lands on 108 and the next on 64.8.
            currentDistMult += (targetDistMult - currentDistMult) * currentMoveSpeed;
            currentYaw += (targetYaw - currentYaw) * currentMoveSpeed;

            // An exponential approach never lands exactly on the target, so yaw snaps once within
            // 0.1; the distance multiplier has no such snap.
            if (Math.abs(targetYaw - currentYaw) < 0.1f) {
                currentYaw = targetYaw;
            }
        }
    }

    public static float getDistanceMult(float partialTick) {
        // Blends the value saved at tick START with the one computed at tick END; partialTick 0
        // gives the previous value.
        return Mth.m_14179_(partialTick, prevDistMult, currentDistMult);
    }

    public static float getYawOffset(float partialTick) {
        return Mth.m_14179_(partialTick, prevYaw, currentYaw);
    }
}
