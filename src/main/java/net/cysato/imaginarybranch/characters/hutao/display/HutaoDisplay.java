/*
 * Decides, on each GeckoLib controller callback, which clip a player's Hutao display plays. For
 * the local player the target name comes from ClientActionStateMachine and is also written into
 * the synced player variables. For everyone else it is read back from those variables. Movement
 * comes from key input or from the difference between two position readings. A fixed priority
 * order then picks a clip: any non-default target, sleep, climb, water, air, moving ground states,
 * crouch, and finally idle. The transition length is set on every call, before the clip is chosen.
 */
package net.cysato.imaginarybranch.characters.hutao.display;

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

/**
 * 动画代理类，实现 GeoAnimatable 与 IPlayerAnimatableProxy，根据玩家状态选择要播放的动画。
 */
public class HutaoDisplay implements IPlayerAnimatableProxy, GeoAnimatable {

    @Override
    public Player getPlayerEntity() {
        return playerEntity;
    }

    @Override
    public void setPlayerEntity(Player player) {
        this.playerEntity = player;
    }

    /**
     * Per-display GeckoLib cache, created from this object and returned by
     * getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /**
     * The controller callback and HutaoModel both re-read this field every frame. A null value
     * stops the controller and makes HutaoModel skip all its bone work.
     */
    public Player playerEntity;

    public HutaoDisplay(Player player) {
        this.playerEntity = player;
    }

    /**
     * 注册主动画控制器 `movement_controller`，每帧由其回调决定当前动画。
     */
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllerRegistrar) {
        // Every choice below runs inside this lambda, so player state is read on each callback
        // rather than once at registration. Each branch returns through event.setAndContinue,
        // which keeps the controller running.
        controllerRegistrar.add(new GeckolibController<>(this, "movement_controller", 3, event -> {//"movement_controller"为控制器名称
            if (playerEntity == null) return PlayState.STOP;

            LazyOptional<ImaginaryBranchModVariables.PlayerVariables> capability = playerEntity.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null);
            ImaginaryBranchModVariables.PlayerVariables vars = capability.orElse(null);
            GeckolibController<HutaoDisplay> controller = (GeckolibController<HutaoDisplay>) event.getController();
            String targetAnim = "";

            // An identity comparison with the client's own player picks the source of truth. For
            // that player the state machine value is copied into vars.anime_state, the same field
            // the else branch reads for other players.
            boolean isLocalPlayer = playerEntity == Minecraft.m_91087_().f_91074_;
            if (isLocalPlayer) {
                targetAnim = ClientActionStateMachine.currentState;// 本地玩家完全信赖 Client 客户端状态机
                if (vars != null) {
                    vars.anime_state = targetAnim;
                }
            } else {
                // When the capability is absent, "default" makes the special-action branch fall
                // through to the movement states.
                targetAnim = (vars != null) ? vars.anime_state : "default";// 其他玩家读取玩家变量中同步的动画状态
            }

            // Per-axis change between the current position and the stored earlier coordinates. X
            // and Z feed the movement test and the facing dot products, while Y is used only for
            // the jump split.
            double movedX = playerEntity.m_20185_() - playerEntity.f_19854_;
            double movedY = playerEntity.m_20186_() - playerEntity.f_19855_;
            double movedZ = playerEntity.m_20189_() - playerEntity.f_19856_;

            // ================= 区分本地玩家与其他玩家的移动判定 =================
            boolean isMoving = false;
            // This check is separate from isLocalPlayer: it needs the level's m_5776_ flag and a
            // LocalPlayer instance. Other players compare squared horizontal movement against
            // 0.00005, so they must move more than about 0.00707 per axis pair. For example, 0.005
            // on both X and Z gives exactly 0.00005, which is not above the threshold, so isMoving
            // stays false.
            if (playerEntity.m_9236_().m_5776_() && playerEntity instanceof LocalPlayer localPlayer) {
                // 【本地玩家】：用 actionLockFrames > 0 判定是否处于动作硬直
                if (ClientActionStateMachine.actionLockFrames > 0) {
                    isMoving = false; // 后摇硬直期间，绝不响应任何方向输入，保持静止！
                } else {
                    // 无硬直时，读取瞬时的 WASD 按键，让腿立刻动起来！
                    isMoving = localPlayer.f_108618_.f_108567_ != 0 || localPlayer.f_108618_.f_108566_ != 0;
                }
            } else {
                // 【其他玩家或服务端】：
                // 这里读不到按键，只能用坐标差值判定是否移动
                isMoving = (movedX * movedX) + (movedZ * movedZ) > 0.00005;
            }
            // ====================================================================

            boolean isJumpingOrFalling = !playerEntity.m_20096_();// 跳跃/下落统一处理
            boolean isCrouching = playerEntity.m_6047_();

            // ================= 动画状态机 =================
            boolean isTargetSpecial = HutaoAnmiControlor.SPECIAL_ANIMS.contains(targetAnim);
            // Stays empty when the controller has no current animation. An empty name is never in
            // SPECIAL_ANIMS, so the first frame counts as not special.
            String currentPlayingAnim = "";
            if (controller.getCurrentAnimation() != null && controller.getCurrentAnimation().animation() != null) {
                currentPlayingAnim = controller.getCurrentAnimation().animation().name();
            }
            boolean isCurrentlySpecial = HutaoAnmiControlor.SPECIAL_ANIMS.contains(currentPlayingAnim);

            // Examples: a target of "attack_2" gives 0 ticks, and "attack_end" playing with target
            // "default" also gives 0. "walk" playing with target "default" gives 3. A target that
            // is neither "default" nor listed still gets 3 ticks, even though the next branch
            // plays it.
            if (isTargetSpecial) {
                controller.setTransition(0);// 执行招式时，直接绝对响应，避免按键延迟
            } else if (isCurrentlySpecial && "default".equals(targetAnim)) {
                controller.setTransition(0);// 招式结束回到 Idle 时，也必须绝对响应，绝不能带残影滑过去！
            } else {
                controller.setTransition(HutaoAnmiControlor.EXIT_TRANSITION_TICKS);
            }
            // =================================================================

            // 1. 特殊动画(技能/普攻/闪避) - 最高优先级
            if (targetAnim != null && !targetAnim.isEmpty() && !"default".equals(targetAnim)) {
                // Plays the named clip once with thenPlay instead of looping it, and builds a new
                // RawAnimation on each call. The test only rejects null, empty and "default", so
                // any name the state machine or synced variable holds reaches this branch, whether
                // listed or not.
                return event.setAndContinue(RawAnimation.begin().thenPlay(targetAnim));
            }

            // 2. 睡眠
            if (playerEntity.m_5803_()) {
                return event.setAndContinue(HutaoAnmiControlor.SLEEP);
            }

            // 攀爬
            if (playerEntity.m_6147_() || (vars != null && vars.March7th_Wall_Climbing)) {
                // Besides the player check, a true March7th_Wall_Climbing in the synced variables
                // also selects the climb loop.
                return event.setAndContinue(HutaoAnmiControlor.CLIMB);
            }

            // This block comes before the airborne check, so while its test holds the JUMP branch
            // is never reached.
            if (playerEntity.m_20072_()) {
                if (playerEntity.m_6069_()) {
                    return event.setAndContinue(HutaoAnmiControlor.SWIM);
                }
                if (isMoving) {
                    Vec3 look = playerEntity.m_20154_();
                    // Horizontal movement dotted with the look vector; a negative value means
                    // moving against the facing. Example: moved (0, 0, -0.2) with look Z of 1
                    // gives -0.2, which is below -0.01, so the backward clip plays.
                    double dotProduct = movedX * look.f_82479_ + movedZ * look.f_82481_;
                    if (dotProduct < -0.01) {
                        return event.setAndContinue(HutaoAnmiControlor.WATER_WALK_BACK);
                    }
                    return event.setAndContinue(HutaoAnmiControlor.WATER_WALK);
                }
                return event.setAndContinue(HutaoAnmiControlor.WATER_IDLE);
            }

            // movedY above 0.01 selects JUMP. Anything else, including hovering at exactly 0,
            // selects JUMPDOWN.
            if (isJumpingOrFalling) {
                if (movedY > 0.01) {
                    return event.setAndContinue(HutaoAnmiControlor.JUMP);// 上升阶段放 jump
                } else {
                    return event.setAndContinue(HutaoAnmiControlor.JUMPDOWN);// 下落或停空阶段放 jumpdown
                }
            }

            if (isMoving) {
                Vec3 look = playerEntity.m_20154_();
                double dotProduct = movedX * look.f_82479_ + movedZ * look.f_82481_;

                // Order matters here: crouching wins over sprinting, and sprinting wins over
                // walking backward. A player flagged as both crouching and sprinting therefore
                // gets CROUCH_WALK.
                if (isCrouching) return event.setAndContinue(HutaoAnmiControlor.CROUCH_WALK);
                if (playerEntity.m_20142_()) return event.setAndContinue(HutaoAnmiControlor.SPRINT);
                if (dotProduct < -0.01) return event.setAndContinue(HutaoAnmiControlor.WALK_BACK);

                return event.setAndContinue(HutaoAnmiControlor.WALK);
            }

            // Reached only when not moving, so a stationary crouch loops CROUCH.
            if (isCrouching) {
                return event.setAndContinue(HutaoAnmiControlor.CROUCH);
            }

            // The local player also lands here during actionLockFrames when nothing else applies,
            // because isMoving is forced false there.
            return event.setAndContinue(HutaoAnmiControlor.IDLE);
        }));
    }

    // =================================================================
    // AnimatableInstanceCache 注册缓存组件
    // =================================================================
    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    /**
     * The argument is ignored, so every display reads the same clock.
     */
    @Override
    public double getTick(Object object) {
        // Returns wall-clock time in game ticks (50 ms each); for example, 1.5e9 ns gives
        // 30.0.
        return System.nanoTime() / 50000000.0;
    }

}
