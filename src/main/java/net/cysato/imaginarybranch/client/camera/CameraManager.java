/*
 * Keeps one static, priority-ordered list of camera modifiers and runs the active ones against the
 * camera. The static block registers six built-in modifiers when the class is first loaded. On
 * each call to applyModifiers, every modifier whose isActive check passes gets the camera, its
 * accessor view, the entity and the partial tick.
 */
package net.cysato.imaginarybranch.client.camera;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.cysato.imaginarybranch.client.BailuFinalCameraMov;
import net.cysato.imaginarybranch.client.BrownieFinalCameraMov;
import net.cysato.imaginarybranch.client.BrownieFinalEndCameraMov;
import net.cysato.imaginarybranch.client.CameraOffset;
import net.cysato.imaginarybranch.client.DominicusCamera;
import net.cysato.imaginarybranch.client.DominicusFinalCameraMov;
import net.cysato.imaginarybranch.mixins.CameraAccessor;
import net.minecraft.client.Camera;
import net.minecraft.world.entity.Entity;

public class CameraManager {
	private static final List<ICameraModifier> MODIFIERS = new ArrayList<>();

	static {
		CameraManager.register(new CameraOffset());
		CameraManager.register(new BailuFinalCameraMov());
		CameraManager.register(new DominicusCamera());
		CameraManager.register(new DominicusFinalCameraMov());
		CameraManager.register(new BrownieFinalCameraMov());
		CameraManager.register(new BrownieFinalEndCameraMov());
	}

	public static void register(ICameraModifier modifier) {
		MODIFIERS.add(modifier);
		// Re-sorting after each add keeps the list ordered by ascending priority. ArrayList
		// sorting is stable, so modifiers with equal priority stay in registration order.
		MODIFIERS.sort(Comparator.comparingInt(ICameraModifier::getPriority));
	}

	public static void applyModifiers(Camera camera, Entity entity, float partialTick) {
		// The cast requires Camera to implement CameraAccessor at runtime; otherwise it throws
		// ClassCastException.
		CameraAccessor accessor = (CameraAccessor) camera;
		// Lower priorities run first, so a later modifier can overwrite what an earlier one set on
		// the camera.
		for (ICameraModifier modifier : MODIFIERS) {
			if (modifier.isActive(entity, partialTick)) {
				modifier.apply(camera, accessor, entity, partialTick);
			}
		}
	}
}
