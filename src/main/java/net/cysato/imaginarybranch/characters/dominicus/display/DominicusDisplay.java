/*
 * GeckoLib animatable that stands in for a Dominicus player. One controller picks the clip each
 * pass from the player's capability variables and from how far the player moved since the stored
 * previous position. Any anime_state other than "default" or empty wins and is played once. Only
 * those two fall through to the sleep, climb, water, air and ground checks, in that order. The
 * speed and transition are set on every pass before the clip is chosen.
 */
package net.cysato.imaginarybranch.characters.dominicus.display;

import net.cysato.imaginarybranch.GeckolibController;
import net.cysato.imaginarybranch.capability.ImaginaryBranchModVariables;
import net.cysato.imaginarybranch.characters.IPlayerAnimatableProxy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

public class DominicusDisplay implements IPlayerAnimatableProxy, GeoAnimatable {
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /**
     * Can be null or replaced through setPlayerEntity; the controller stops while it is null.
     */
    public Player playerEntity;
    public DominicusDisplay(Player p) { this.playerEntity = p; }

    public void registerControllers(AnimatableManager.ControllerRegistrar data) {
        // The 4 here is only the starting transition; each pass overwrites it below.
        data.add(new GeckolibController<>(this, "movement_controller", 4, event -> {
            if (playerEntity == null) return PlayState.STOP;

            var capability = playerEntity.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null);
            // orElse(null) turns a missing capability into a stop on the next line.
            ImaginaryBranchModVariables.PlayerVariables vars = capability.orElse(null);

            if (vars == null) return PlayState.STOP;

            GeckolibController<DominicusDisplay> controller = (GeckolibController<DominicusDisplay>) event.getController();
            
            // 1. 动画变速逻辑（back 系列动画 2.8 倍速）
            String targetAnim = vars != null ? vars.anime_state : "";
            // Only back_1_to_2 and back_2_to_3 run at 2.8; every other state resets to 1.0, so the
            // speed-up never carries over.
            controller.setAnimationSpeed(("back_1_to_2".equals(targetAnim) || "back_2_to_3".equals(targetAnim)) ? 2.8 : 1.0);

            // 2. 过渡逻辑：如果是目标特殊动画，强制 Snap；否则正常渐变
            boolean isTargetSpecial = DominicusAnmiControlor.SPECIAL_ANIMS.contains(targetAnim);

            // 特殊动画：无过渡
            // 普通动画：正常渐变
            if (isTargetSpecial) {
                // SPECIAL_ANIMS states switch instantly; everything else blends over
                // EXIT_TRANSITION_TICKS.
                controller.setTransition(0);
            } else {
                controller.setTransition(DominicusAnmiControlor.EXIT_TRANSITION_TICKS);
            }

            // Per-tick movement is the current coordinate minus the stored f_19854_, f_19855_ and
            // f_19856_ values.
            double movedX = playerEntity.m_20185_() - playerEntity.f_19854_;
            double movedY = playerEntity.m_20186_() - playerEntity.f_19855_;
            double movedZ = playerEntity.m_20189_() - playerEntity.f_19856_;
            double xzSpeedSqr = movedX * movedX + movedZ * movedZ;
            // The threshold is a horizontal squared distance. Moves of 0.005 on both axes give
            // exactly 5.0e-5, which is not above it, so the player counts as standing; about 0.007
            // blocks per tick is the cut-off.
            boolean isMoving = xzSpeedSqr > 5.0e-5D;

            // 1. 强行优先级：如果 default 模式被剥夺（非 default），直接锁死返回，不给走路动画接管的机会
            if (!"default".equals(vars.anime_state) && !vars.anime_state.isEmpty()) {
                // The anime_state string is used directly as the clip name and played once rather
                // than looped.
                return event.setAndContinue(RawAnimation.begin().thenPlay(vars.anime_state));
            }

            // ================== 下方为 default 状态下的原版机制 ==================
            
            if (playerEntity.m_5803_()) return event.setAndContinue(DominicusAnmiControlor.SLEEP);

            // Climbing wins over water and air, and also holds while March7th_Wall_Climbing is
            // set.
            if (playerEntity.m_6147_() || (vars != null && vars.March7th_Wall_Climbing)) {
                return event.setAndContinue(DominicusAnmiControlor.CLIMB);
            }

            if (playerEntity.m_20072_()) {
                // m_6069_ picks the swim clip; otherwise, in water, the player walks or idles
                // there.
                if (playerEntity.m_6069_()) {
                    return event.setAndContinue(DominicusAnmiControlor.SWIM);
                } else {
                    if (isMoving) {
                        Vec3 look = playerEntity.m_20154_();
                        double dotProduct = movedX * look.f_82479_ + movedZ * look.f_82481_;
                        // Moving backward means the dot product of horizontal movement with facing
                        // is below -0.01. A 0.1 move against a unit facing gives -0.1, which picks
                        // WATER_WALK_BACK.
                        return dotProduct < -0.01 ? event.setAndContinue(DominicusAnmiControlor.WATER_WALK_BACK) : event.setAndContinue(DominicusAnmiControlor.WATER_WALK);
                    } else {
                        return event.setAndContinue(DominicusAnmiControlor.WATER_IDLE);
                    }
                }
            }

            if (!playerEntity.m_20096_()) {
                // While not on ground, a rise of more than 0.01 per tick counts as a jump;
                // anything else counts as falling.
                if (movedY > 0.01) {
                    return event.setAndContinue(DominicusAnmiControlor.JUMP);
                } else {
                    return event.setAndContinue(DominicusAnmiControlor.JUMPDOWN);
                }
            }

            if (isMoving) {
                Vec3 look = playerEntity.m_20154_();
                double dotProduct = movedX * look.f_82479_ + movedZ * look.f_82481_;

                // On the ground, crouching beats sprinting, which beats the backward test, so a
                // crouching player moving backward gets CROUCH_WALK.
                if (playerEntity.m_6047_()) {
                    return event.setAndContinue(DominicusAnmiControlor.CROUCH_WALK);
                } else if (playerEntity.m_20142_()) {
                    return event.setAndContinue(DominicusAnmiControlor.SPRINT);
                } else if (dotProduct < -0.01) {
                    return event.setAndContinue(DominicusAnmiControlor.WALK_BACK);
                } else {
                    return event.setAndContinue(DominicusAnmiControlor.WALK);
                }
            } else {
                if (playerEntity.m_6047_()) {
                    return event.setAndContinue(DominicusAnmiControlor.CROUCH);
                } else {
                    return event.setAndContinue(DominicusAnmiControlor.IDLE);
                }
            }
        }));
    }

    public AnimatableInstanceCache getAnimatableInstanceCache() { return cache; }
    @Override public Player getPlayerEntity() { return playerEntity; }
    @Override public void setPlayerEntity(Player player) { this.playerEntity = player; }
    /**
     * Returns game ticks (50 ms each) from System.nanoTime; for example, 1.5e9 ns
     * gives 30.0.
     */
    public double getTick(Object object) { return (double) System.nanoTime() / 50000000.0D; }
}
