/*
 * Lets other code call Camera's move, setRotation and setPosition by casting a Camera to this
 * interface; each invoker forwards its arguments unchanged to the method of the same name.
 */
package net.cysato.imaginarybranch.mixins;

import net.minecraft.client.Camera;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(Camera.class)
public interface CameraAccessor {
    @Invoker("move")
    void invokeMove(double pDistanceOffset, double pVerticalOffset, double pHorizontalOffset);

    @Invoker("setRotation")
    void invokeSetRotation(float pYRot, float pXRot);

    @Invoker("setPosition")
    void invokeSetPosition(Vec3 pPos);
}
