/*
 * Supplies the GeckoLib animatable for a player shown as this character, with one movement
 * controller that picks a clip on each evaluation. The local player's clip comes from the client
 * action state machine and is copied into the capability's anime_state. Other players' clips are
 * read from that field. A named state other than "default" plays directly; otherwise a fallback
 * chain of sleep, climb, water, air, movement and idle clips is chosen.
 */
package net.cysato.imaginarybranch.characters.anbi.display;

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

public class AnbiDisplay implements IPlayerAnimatableProxy, GeoAnimatable {

    @Override
    public Player getPlayerEntity() { return playerEntity; }

    @Override
    public void setPlayerEntity(Player player) { this.playerEntity = player; }

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /**
     * Public and also reachable through the setter; the controller returns STOP while it is null.
     */
    public Player playerEntity;

    public AnbiDisplay(Player player) {
        this.playerEntity = player;
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        controllers.add(new GeckolibController<>(this, "movement_controller", 5, event -> {
            if (playerEntity == null) return PlayState.STOP;
            var capability = playerEntity.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null);
            ImaginaryBranchModVariables.PlayerVariables vars = capability.orElse(null);
            GeckolibController<AnbiDisplay> controller = (GeckolibController<AnbiDisplay>) event.getController();

            String targetAnim = "";
            boolean isLocalPlayer = (playerEntity == Minecraft.getInstance().player);

            if (isLocalPlayer) {
                targetAnim = ClientActionStateMachine.currentState;
                // Copying the local state into the capability keeps anime_state current for this
                // player. A remote player whose capability is missing falls back to "default" and
                // so to the fallback chain.
                if (vars != null) vars.anime_state = targetAnim;
            } else {
                targetAnim = (vars != null) ? vars.anime_state : "default";
            }

            double movedX = playerEntity.getX() - playerEntity.xo;
            double movedY = playerEntity.getY() - playerEntity.yo;
            double movedZ = playerEntity.getZ() - playerEntity.zo;
            boolean isMoving = false;

            if (playerEntity.level().isClientSide() && playerEntity instanceof LocalPlayer localPlayer) {

                // For the local player, movement comes from input, but it is forced to false while
                // action lock frames remain, so the fallback treats a locked player as standing.
                // Other players use their position change since the last tick.
                if (ClientActionStateMachine.actionLockFrames > 0) {
                    isMoving = false;
                } else {
                    isMoving = localPlayer.input.forwardImpulse != 0 || localPlayer.input.leftImpulse != 0;
                }
            } else {
                // A squared horizontal distance above 0.00005, about 0.0071 blocks per tick,
                // counts as moving. A drift of 0.005 gives 0.000025 and stays idle.
                isMoving = (movedX * movedX + movedZ * movedZ) > 0.00005;
            }
            boolean isJumpingOrFalling = !playerEntity.onGround();
            boolean isCrouching = playerEntity.isCrouching();

            // [核心逻辑] 判断是否为特殊动画
            boolean isTargetSpecial = AnbiAnmiControlor.SPECIAL_ANIMS.contains(targetAnim);

            String currentPlayingAnim = "";
            if (controller.getCurrentAnimation() != null && controller.getCurrentAnimation().animation() != null) {
                currentPlayingAnim = controller.getCurrentAnimation().animation().name();
            }

            boolean isCurrentlySpecial = AnbiAnmiControlor.SPECIAL_ANIMS.contains(currentPlayingAnim);

            // 动态设置过渡
            // 1. 如果目标是特殊动画 -> 必须立刻打断 (权重 0)
            // 2. 如果当前是特殊动画，且目标是默认 -> 立即切换 (权重 0)
            // 3. 其他情况 -> 使用正常混合 (权重 EXIT_TRANSITION_TICKS)
            if (isTargetSpecial) {
                controller.setTransition(0);
            } else if (isCurrentlySpecial && "default".equals(targetAnim)) {
                controller.setTransition(0);
            } else {
                controller.setTransition(AnbiAnmiControlor.EXIT_TRANSITION_TICKS);
            }

            // 播放逻辑：优先播放 targetAnim
            if (targetAnim != null && !targetAnim.isEmpty() && !"default".equals(targetAnim)) {
                return event.setAndContinue(RawAnimation.begin().thenPlay(targetAnim));
            }

            // 默认待机与移动逻辑

            if (playerEntity.isSleeping()) {
                return event.setAndContinue(AnbiAnmiControlor.SLEEP);
            } else if (playerEntity.onClimbable() || (vars != null && vars.March7th_Wall_Climbing)) {
                return event.setAndContinue(AnbiAnmiControlor.CLIMB);
            } else if (playerEntity.isInWater()) {
                if (playerEntity.isUnderWater()) {
                    return event.setAndContinue(AnbiAnmiControlor.SWIM);
                } else if (isMoving) {
                    // The dot product of horizontal movement with the look vector is negative when
                    // moving against the facing. Looking along +z while moving 0.1 toward -z gives
                    // -0.1, which is below -0.01, so the back clip plays.
                    Vec3 look = playerEntity.getLookAngle();
                    // 使用 movedX/Z
                    double dotProduct = movedX * look.x + movedZ * look.z;
                    if (dotProduct < -0.01) return event.setAndContinue(AnbiAnmiControlor.WATER_WALK_BACK);
                    return event.setAndContinue(AnbiAnmiControlor.WATER_WALK);
                } else {
                    return event.setAndContinue(AnbiAnmiControlor.WATER_IDLE);
                }
            } else if (isJumpingOrFalling) {
                // 上升时播放跳跃，否则播放下落
                if (movedY > 0.01) return event.setAndContinue(AnbiAnmiControlor.JUMP);
                // A player rising more than 0.01 per tick got JUMP above. A level or falling
                // airborne player, including one at the top of a jump, gets the fall clip.
                return event.setAndContinue(AnbiAnmiControlor.JUMPDOWN);
            } else if (isMoving) {
                Vec3 look = playerEntity.getLookAngle();
                // 使用 movedX/Z
                double dotProduct = movedX * look.x + movedZ * look.z;

                // Crouch and then sprint are checked before direction, so moving backward while
                // crouching or sprinting plays those clips, not WALK_BACK.
                if (isCrouching) return event.setAndContinue(AnbiAnmiControlor.CROUCH_WALK);
                if (playerEntity.isSprinting()) return event.setAndContinue(AnbiAnmiControlor.SPRINT);

                if (dotProduct < -0.01) return event.setAndContinue(AnbiAnmiControlor.WALK_BACK);
                return event.setAndContinue(AnbiAnmiControlor.WALK);
            } else {
                if (isCrouching) return event.setAndContinue(AnbiAnmiControlor.CROUCH);
                return event.setAndContinue(AnbiAnmiControlor.IDLE);
            }
        }));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() { return this.cache; }

    @Override
    public double getTick(Object object) { return (double)System.nanoTime() / 50000000.0; }
}
