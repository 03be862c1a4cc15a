/*
 * Player-bound GeckoLib animatable whose single "movement_controller" picks a clip every frame.
 * The target action comes from ClientActionStateMachine for the client's own player, or from the
 * capability's anime_state for anyone else. Any target other than empty or "default" plays
 * directly. Otherwise checks run in a fixed order: sleep, climb, water, airborne, moving, crouch,
 * then idle, and the first match wins. The transition length is set before the clip is chosen,
 * based on whether the target or the playing clip is in SPECIAL_ANIMS.
 */
package net.cysato.imaginarybranch.characters.Leimi.display;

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

public class LeimiDisplay implements IPlayerAnimatableProxy, GeoAnimatable {
    @Override
    public Player getPlayerEntity() {
        return playerEntity;
    }
    @Override
    public void setPlayerEntity(Player player) {
        this.playerEntity = player;
    }
    /**
     * Built in the field initializer, so it exists before the constructor assigns playerEntity.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /**
     * May be null or rebound through setPlayerEntity. The controller callback returns STOP while
     * it is null.
     */
    public Player playerEntity;

    public LeimiDisplay(Player player) {
        this.playerEntity = player;
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The 5 is only the starting transition, because the lambda calls setTransition on every
        // frame that gets past the null check.
        controllers.add(new GeckolibController<>(this, "movement_controller", 5, (event) -> {
            if (playerEntity == null) return PlayState.STOP;
            LazyOptional<ImaginaryBranchModVariables.PlayerVariables> capability =
                    playerEntity.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null);
            // vars is null when the capability is absent. Other players then fall back to
            // "default", and the climbing flag is not consulted.
            ImaginaryBranchModVariables.PlayerVariables vars = capability.orElse(null);
            GeckolibController<LeimiDisplay> controller = (GeckolibController<LeimiDisplay>) event.getController();

            String targetAnim = "";
            // Identity comparison against the client's f_91074_. Only that player reads the client
            // state machine, so its actions show without waiting for capability sync.
            boolean isLocalPlayer = playerEntity == Minecraft.m_91087_().f_91074_;
            if (isLocalPlayer) {
                targetAnim = ClientActionStateMachine.currentState;
            } else {
                targetAnim = vars != null ? vars.anime_state : "default";
            }

            // Per-tick displacement, taken as current position minus the stored
            // f_19854_/f_19855_/f_19856_ values. It feeds the moving test, the backward test and
            // the rise-versus-fall choice.
            double movedX = playerEntity.m_20185_() - playerEntity.f_19854_;
            double movedY = playerEntity.m_20186_() - playerEntity.f_19855_;
            double movedZ = playerEntity.m_20189_() - playerEntity.f_19856_;

            // 本地玩家按输入判断是否移动，其余情况按水平速度判断并加入死区
            boolean isMoving = false;
            // For a client-side LocalPlayer, moving means a nonzero input field, not actual
            // displacement, so pressing against a wall still counts as moving. A positive
            // actionLockFrames forces it false.
            if (playerEntity.m_9236_().m_5776_() && playerEntity instanceof LocalPlayer localPlayer) {
                if (ClientActionStateMachine.actionLockFrames > 0) {
                    isMoving = false;
                } else {
                    isMoving = localPlayer.f_108618_.f_108567_ != 0.0F || localPlayer.f_108618_.f_108566_ != 0.0F;
                }
            } else {
                // 服务端或远程玩家兜底：加入速度死区 (阈值 0.00005，约为 0.007 的平方)
                isMoving = (movedX * movedX + movedZ * movedZ) > 0.00005D;
            }

            boolean isJumpingOrFalling = !playerEntity.m_20096_();
            boolean isCrouching = playerEntity.m_6047_();

            boolean isTargetSpecial = LeimiAnmiControlor.SPECIAL_ANIMS.contains(targetAnim);
            String currentPlayingAnim = "";
            // currentPlayingAnim stays empty when nothing is playing, and the empty name is never
            // in SPECIAL_ANIMS.
            if (controller.getCurrentAnimation() != null && controller.getCurrentAnimation().animation() != null) {
                currentPlayingAnim = controller.getCurrentAnimation().animation().name();
            }
            boolean isCurrentlySpecial = LeimiAnmiControlor.SPECIAL_ANIMS.contains(currentPlayingAnim);

            // --- 动作前后过渡控制 ---
            if (isTargetSpecial) {
                controller.setTransition(0); // 进主动作瞬间切
            } else if (isCurrentlySpecial && "default".equals(targetAnim)) {
                // Only a special clip returning to "default" switches instantly. A special clip
                // going to another non-special named target still gets EXIT_TRANSITION_TICKS.
                controller.setTransition(0); // 出主动作瞬间切
            } else {
                // 普通动作之间使用常量过渡
                controller.setTransition(LeimiAnmiControlor.EXIT_TRANSITION_TICKS);
            }

            // --- 分发动画 ---
            if (targetAnim != null && !targetAnim.isEmpty() && !"default".equals(targetAnim)) {
                // Any name that is not "default" lands here, even one missing from SPECIAL_ANIMS.
                // Each frame it is wrapped in a fresh thenPlay RawAnimation rather than a loop.
                return event.setAndContinue(RawAnimation.begin().thenPlay(targetAnim));
            } else if (playerEntity.m_5803_()) {
                return event.setAndContinue(LeimiAnmiControlor.SLEEP);
            } else if (playerEntity.m_6147_() || (vars != null && vars.March7th_Wall_Climbing)) {
                // Climbing is taken from m_6147_ or from the capability's wall-climbing flag.
                return event.setAndContinue(LeimiAnmiControlor.CLIMB);
            } else if (playerEntity.m_20072_()) {
                if (playerEntity.m_6069_()) {
                    return event.setAndContinue(LeimiAnmiControlor.SWIM);
                } else if (isMoving) {
                    Vec3 look = playerEntity.m_20154_();
                    // Horizontal displacement dotted with the look vector. Example: moving -0.1 on
                    // X while looking along +X gives -0.1, which is below -0.01, so the backward
                    // clip plays. A dot of zero, such as input-driven movement against a wall,
                    // stays forward.
                    double dotProduct = movedX * look.f_82479_ + movedZ * look.f_82481_;
                    if (dotProduct < -0.01) return event.setAndContinue(LeimiAnmiControlor.WATER_WALK_BACK);
                    else return event.setAndContinue(LeimiAnmiControlor.WATER_WALK);
                } else {
                    return event.setAndContinue(LeimiAnmiControlor.WATER_IDLE);
                }
            } else if (isJumpingOrFalling) {
                // Hovering at the apex has movedY near zero, so it already counts as falling.
                if (movedY > 0.01) return event.setAndContinue(LeimiAnmiControlor.JUMP);
                else return event.setAndContinue(LeimiAnmiControlor.JUMPDOWN);
            } else if (isMoving) {
                Vec3 look = playerEntity.m_20154_();
                double dotProduct = movedX * look.f_82479_ + movedZ * look.f_82481_;

                // Crouching wins over sprinting, and sprinting wins over the backward test.
                if (isCrouching) return event.setAndContinue(LeimiAnmiControlor.CROUCH_WALK);
                else if (playerEntity.m_20142_()) return event.setAndContinue(LeimiAnmiControlor.SPRINT);
                else if (dotProduct < -0.01) return event.setAndContinue(LeimiAnmiControlor.WALK_BACK);
                else return event.setAndContinue(LeimiAnmiControlor.WALK);
            } else if (isCrouching) {
                return event.setAndContinue(LeimiAnmiControlor.CROUCH);
            } else {
                return event.setAndContinue(LeimiAnmiControlor.IDLE);
            }
        }));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    /**
     * The argument is ignored, and the clock is wall time, so it keeps advancing while the game
     * itself is paused.
     */
    @Override
    public double getTick(Object object) {
        // Ticks from nanoTime at 50 ms per tick. For example, 2,500,000,000 ns gives 50.0.
        return System.nanoTime() / 1E06 / 50d;
    }
}
