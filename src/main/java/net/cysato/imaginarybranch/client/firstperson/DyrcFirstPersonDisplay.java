/*
 * Acts as the GeckoLib animatable for the first-person inspect model. It holds the local player
 * and the spec whose resources the model reads. One looping animation controller plays the
 * animation named "animation" while a player is present. The player's tick drives the animation
 * clock.
 */
package net.cysato.imaginarybranch.client.firstperson;

import net.cysato.imaginarybranch.GeckolibController;
import net.cysato.imaginarybranch.characters.IPlayerAnimatableProxy;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.player.Player;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

public final class DyrcFirstPersonDisplay implements IPlayerAnimatableProxy, GeoAnimatable {
	private static final RawAnimation ANIMATION = RawAnimation.begin().thenPlay("animation");

	private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
	/**
	 * Both fields can change after construction through update, so one display instance can follow
	 * a new player or spec.
	 */
	private LocalPlayer player;
	private FirstPersonInspectSpec spec;

	public DyrcFirstPersonDisplay(LocalPlayer player, FirstPersonInspectSpec spec) {
		this.player = player;
		this.spec = spec;
	}

	public void update(LocalPlayer player, FirstPersonInspectSpec spec) {
		this.player = player;
		this.spec = spec;
	}

	public FirstPersonInspectSpec spec() {
		return spec;
	}

	@Override
	public Player getPlayerEntity() {
		return player;
	}

	@Override
	public void setPlayerEntity(Player player) {
		// Any Player that is not a LocalPlayer clears the field. With no player, the controller
		// stops and getTick returns 0.
		this.player = player instanceof LocalPlayer localPlayer ? localPlayer : null;
	}

	@Override
	public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
		controllers.add(new GeckolibController<>(this, "dyrc_first_person", 0, animationState -> {
			if (player == null) {
				// With no player the controller returns STOP instead of continuing the animation.
				return PlayState.STOP;
			}
			return animationState.setAndContinue(ANIMATION);
		}));
	}

	@Override
	public AnimatableInstanceCache getAnimatableInstanceCache() {
		return cache;
	}

	@Override
	public double getTick(Object object) {
		// Uses the player's f_19797_ counter as the animation time.
		return player != null ? player.f_19797_ : 0;
	}
}
