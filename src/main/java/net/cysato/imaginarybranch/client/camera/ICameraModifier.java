/*
 * A camera modifier that CameraManager orders by priority, checks for activity, and then applies
 * to the camera on each call.
 */
package net.cysato.imaginarybranch.client.camera;

import net.cysato.imaginarybranch.mixins.CameraAccessor;
import net.minecraft.client.Camera;
import net.minecraft.world.entity.Entity;

public interface ICameraModifier {
	// 优先级：数字越小越先执行（0是底层，1,2,3...依次覆盖）
	int getPriority();

	// 判断当前状态下该模块是否生效
	boolean isActive(Entity entity, float partialTick);

	// 具体的相机运算逻辑
	void apply(Camera camera, CameraAccessor accessor, Entity entity, float partialTick);
}
