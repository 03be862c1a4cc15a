/*
 * Drives the Alice model's animations for one player through a single GeckoLib controller named
 * movement_controller. On each evaluation the handler first takes a requested action name, from
 * ClientActionStateMachine for the matching player instance or from the player's capability
 * otherwise. It then sets the transition length from whether the target or the playing clip is in
 * AliceAnmiControlor.SPECIAL_ANIMS. A non-default action name is played once; otherwise a chain of
 * player-state checks picks one looping preset, and a null playerEntity stops the controller.
 */
package net.cysato.imaginarybranch.characters.alice.display;

import net.cysato.imaginarybranch.GeckolibController;
import net.cysato.imaginarybranch.capability.ImaginaryBranchModVariables;
import net.cysato.imaginarybranch.characters.IPlayerAnimatableProxy;
import net.cysato.imaginarybranch.client.action.ClientActionStateMachine;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.util.LazyOptional;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

public class AliceDisplay implements IPlayerAnimatableProxy, GeoAnimatable {
    @Override
    public Player getPlayerEntity() {
        return playerEntity;
    }

    @Override
    public void setPlayerEntity(Player player) {
        this.playerEntity = player;
    }

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /**
     * Public and mutable; the controller lambda reads it on every evaluation, so reassigning it
     * retargets the animation without registering the controller again.
     */
    public Player playerEntity;

    public AliceDisplay(Player player) {
        this.playerEntity = player;
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        controllers.add(
                new GeckolibController<>(this, "movement_controller", 5, event -> {
                    if (playerEntity == null) return PlayState.STOP;
                    LazyOptional<ImaginaryBranchModVariables.PlayerVariables> capability = playerEntity.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null);
                    ImaginaryBranchModVariables.PlayerVariables vars = capability.orElse(null);

                    @SuppressWarnings("unchecked")
                    GeckolibController<AliceDisplay> controller = (GeckolibController<AliceDisplay>) event.getController();
                    String targetAnim = "";

                    // Identity comparison: true only when playerEntity is the very object held in
                    // Minecraft.m_91087_().f_91074_, so every other player reads its anime_state
                    // from the capability, falling back to "default" when the capability is
                    // absent.
                    boolean isLocalPlayer = playerEntity == Minecraft.m_91087_().f_91074_;
                    if (isLocalPlayer) {
                        targetAnim = ClientActionStateMachine.currentState;
                    } else {
                        targetAnim = (vars != null) ? vars.anime_state : "default";
                    }

                    // Displacement since the previous-position fields; it feeds the movement test,
                    // the backward test and the jump-or-fall split below.
                    double movedX = playerEntity.m_20185_() - playerEntity.f_19854_;
                    double movedY = playerEntity.m_20186_() - playerEntity.f_19855_;
                    double movedZ = playerEntity.m_20189_() - playerEntity.f_19856_;

                    boolean isMoving = false;
                    if (playerEntity.m_9236_().m_5776_()) {
                        if (isLocalPlayer) {
                            if (playerEntity instanceof LocalPlayer localPlayer) {
                                // While actionLockFrames is positive the matching player counts as
                                // still even if its f_108618_ fields are non-zero, so the presets
                                // chosen by isMoving cannot start during a locked action.
                                if (ClientActionStateMachine.actionLockFrames > 0) {
                                    isMoving = false;
                                } else {
                                    isMoving = localPlayer.f_108618_.f_108567_ != 0.0f || localPlayer.f_108618_.f_108566_ != 0.0f;
                                }
                            } else {
                                // Squared horizontal displacement against 0.00005, roughly a step
                                // of 0.0071: a step of 0.01 in x gives 0.0001 and counts as
                                // moving, while 0.005 gives 0.000025 and does not.
                                isMoving = (movedX * movedX + movedZ * movedZ) > 0.00005D;
                            }
                        } else {
                            isMoving = (movedX * movedX + movedZ * movedZ) > 0.00005D;
                        }
                    } else {
                        isMoving = (movedX * movedX + movedZ * movedZ) > 0.00005D;
                    }

                    boolean isJumpingOrFalling = !playerEntity.m_20096_();
                    boolean isCrouching = playerEntity.m_6047_();

                    boolean isTargetSpecial = AliceAnmiControlor.SPECIAL_ANIMS.contains(targetAnim);
                    String currentPlayingAnim = "";
                    if (controller.getCurrentAnimation() != null && controller.getCurrentAnimation().animation() != null) {
                        currentPlayingAnim = controller.getCurrentAnimation().animation().name();
                    }
                    boolean isCurrentlySpecial = AliceAnmiControlor.SPECIAL_ANIMS.contains(currentPlayingAnim);

                    // Entering a special clip snaps in 0 ticks, and leaving a special clip
                    // straight back to "default" also snaps; every other change blends over
                    // EXIT_TRANSITION_TICKS. For example, walk to attack_1 gives 0, attack_1 to
                    // default gives 0, and walk to idle gives 5.
                    if (isTargetSpecial) {
                        controller.setTransition(0);
                    } else if (isCurrentlySpecial && "default".equals(targetAnim)) {
                        controller.setTransition(0);
                    } else {
                        controller.setTransition(AliceAnmiControlor.EXIT_TRANSITION_TICKS);
                    }

                    // Any other non-empty action name, special or not, plays once through thenPlay
                    // and wins over every state check below.
                    if (targetAnim != null && !targetAnim.isEmpty() && !"default".equals(targetAnim)) {
                        return event.setAndContinue(RawAnimation.begin().thenPlay(targetAnim));
                    }

                    // State checks run in priority order and the first that holds wins: sleep,
                    // climbing (also when March7th_Wall_Climbing is set), the water branch,
                    // airborne, moving, still crouching, then idle.
                    if (playerEntity.m_5803_()) {
                        return event.setAndContinue(AliceAnmiControlor.SLEEP);
                    } else if (playerEntity.m_6147_() || (vars != null && vars.March7th_Wall_Climbing)) {
                        return event.setAndContinue(AliceAnmiControlor.CLIMB);
                    } else if (playerEntity.m_20072_()) {
                        if (playerEntity.m_6069_()) {
                            return event.setAndContinue(AliceAnmiControlor.SWIM);
                        }
                        if (isMoving) {
                            Vec3 look = playerEntity.m_20154_();
                            // Horizontal dot product of displacement with the look vector; below
                            // -0.01 counts as moving against the facing, e.g. look (0, 0, 1) with
                            // movedZ -0.2 gives -0.2 and picks the backward clip.
                            double dotProduct = movedX * look.f_82479_ + movedZ * look.f_82481_;
                            if (dotProduct < -0.01) return event.setAndContinue(AliceAnmiControlor.WATER_WALK_BACK);
                            return event.setAndContinue(AliceAnmiControlor.WATER_WALK);
                        }
                        return event.setAndContinue(AliceAnmiControlor.WATER_IDLE);
                    } else if (isJumpingOrFalling) {
                        // Rising more than 0.01 per tick plays JUMP; slower rises, hovering and
                        // falls all play JUMPDOWN.
                        if (movedY > 0.01) return event.setAndContinue(AliceAnmiControlor.JUMP);
                        return event.setAndContinue(AliceAnmiControlor.JUMPDOWN);
                    } else if (isMoving) {
                        Vec3 look = playerEntity.m_20154_();
                        double dotProduct = movedX * look.f_82479_ + movedZ * look.f_82481_;

                        // Crouching outranks the sprint branch, which outranks the backward test,
                        // so backing up while that branch holds still shows SPRINT.
                        if (isCrouching) {
                            // 潜行移动
                            return event.setAndContinue(AliceAnmiControlor.CROUCH_WALK);
                        } else if (playerEntity.m_20142_()) {
                            // 冲刺
                            return event.setAndContinue(AliceAnmiControlor.SPRINT);
                        } else if (dotProduct < -0.01) {
                            // 行走（后）
                            return event.setAndContinue(AliceAnmiControlor.WALK_BACK);
                        } else {
                            // 行走
                            return event.setAndContinue(AliceAnmiControlor.WALK);
                        }
                    } else if (isCrouching) {
                        // 静止潜行
                        return event.setAndContinue(AliceAnmiControlor.CROUCH);
                    }
                    return event.setAndContinue(AliceAnmiControlor.IDLE);
                })
        );
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    /**
     * Because the value comes from System.nanoTime rather than the world, animation time advances
     * at the same rate whatever the game state.
     */
    @Override
    public double getTick(Object object) {
        // Wall-clock time in game ticks of 50 ms: 2,500,000,000 ns gives 50.0.
        return System.nanoTime() / 5e7;
    }

}
