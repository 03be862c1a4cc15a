/*
 * Gives GeckoLib the boss's geometry, texture and animation locations, which are fixed whatever
 * the entity. It then runs a transition step after the standard custom-animation pass.
 */
package net.cysato.imaginarybranch.entity.BOSS.mianmian;

import net.cysato.imaginarybranch.entity.BOSS.Something_unto_death;
import net.cysato.imaginarybranch.utils.SmartTransitionHandler;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

public class Something_unto_death_Model extends GeoModel<Something_unto_death> {
	/**
	 * Built from Something_unto_death.SPECIAL_ANIMS and held per model instance, so any state it
	 * keeps is shared by every boss drawn with this model.
	 */
	private final SmartTransitionHandler transitionHandler = new SmartTransitionHandler(Something_unto_death.SPECIAL_ANIMS);

	public Something_unto_death_Model() {
	}

	public ResourceLocation getModelResource(Something_unto_death object) {
		return new ResourceLocation("imaginary_branch", "geo/death.geo.json");
	}

	public ResourceLocation getTextureResource(Something_unto_death object) {
		return new ResourceLocation("imaginary_branch", "textures/entities/death.png");
	}

	public ResourceLocation getAnimationResource(Something_unto_death animatable) {
		return new ResourceLocation("imaginary_branch", "animations/death.animation.json");
	}

	public void setCustomAnimations(Something_unto_death animatable, long instanceId, AnimationState<Something_unto_death> animationState) {
		super.setCustomAnimations(animatable, instanceId, animationState);
		// It is called after super, so whatever it changes is applied on top of the default pass
		// for this frame.
		this.transitionHandler.applyShortestPathExit(this, instanceId, animationState, 5.0D);
	}
}
