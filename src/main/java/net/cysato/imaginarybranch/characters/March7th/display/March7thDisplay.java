/*
 * Serves as the GeckoLib animatable for a player showing March 7th, with one movement controller
 * that chooses an animation each frame. It checks in order: a named action state, a hurt reaction,
 * riding, sleeping, climbing, water, air, and finally ground movement. For the local player the
 * action state comes from ClientActionStateMachine and is written into the capability's
 * anime_state. Other players' state is read from anime_state. It also sets the blend time per
 * frame, so action animations start and end without blending.
 */
package net.cysato.imaginarybranch.characters.March7th.display;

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

public class March7thDisplay implements IPlayerAnimatableProxy, GeoAnimatable {
    @Override
    public Player getPlayerEntity() { return this.playerEntity; }

    @Override
    public void setPlayerEntity(Player player) { this.playerEntity = player; }

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /**
     * This field is public and is read directly by March7thModel for head rotation; the getter and
     * setter above use the same field.
     */
    public Player playerEntity;

    public March7thDisplay(Player player) {
        this.playerEntity = player;
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        controllers.add(new GeckolibController<>(this, "movement_controller", 3, event -> {
            // With no player bound, the controller stops instead of choosing an animation.
            if (playerEntity == null) return PlayState.STOP;

            LazyOptional<ImaginaryBranchModVariables.PlayerVariables> capability = playerEntity.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null);

            ImaginaryBranchModVariables.PlayerVariables vars = capability.orElse(null);
            GeckolibController<March7thDisplay> controller = (GeckolibController<March7thDisplay>) event.getController();

            String targetAnim = "";
            // This compares the entity with the client's own player, so only the locally
            // controlled player takes its state from ClientActionStateMachine.
            boolean isLocalPlayer = playerEntity == Minecraft.m_91087_().f_91074_;

            if (isLocalPlayer) {
                targetAnim = ClientActionStateMachine.currentState;
                if (vars != null) vars.anime_state = targetAnim;
            } else {
                // Without the capability, remote players fall back to "default", which leads to
                // the movement states below.
                targetAnim = (vars != null) ? vars.anime_state : "default";
            }

            // Movement is the change from the previous-tick position, in blocks per tick.
            double movedX = playerEntity.m_20185_() - playerEntity.f_19854_;
            double movedY = playerEntity.m_20186_() - playerEntity.f_19855_;
            double movedZ = playerEntity.m_20189_() - playerEntity.f_19856_;
            boolean isMoving = false;

            if (playerEntity.m_9236_().m_5776_()) {
                if (isLocalPlayer && playerEntity instanceof LocalPlayer localPlayer) {
                    // While actionLockFrames is positive, the local player counts as standing
                    // still. Otherwise, any non-zero input impulse counts as moving, even if
                    // collision blocks the actual motion.
                    if (ClientActionStateMachine.actionLockFrames > 0) {
                        isMoving = false;
                    } else {
                        isMoving = localPlayer.f_108618_.f_108567_ != 0.0F || localPlayer.f_108618_.f_108566_ != 0.0F;
                    }
                } else {
                    // A squared horizontal step above 0.00005 counts as moving, which is about
                    // 0.0071 blocks per tick. This filters out rounding jitter.
                    isMoving = (movedX * movedX + movedZ * movedZ) > 0.00005;
                }
            } else {
                isMoving = (movedX * movedX + movedZ * movedZ) > 0.00005;
            }

            boolean isJumpingOrFalling = !playerEntity.m_20096_();
            boolean isCrouching = playerEntity.m_6047_();
            // The hurt reaction is used only when no action state is set and the player is not
            // dying, so action animations always win over it.
            boolean isHurt = playerEntity.f_20916_ > 0 && (targetAnim.isEmpty() || "default".equals(targetAnim)) && !playerEntity.m_21224_();

            boolean isTargetSpecial = March7thAnmiControlor.SPECIAL_ANIMS.contains(targetAnim) || isHurt;

            String currentPlayingAnim = "";
            if (controller.getCurrentAnimation() != null && controller.getCurrentAnimation().animation() != null) {
                currentPlayingAnim = controller.getCurrentAnimation().animation().name();
            }
            boolean isCurrentlySpecial = March7thAnmiControlor.SPECIAL_ANIMS.contains(currentPlayingAnim);

            // 进入特殊动画或从特殊动画回到默认状态时，过渡时间设为 0；其余使用标准过渡时间
            if (isTargetSpecial) {
                controller.setTransition(0);
            } else if (isCurrentlySpecial && "default".equals(targetAnim)) {
                controller.setTransition(0);
            } else {
                controller.setTransition(March7thAnmiControlor.EXIT_TRANSITION_TICKS);
            }

            // 1. 绝对优先：有特殊动作播特殊动作
            if (targetAnim != null && !targetAnim.isEmpty() && !"default".equals(targetAnim)) {
                return event.setAndContinue(RawAnimation.begin().thenPlay(targetAnim));
            }

            // 2. 受击反应
            if (isHurt) return event.setAndContinue(March7thAnmiControlor.ATTACKED);

            // 3. 状态优先级
            if (playerEntity.m_20159_()) return event.setAndContinue(March7thAnmiControlor.SIT);
            // Riding is checked just before this line, so sleeping applies only when the player is
            // not riding.
            if (playerEntity.m_5803_()) return event.setAndContinue(March7thAnmiControlor.SLEEP);

            // The capability's wall-climbing flag drives the climb animations just like a ladder
            // does.
            boolean isWallClimbing = vars != null && vars.March7th_Wall_Climbing;

            // 4. 攀爬
            if (playerEntity.m_6147_() || isWallClimbing) {
                // Vertical motion above 0.01 blocks per tick plays climbing up, below -0.01 plays
                // going down, and anything between holds CLIMB_IDLE.
                if (movedY > 0.01) return event.setAndContinue(March7thAnmiControlor.CLIMB);
                else if (movedY < -0.01) return event.setAndContinue(March7thAnmiControlor.LADDER_DOWN);
                else return event.setAndContinue(March7thAnmiControlor.CLIMB_IDLE);
            }

            // 5. 水面及空中标准动作
            if (playerEntity.m_20072_()) {
                // In water, swimming comes first, then backward or forward wading, then treading
                // water.
                if (playerEntity.m_6069_()) return event.setAndContinue(March7thAnmiControlor.SWIM);
                else if (isMoving) {
                    Vec3 look = playerEntity.m_20154_();
                    // The dot product of horizontal motion with the look vector is negative when
                    // moving against the view. Walking straight backwards at 0.1 blocks per tick
                    // gives about -0.1, which is below the -0.01 threshold.
                    double dotProduct = movedX * look.f_82479_ + movedZ * look.f_82481_;
                    if (dotProduct < -0.01) return event.setAndContinue(March7thAnmiControlor.WATER_WALK_BACK);
                    return event.setAndContinue(March7thAnmiControlor.WATER_WALK);
                } else return event.setAndContinue(March7thAnmiControlor.WATER_IDLE);
            }

            // In the air, JUMP plays only while rising faster than 0.01. A slower rise, the apex
            // and falling all play JUMPDOWN.
            if (isJumpingOrFalling) {
                if (movedY > 0.01) {
                    return event.setAndContinue(March7thAnmiControlor.JUMP);
                } else {
                    return event.setAndContinue(March7thAnmiControlor.JUMPDOWN);
                }
            }

            // 6. 陆地标准动作
            if (isMoving) {
                // On land, crouching wins over sprinting, and sprinting wins over walking
                // backwards.
                Vec3 look = playerEntity.m_20154_();
                double dotProduct = movedX * look.f_82479_ + movedZ * look.f_82481_;
                if (isCrouching) return event.setAndContinue(March7thAnmiControlor.CROUCH_WALK);
                if (playerEntity.m_20142_()) return event.setAndContinue(March7thAnmiControlor.SPRINT);
                if (dotProduct < -0.01) return event.setAndContinue(March7thAnmiControlor.WALK_BACK);
                return event.setAndContinue(March7thAnmiControlor.WALK);
            } else {
                if (isCrouching) return event.setAndContinue(March7thAnmiControlor.CROUCH);
                return event.setAndContinue(March7thAnmiControlor.IDLE);
            }
        }));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() { return cache; }

    /**
     * Time is System.nanoTime in game ticks (50 ms each), independent of the entity's age.
     */
    @Override
    public double getTick(Object object) { return System.nanoTime() / 50000000.0; }
}
