/*
 * GeckoLib animatable that stands in for a player and chooses the character's animation each
 * frame. Its controller takes an action name, from the client state machine for the local player
 * and from the synced capability field for others, and plays it if one is set. Otherwise it
 * derives a looping movement animation from sleeping, climbing, water, air and horizontal motion,
 * checked in that priority. The transition length is reset every frame so action animations cut in
 * instantly. Animation time comes from the system clock.
 */
package net.cysato.imaginarybranch.characters.zhao.display;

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

public class ZhaoDisplay implements IPlayerAnimatableProxy, GeoAnimatable {
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /**
     * Public because ZhaoModel reads it directly; while null the controller returns STOP.
     */
    public Player playerEntity;

    @Override
    public Player getPlayerEntity() { return playerEntity; }
    @Override
    public void setPlayerEntity(Player player) { this.playerEntity = player; }

    public ZhaoDisplay(Player player) { this.playerEntity = player; }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The 5 passed here is overwritten every frame by the setTransition calls below.
        controllers.add(new GeckolibController<>(this, "movement_controller", 5, event -> {
            if (this.playerEntity == null) return PlayState.STOP;
            LazyOptional<ImaginaryBranchModVariables.PlayerVariables> capability = this.playerEntity.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null);
            // vars may be null when the capability is absent; every later use checks for that.
            ImaginaryBranchModVariables.PlayerVariables vars = capability.orElse(null);

            GeckolibController<ZhaoDisplay> controller = (GeckolibController<ZhaoDisplay>) event.getController();
            String targetAnim = "";
            // The local player's animation comes straight from the client state machine and is
            // copied into the capability field; other players read that field instead, falling
            // back to "default".
            boolean isLocalPlayer = this.playerEntity == Minecraft.m_91087_().f_91074_;
            if (isLocalPlayer) {
                targetAnim = ClientActionStateMachine.currentState;
                if (vars != null) vars.anime_state = targetAnim;
            } else targetAnim = (vars != null) ? vars.anime_state : "default";

            // Per-axis movement since the previous tick: current position minus the stored
            // previous position.
            double movedX = this.playerEntity.m_20185_() - this.playerEntity.f_19854_;
            double movedY = this.playerEntity.m_20186_() - this.playerEntity.f_19855_;
            double movedZ = this.playerEntity.m_20189_() - this.playerEntity.f_19856_;
            boolean isMoving = false;
            // On the client, the local player counts as moving from input impulses, forced off
            // while actionLockFrames is positive; everyone else uses horizontal squared speed
            // above 0.00005, about 0.007 blocks per tick.
            if (this.playerEntity.m_9236_().m_5776_()) {
                if (this.playerEntity instanceof LocalPlayer localPlayer) {
                    if (ClientActionStateMachine.actionLockFrames > 0) isMoving = false;
                    else isMoving = (localPlayer.f_108618_.f_108567_ != 0) || (localPlayer.f_108618_.f_108566_ != 0);
                } else isMoving = (movedX * movedX + movedZ * movedZ) > 0.00005;
            } else isMoving = (movedX * movedX + movedZ * movedZ) > 0.00005;

            boolean isJumpingOrFalling = !this.playerEntity.m_20096_();
            boolean isCrouching = this.playerEntity.m_6047_();
            boolean isTargetSpecial = ZhaoAnmiControlor.SPECIAL_ANIMS.contains(targetAnim);
            String currentPlayingAnim = "";
            if (controller.getCurrentAnimation() != null && controller.getCurrentAnimation().animation() != null)
                currentPlayingAnim = controller.getCurrentAnimation().animation().name();
            boolean isCurrentlySpecial = ZhaoAnmiControlor.SPECIAL_ANIMS.contains(currentPlayingAnim);

            // Entering an action animation, or leaving one for "default", cuts with 0 ticks; for
            // example attack_1 to default is instant, while walk to idle blends over 5 ticks.
            if (isTargetSpecial) controller.setTransition(0);
            else if (isCurrentlySpecial && "default".equals(targetAnim)) controller.setTransition(0);
            else controller.setTransition(ZhaoAnmiControlor.EXIT_TRANSITION_TICKS);

            // Any non-empty name other than "default" is played once and skips all movement logic
            // below, including names not in SPECIAL_ANIMS.
            if (targetAnim != null && !targetAnim.isEmpty() && !"default".equals(targetAnim)) {
                return event.setAndContinue(RawAnimation.begin().thenPlay(targetAnim));
            }

            // Movement animations are chosen by first match: sleep, climb, water, air, then ground
            // movement.
            if (this.playerEntity.m_5803_()) return event.setAndContinue(ZhaoAnmiControlor.SLEEP);
            // The capability's wall-climbing flag also selects the climb loop.
            if (this.playerEntity.m_6147_() || (vars != null && vars.March7th_Wall_Climbing)) return event.setAndContinue(ZhaoAnmiControlor.CLIMB);
            if (this.playerEntity.m_20072_()) {
                if (this.playerEntity.m_6069_()) return event.setAndContinue(ZhaoAnmiControlor.SWIM);
                else if (isMoving) {
                    Vec3 look = this.playerEntity.m_20154_();
                    // Dot product of horizontal motion with the look vector; below -0.01 means
                    // moving against facing, e.g. motion (0, -0.1) with look (0, 1) gives -0.1 and
                    // picks the backward loop.
                    double dotProduct = movedX * look.f_82479_ + movedZ * look.f_82481_;
                    if (dotProduct < -0.01) return event.setAndContinue(ZhaoAnmiControlor.WATER_WALK_BACK);
                    else return event.setAndContinue(ZhaoAnmiControlor.WATER_WALK);
                } else return event.setAndContinue(ZhaoAnmiControlor.WATER_IDLE);
            }
            if (isJumpingOrFalling) {
                // Rising faster than 0.01 per tick plays JUMP; the apex and any descent play
                // JUMPDOWN.
                if (movedY > 0.01) return event.setAndContinue(ZhaoAnmiControlor.JUMP);
                else return event.setAndContinue(ZhaoAnmiControlor.JUMPDOWN);
            }
            if (isMoving) {
                Vec3 look = this.playerEntity.m_20154_();
                double dotProduct = movedX * look.f_82479_ + movedZ * look.f_82481_;

                // Crouching outranks sprinting, which outranks walking backward.
                if (isCrouching) return event.setAndContinue(ZhaoAnmiControlor.CROUCH_WALK);
                if (this.playerEntity.m_20142_()) return event.setAndContinue(ZhaoAnmiControlor.SPRINT);
                if (dotProduct < -0.01) return event.setAndContinue(ZhaoAnmiControlor.WALK_BACK);
                return event.setAndContinue(ZhaoAnmiControlor.WALK);
            } else {
                if (isCrouching) return event.setAndContinue(ZhaoAnmiControlor.CROUCH);
                return event.setAndContinue(ZhaoAnmiControlor.IDLE);
            }
        }));
    }

    @Override public AnimatableInstanceCache getAnimatableInstanceCache() { return cache; }
    /**
     * Animation time is wall-clock time from System.nanoTime in game ticks (50 ms each).
     */
    @Override public double getTick(Object object) { return System.nanoTime() / 5e7; }
}
