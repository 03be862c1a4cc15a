/*
 * Chooses the GeckoLib clip for a player shown as BrownieS on each controller evaluation, with
 * animation time from System.nanoTime. The action state is shared through the player capability:
 * the local player copies ClientActionStateMachine.currentState into anime_state, and other
 * players read it back. A state other than null, empty or "default" is played as given. Otherwise
 * a priority chain maps sleep, climbing, water, air, movement and crouch to BrownieSAnmiControlor
 * clips. Unlike BrownieFinalDisplay, being in the air always yields JUMP or JUMPDOWN, whatever the
 * movement.
 */
package net.cysato.imaginarybranch.characters.BrownieLV999.display;

import net.cysato.imaginarybranch.GeckolibController;
import net.cysato.imaginarybranch.capability.ImaginaryBranchModVariables;
import net.cysato.imaginarybranch.characters.IPlayerAnimatableProxy;
import net.cysato.imaginarybranch.client.action.ClientActionStateMachine;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

public class BrownieSDisplay implements IPlayerAnimatableProxy, GeoAnimatable {
	/**
	 * GeckoLib instance cache tied to this object, handed out by getAnimatableInstanceCache.
	 */
	private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
	/**
	 * Mutable through setPlayerEntity; when it is null the predicate stops the controller and
	 * BrownieSModel leaves the head alone.
	 */
	public Player playerEntity;

	public BrownieSDisplay(Player playerEntity) {
		this.playerEntity = playerEntity;
	}

	@Override public Player getPlayerEntity() { return playerEntity; }
	@Override public void setPlayerEntity(Player playerEntity) { this.playerEntity = playerEntity; }

	@Override
	public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
		controllers.add(new GeckolibController<>(this, "movement_controller", 4, event -> {
			if (playerEntity == null) return PlayState.STOP;
			var capability = playerEntity.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null);
			// A null vars leaves remote players on "default", skips the anime_state write and
			// ignores March7th_Wall_Climbing.
			ImaginaryBranchModVariables.PlayerVariables vars = capability.orElse(null);

			GeckolibController<BrownieSDisplay> controller = (GeckolibController<BrownieSDisplay>) event.getController();
			String targetAnime = "";
			boolean isLocalPlayer = playerEntity == Minecraft.m_91087_().f_91074_;
			if (isLocalPlayer) {
				targetAnime = ClientActionStateMachine.currentState;
				// The value written here is what other players' predicates read as their target
				// state.
				if (vars != null) vars.anime_state = targetAnime;
			} else {
				targetAnime = vars != null ? vars.anime_state : "default";
			}
			// Deltas from the f_19854_, f_19855_ and f_19856_ fields against the current position,
			// reused by the movement, jump and backward tests.
			double movedX = playerEntity.m_20185_() - playerEntity.f_19854_;
			double movedY = playerEntity.m_20186_() - playerEntity.f_19855_;
			double movedZ = playerEntity.m_20189_() - playerEntity.f_19856_;
			boolean isActuallyMoving = false;
			if (playerEntity.m_9236_().m_5776_()) {
				if (isLocalPlayer && playerEntity instanceof LocalPlayer) {
					LocalPlayer localPlayer = (LocalPlayer) playerEntity;
					// A positive actionLockFrames forces "not moving" for the local player,
					// regardless of input.
					if (ClientActionStateMachine.actionLockFrames > 0) {
						isActuallyMoving = false;
					} else {
						isActuallyMoving = localPlayer.f_108618_.f_108567_ != 0 || localPlayer.f_108618_.f_108566_ != 0;
					}
				} else {
					// Counts as moving only if movedX² + movedZ² exceeds 0.00005; a move of 0.008
					// on one axis gives 0.000064 and counts, while 0.007 gives 0.000049 and does
					// not.
					isActuallyMoving = movedX * movedX + movedZ * movedZ > 0.00005;
				}
			} else {
				isActuallyMoving = movedX * movedX + movedZ * movedZ > 0.00005;
			}

			boolean isInAir = !playerEntity.m_20096_();
			boolean isCrouching = playerEntity.m_6047_();
			boolean isTargetSpecial = BrownieSAnmiControlor.SPECIAL_ANIMS.contains(targetAnime);
			String currentName = "";
			if (controller.getCurrentAnimation() != null && controller.getCurrentAnimation().animation() != null) {
				currentName = controller.getCurrentAnimation().animation().name();
			}
			boolean isCurrentlySpecial = BrownieSAnmiControlor.SPECIAL_ANIMS.contains(currentName);

			// 核心决策：要不要用 4tick 融合过渡？
			// 目标为特殊动画、或特殊动画退回 default 时过渡 0（即刻硬切），其余使用 4tick 融合过渡。
			if (isTargetSpecial || (isCurrentlySpecial && "default".equals(targetAnime))) {
				// Zero when the target is listed, or when a listed clip is playing and the target
				// is exactly "default"; a null or "" target after a listed clip gets the 4-tick
				// blend instead.
				controller.setTransition(0);
			} else {
				controller.setTransition(BrownieSAnmiControlor.EXIT_TRANSITION_TICKS);
			}

			// The null and empty checks keep the locomotion chain below as the fallback for any
			// unset state.
			if (targetAnime != null && !targetAnime.isEmpty() && !"default".equals(targetAnime)) {
				return event.setAndContinue(RawAnimation.begin().thenPlay(targetAnime));
			}

			// Checks run in a fixed order and return on the first hit, so sleep and climb override
			// water, air and movement.
			if (playerEntity.m_5803_()) return event.setAndContinue(BrownieSAnmiControlor.SLEEP);
			if (playerEntity.m_6147_() || (vars != null && vars.March7th_Wall_Climbing))
				return event.setAndContinue(BrownieSAnmiControlor.CLIMB);
			if (playerEntity.m_20072_()) {
				if (playerEntity.m_6069_()) return event.setAndContinue(BrownieSAnmiControlor.SWIM);
				if (isActuallyMoving) {
					Vec3 look = playerEntity.m_20154_();
					double dot = movedX * look.f_82479_ + movedZ * look.f_82481_;
					// A dot product below -0.01 means moving against the look direction; movedZ =
					// -0.05 with look.f_82481_ = 1 gives -0.05 and picks WATER_WALK_BACK.
					return dot < -0.01 ? event.setAndContinue(BrownieSAnmiControlor.WATER_WALK_BACK) : event.setAndContinue(BrownieSAnmiControlor.WATER_WALK);
				}
				return event.setAndContinue(BrownieSAnmiControlor.WATER_IDLE);
			}
			if (isInAir) {
				// movedY above 0.01 plays JUMP; anything else in the air, including a slow rise,
				// plays JUMPDOWN.
				if (movedY > 0.01) return event.setAndContinue(BrownieSAnmiControlor.JUMP);
				return event.setAndContinue(BrownieSAnmiControlor.JUMPDOWN);
			}
			if (isActuallyMoving) {
				Vec3 look = playerEntity.m_20154_();
				double dot = movedX * look.f_82479_ + movedZ * look.f_82481_;
				// Crouching is checked first, then sprinting, then backward movement, so the dot
				// product affects only the uncrouched, non-sprinting walk.
				if (isCrouching) return event.setAndContinue(BrownieSAnmiControlor.CROUCH_WALK);
				if (playerEntity.m_20142_()) return event.setAndContinue(BrownieSAnmiControlor.SPRINT);
				if (dot < -0.01) return event.setAndContinue(BrownieSAnmiControlor.WALK_BACK);
				return event.setAndContinue(BrownieSAnmiControlor.WALK);
			}
			if (isCrouching) return event.setAndContinue(BrownieSAnmiControlor.CROUCH);
			return event.setAndContinue(BrownieSAnmiControlor.IDLE);
		}));
	}

	@Override public AnimatableInstanceCache getAnimatableInstanceCache() { return cache; }
	/**
	 * Game ticks (50 ms each) from System.nanoTime, for example 100,000,000 ns gives 2.0. The argument is
	 * unused.
	 */
	@Override public double getTick(Object object) { return System.nanoTime() / 50000000.0; }
}
