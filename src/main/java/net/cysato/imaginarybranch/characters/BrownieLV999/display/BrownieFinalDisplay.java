/*
 * Picks which GeckoLib clip a player's BrownieFinal display plays on each animation evaluation,
 * and takes GeckoLib time from the wall clock. The single "movement_controller" predicate first
 * resolves a requested action state. For the local player it comes from
 * ClientActionStateMachine.currentState and is copied into the capability's anime_state; for other
 * players it is read back from that field. A state other than null, empty or "default" is played
 * directly. Otherwise a fixed priority chain of sleep, climb, water, air, movement and crouch
 * checks picks a BrownieFinalAnmiControlor clip, after the transition length is set from
 * SPECIAL_ANIMS membership.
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

public class BrownieFinalDisplay implements IPlayerAnimatableProxy, GeoAnimatable {
	/**
	 * Per-instance GeckoLib cache built from this object and returned by
	 * getAnimatableInstanceCache.
	 */
	private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
	/**
	 * Public and reassignable through setPlayerEntity. While it is null the predicate returns
	 * PlayState.STOP and the model skips head tracking.
	 */
	public Player playerEntity;

	public BrownieFinalDisplay(Player playerEntity) {
		this.playerEntity = playerEntity;
	}

	@Override public Player getPlayerEntity() { return playerEntity; }
	@Override public void setPlayerEntity(Player playerEntity) { this.playerEntity = playerEntity; }

	@Override
	public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
		controllers.add(new GeckolibController<>(this, "movement_controller", 5, event -> {
			if (playerEntity == null) return PlayState.STOP;
			var capability = playerEntity.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null);
			// vars is null when the capability is absent. Every later use is guarded, so a missing
			// capability only drops the anime_state write, makes remote players fall back to
			// "default", and disables the March7th_Wall_Climbing check.
			ImaginaryBranchModVariables.PlayerVariables vars = capability.orElse(null);

			GeckolibController<BrownieFinalDisplay> controller = (GeckolibController<BrownieFinalDisplay>) event.getController();
			String targetAnime = "";
			boolean isLocalPlayer = playerEntity == Minecraft.m_91087_().f_91074_;
			// Only the local player writes anime_state here; every other player follows whatever
			// value sits in their own capability field.
			if (isLocalPlayer) {
				targetAnime = ClientActionStateMachine.currentState;
				if (vars != null) vars.anime_state = targetAnime;
			} else {
				targetAnime = vars != null ? vars.anime_state : "default";
			}
			// Per-axis displacement between the position getters and the f_19854_, f_19855_ and
			// f_19856_ fields. The same deltas feed the movement test, the movedY > 0.01 jump test
			// and the backward dot products.
			double movedX = playerEntity.m_20185_() - playerEntity.f_19854_;
			double movedY = playerEntity.m_20186_() - playerEntity.f_19855_;
			double movedZ = playerEntity.m_20189_() - playerEntity.f_19856_;
			boolean isActuallyMoving = false;
			if (playerEntity.m_9236_().m_5776_()) {
				if (isLocalPlayer && playerEntity instanceof LocalPlayer) {
					LocalPlayer localPlayer = (LocalPlayer) playerEntity;
					// While actionLockFrames is above zero, the local player counts as still even
					// with input, so the locomotion checks below see no movement.
					if (ClientActionStateMachine.actionLockFrames > 0) {
						isActuallyMoving = false;
					} else {
						isActuallyMoving = localPlayer.f_108618_.f_108567_ != 0 || localPlayer.f_108618_.f_108566_ != 0;
					}
				} else {
					// Squared horizontal displacement is compared with 0.00005. For example,
					// movedX = movedZ = 0.005 gives exactly 0.00005, which is not greater, so it
					// counts as still; movedX = 0.01, movedZ = 0 gives 0.0001 and counts as
					// moving.
					isActuallyMoving = movedX * movedX + movedZ * movedZ > 0.00005;
				}
			} else {
				isActuallyMoving = movedX * movedX + movedZ * movedZ > 0.00005;
			}

			boolean isInAir = !playerEntity.m_20096_();
			boolean isCrouching = playerEntity.m_6047_();
			boolean isTargetSpecial = BrownieFinalAnmiControlor.SPECIAL_ANIMS.contains(targetAnime);
			String currentName = "";
			if (controller.getCurrentAnimation() != null && controller.getCurrentAnimation().animation() != null) {
				currentName = controller.getCurrentAnimation().animation().name();
			}
			boolean isCurrentlySpecial = BrownieFinalAnmiControlor.SPECIAL_ANIMS.contains(currentName);

			// 核心决策：要不要用 5tick 融合过渡？
			// 目标为特殊动画、或特殊动画退回 default 时过渡 0（即刻硬切），其余使用 5tick 融合过渡。
			if (isTargetSpecial || (isCurrentlySpecial && "default".equals(targetAnime))) {
				// Reached when the target is in SPECIAL_ANIMS, whatever is playing, or when a
				// listed clip plays and the target is exactly "default". A listed clip with target
				// "" or null takes the else branch instead.
				controller.setTransition(0);
			} else {
				controller.setTransition(BrownieFinalAnmiControlor.EXIT_TRANSITION_TICKS);
			}

			// Null, empty and "default" fall through to locomotion. Any other string is started
			// with thenPlay even if it is not in SPECIAL_ANIMS, and it is requested again on each
			// evaluation while the state holds.
			if (targetAnime != null && !targetAnime.isEmpty() && !"default".equals(targetAnime)) {
				return event.setAndContinue(RawAnimation.begin().thenPlay(targetAnime));
			}

			// The first match wins: m_5803_, then climbing through m_6147_ or
			// March7th_Wall_Climbing, then the m_20072_ branch, then air, then movement, then
			// crouch, with IDLE last.
			if (playerEntity.m_5803_()) return event.setAndContinue(BrownieFinalAnmiControlor.SLEEP);
			if (playerEntity.m_6147_() || (vars != null && vars.March7th_Wall_Climbing))
				return event.setAndContinue(BrownieFinalAnmiControlor.CLIMB);
			if (playerEntity.m_20072_()) {
				if (playerEntity.m_6069_()) return event.setAndContinue(BrownieFinalAnmiControlor.SWIM);
				if (isActuallyMoving) {
					Vec3 look = playerEntity.m_20154_();
					// Horizontal displacement is dotted with the look vector, and a result below
					// -0.01 picks the backward clip. For example, movedX = -0.1, movedZ = 0 with
					// look.f_82479_ = 1 gives -0.1, so WATER_WALK_BACK plays.
					double dot = movedX * look.f_82479_ + movedZ * look.f_82481_;
					return dot < -0.01 ? event.setAndContinue(BrownieFinalAnmiControlor.WATER_WALK_BACK) : event.setAndContinue(BrownieFinalAnmiControlor.WATER_WALK);
				}
				return event.setAndContinue(BrownieFinalAnmiControlor.WATER_IDLE);
			}
			if (isInAir) {
				// In the air, moving with m_150110_().f_35935_ set reuses the ground SPRINT or
				// WALK clips instead of the jump pair.
				if (playerEntity.m_150110_().f_35935_ && isActuallyMoving) {
					if (playerEntity.m_20142_()) return event.setAndContinue(BrownieFinalAnmiControlor.SPRINT);
					return event.setAndContinue(BrownieFinalAnmiControlor.WALK);
				}
				// Rising more than 0.01 per evaluation plays JUMP; falling, hovering or a slow
				// rise such as movedY = 0.005 plays JUMPDOWN.
				if (movedY > 0.01) return event.setAndContinue(BrownieFinalAnmiControlor.JUMP);
				return event.setAndContinue(BrownieFinalAnmiControlor.JUMPDOWN);
			}
			if (isActuallyMoving) {
				Vec3 look = playerEntity.m_20154_();
				double dot = movedX * look.f_82479_ + movedZ * look.f_82481_;
				// Crouching outranks sprinting, which outranks the backward test, so a crouched
				// sprint plays CROUCH_WALK.
				if (isCrouching) return event.setAndContinue(BrownieFinalAnmiControlor.CROUCH_WALK);
				if (playerEntity.m_20142_()) return event.setAndContinue(BrownieFinalAnmiControlor.SPRINT);
				if (dot < -0.01) return event.setAndContinue(BrownieFinalAnmiControlor.WALK_BACK);
				return event.setAndContinue(BrownieFinalAnmiControlor.WALK);
			}
			if (isCrouching) return event.setAndContinue(BrownieFinalAnmiControlor.CROUCH);
			return event.setAndContinue(BrownieFinalAnmiControlor.IDLE);
		}));
	}

	@Override public AnimatableInstanceCache getAnimatableInstanceCache() { return cache; }
	/**
	 * Wall-clock time in 50 ms game ticks from System.nanoTime, so 75,000,000 ns gives 1.5. The
	 * argument is ignored, and timing does not follow the game's own tick counter.
	 */
	@Override public double getTick(Object object) { return System.nanoTime() / 50000000.0; }
}
