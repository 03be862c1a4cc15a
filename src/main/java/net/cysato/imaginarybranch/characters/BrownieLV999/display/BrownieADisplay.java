/*
 * Drives the GeckoLib animation of a player shown in the BrownieA form. One controller picks a
 * clip on each frame. The network state comes first if it is set and is not "default": the local
 * state machine for the own player, or the synced anime_state for others. Otherwise sleep, climb,
 * water, air, movement and crouch checks fall through in order, ending at idle. Before choosing a
 * clip, the controller sets a zero-tick transition for special clips and a five-tick blend for the
 * rest. BrownieAModel renders this animatable and reads playerEntity for head rotation.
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
import net.minecraftforge.common.util.LazyOptional;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

public class BrownieADisplay implements IPlayerAnimatableProxy, GeoAnimatable {//define animatable compont

    @Override
    public Player getPlayerEntity() {
        return playerEntity;
    }

    @Override
    public void setPlayerEntity(Player entity) {
        this.playerEntity = entity;
    }

    //--Animation Compoment--//    
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /**
     * This can be null or replaced through setPlayerEntity. While it is null, the controller
     * returns STOP and BrownieAModel skips head turning.
     */
    public Player playerEntity;

    public BrownieADisplay(Player playerEntity) {
        this.playerEntity = playerEntity;
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The lambda runs on each animation frame, so it fetches everything it reads again on
        // every call. vars is null when the capability is absent, and each use below checks for
        // that.
        controllers.add(new GeckolibController<>(this, "movement_controller", 5, event -> {
            if (playerEntity == null) return PlayState.STOP;
            LazyOptional<ImaginaryBranchModVariables.PlayerVariables> capability = playerEntity.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null);
            ImaginaryBranchModVariables.PlayerVariables vars = capability.orElse(null);
            GeckolibController<BrownieADisplay> controller = (GeckolibController<BrownieADisplay>) event.getController();
            String targetAnim = ""; // 最终要播的动画名
            // Decides both the source of targetAnim and whether the input-based movement test
            // below is used.
            boolean isLocalPlayer = (playerEntity == Minecraft.m_91087_().f_91074_);

            // --- 数据源 ---
            if (isLocalPlayer) {
                // 【自己】以本地状态机计算出的状态为准
                targetAnim = ClientActionStateMachine.currentState;
                // Writing the local state into anime_state keeps the capability in step with what
                // this client plays.
                if (vars != null) vars.anime_state = targetAnim;
            } else {
                // 【别人】读取同步过来的动画状态
                targetAnim = (vars != null) ? vars.anime_state : "default";
            }
            // Change since the previous tick, as the current value minus the previous one. It
            // feeds the movement threshold, the backward test and the JUMP test.
            double movedX = playerEntity.m_20185_() - playerEntity.f_19854_;
            double movedY = playerEntity.m_20186_() - playerEntity.f_19855_;
            double movedZ = playerEntity.m_20189_() - playerEntity.f_19856_;
            boolean isMoving = false;

            // --- 移动判定 ---
            if (playerEntity.m_9236_().m_5776_()) {
                if (isLocalPlayer) {
                    // 【自己】直接读取按键输入，不用坐标差
                    if (playerEntity instanceof LocalPlayer localP) {
                        // 如果正在强锁动作，强制不允许走路动画
                        if (ClientActionStateMachine.actionLockFrames > 0) {
                            // While an action lock runs, walking clips cannot replace the action,
                            // even if keys are held.
                            isMoving = false;
                        } else {
                            // 直接读按键输入状态
                            isMoving = localP.f_108618_.f_108567_ != 0 || localP.f_108618_.f_108566_ != 0;
                        }
                    } else {
                        // For example, movedX = movedZ = 0.005 gives exactly 0.00005, which is not
                        // greater, so the player counts as standing.
                        isMoving = (movedX * movedX + movedZ * movedZ) > 0.00005; // 0.007的平方
                    }
                } else {
                    // 【别人】用位移差判断
                    isMoving = (movedX * movedX + movedZ * movedZ) > 0.00005;
                }
            } else {
                isMoving = (movedX * movedX + movedZ * movedZ) > 0.00005;
            }

            boolean isJumpingOrFalling = !playerEntity.m_20096_();
            boolean isCrouching = playerEntity.m_6047_();
            // =========================================================
            //  第二步：统一计算！不要在中间执行 return
            // =========================================================
            
            boolean isTargetSpecial = BrownieAAnmiControlor.SPECIAL_ANIMS.contains(targetAnim);
            
            // 获取控制器当前正在播的动画名字，用来做“出动画”判定
            String currentPlayingAnim = "";
            // The current animation or its inner animation can be null, such as before the first
            // clip starts. The name then stays empty and counts as not special.
            if (controller.getCurrentAnimation() != null && controller.getCurrentAnimation().animation() != null) {
                currentPlayingAnim = controller.getCurrentAnimation().animation().name();
            }
            boolean isCurrentlySpecial = BrownieAAnmiControlor.SPECIAL_ANIMS.contains(currentPlayingAnim);

            // Zero ticks when entering a special clip, or when a special clip ends and the state
            // returns to "default", so attacks and dodges cut in and out sharply. Names outside
            // the list, such as sp_skill or attack_g2_3, blend over 5 ticks. This runs before any
            // return, so every path sets a transition.
            if (isTargetSpecial || (isCurrentlySpecial && "default".equals(targetAnim))) {
                controller.setTransition(0);
            } else {
                controller.setTransition(BrownieAAnmiControlor.EXIT_TRANSITION_TICKS);
            }


            // =========================================================
            //  第三步：开始按优先级返回动画
            // =========================================================

            // 第一优先级：Network State (Attack, Dodge, SP, Stage 2)
            if (targetAnim != null && !targetAnim.isEmpty() && !"default".equals(targetAnim)) {
                // Any non-default name is played once with thenPlay, so states outside
                // SPECIAL_ANIMS also override movement, only with a blend.
                return event.setAndContinue(
                    RawAnimation.begin().thenPlay(targetAnim)
                );
            }

            // 第二优先级：Physical Vanilla States (Sleep, Swim, Fly, Ground Locomotion)
            if (playerEntity.m_5803_()) return event.setAndContinue(BrownieAAnmiControlor.SLEEP);
            // The March7th_Wall_Climbing flag also selects the climb loop.
            if (playerEntity.m_6147_() || (vars != null && vars.March7th_Wall_Climbing)) return event.setAndContinue(BrownieAAnmiControlor.CLIMB);
            if (playerEntity.m_20072_()) {
                if (playerEntity.m_6069_()) return event.setAndContinue(BrownieAAnmiControlor.SWIM);
                if (isMoving) {
                    Vec3 look = playerEntity.m_20154_();
                    // A dot product of displacement and the m_20154_ vector below -0.01 selects
                    // the back clip. For example, a move of (0.1, 0) against (1, 0) gives 0.1,
                    // which selects WATER_WALK.
                    double dot = movedX * look.f_82479_ + movedZ * look.f_82481_;
                    if (dot < -0.01) return event.setAndContinue(BrownieAAnmiControlor.WATER_WALK_BACK);
                    else return event.setAndContinue(BrownieAAnmiControlor.WATER_WALK);
                } else {
                    return event.setAndContinue(BrownieAAnmiControlor.WATER_IDLE);
                }
            }
            if (isJumpingOrFalling){
                // A rise of more than 0.01 since the last tick plays JUMP. Smaller rises, hovering
                // and drops play JUMPDOWN.
                if (movedY > 0.01) {
                    return event.setAndContinue(BrownieAAnmiControlor.JUMP);
                } else {
                    return event.setAndContinue(BrownieAAnmiControlor.JUMPDOWN);
                }
            }
            if (isMoving) {
                Vec3 look = playerEntity.m_20154_();
                double dot = movedX * look.f_82479_ + movedZ * look.f_82481_;
                
                // Crouching is checked before m_20142_, so a crouched player that also passes
                // m_20142_ still shows CROUCH_WALK.
                if (isCrouching) return event.setAndContinue(BrownieAAnmiControlor.CROUCH_WALK);
                else if (playerEntity.m_20142_()) return event.setAndContinue(BrownieAAnmiControlor.SPRINT);
                else {
                    if (dot < -0.01) return event.setAndContinue(BrownieAAnmiControlor.WALK_BACK);
                    else return event.setAndContinue(BrownieAAnmiControlor.WALK);
                }
            }
            // This is reached only when not moving, so standing crouched loops CROUCH.
            if (isCrouching) return event.setAndContinue(BrownieAAnmiControlor.CROUCH);

            // 兜底：启动状态与站立待机 (Startup, Idle)
            // =========================================================
            return event.setAndContinue(BrownieAAnmiControlor.IDLE);
        }));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }
    
     // Tell how the animation speed should be affected
     @Override
     public double getTick(Object object) {
         // Animation time is wall-clock time in game ticks (50 ms each).
         return System.nanoTime() / 50000000.0;
     }
}
