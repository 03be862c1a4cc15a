/*
 * Eases a sideways camera shift toward the value set by setSideOffset, moving 10% of the remaining
 * gap each client tick and snapping within 0.001. apply() shifts the camera sideways by the
 * blended value, then turns it back toward the original line of sight. The modifier reports itself
 * active only while the blended offset is nonzero.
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
public class CameraOffset implements ICameraModifier {
    private static float targetSideOffset = 0.0f;
    private static float currentSideOffset = 0.0f;
    private static float prevSideOffset = 0.0f;

    @Override
    public int getPriority() { return 10; }

    @Override
    public boolean isActive(Entity entity, float partialTick) { return getSideOffset(partialTick) != 0.0f; }

    @Override
    public void apply(Camera camera, CameraAccessor acc, Entity entity, float partialTick) {
        float offset = getSideOffset(partialTick);

        acc.invokeMove(0.0, 0.0, offset);

        float convergenceDistance = 15.0f;
        // Turning by atan(offset / 15) aims the view at the unshifted line of sight 15 units
        // ahead; an offset of 1.5 gives about 5.7 degrees.
        float yawCorrection = (float) Math.toDegrees(Math.atan(offset / convergenceDistance));
        acc.invokeSetRotation(camera.m_90590_() + yawCorrection, camera.m_90589_());
    }

    /**
     * Only the target changes here; the visible offset catches up over later ticks.
     */
    public static void setSideOffset(float offset) { targetSideOffset = offset; }
    public static float getSideOffset(float partialTick) { return Mth.m_14179_(partialTick, prevSideOffset, currentSideOffset); }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // prev is taken at START and current changes at END, so getSideOffset blends within a
        // single tick.
        if (event.phase == TickEvent.Phase.START) prevSideOffset = currentSideOffset;
        if (event.phase == TickEvent.Phase.END) {
            float speed = 0.1f;
            currentSideOffset += (targetSideOffset - currentSideOffset) * speed;
            // Without this snap the offset would never reach exactly 0, and isActive would stay
            // true after the target returns to 0.
            if (Math.abs(targetSideOffset - currentSideOffset) < 0.001f) currentSideOffset = targetSideOffset;
        }
    }
}
