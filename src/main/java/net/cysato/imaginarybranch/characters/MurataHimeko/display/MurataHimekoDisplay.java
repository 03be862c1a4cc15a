/*
 * Drives this character's GeckoLib animation for one player. A single controller picks a target on
 * each call. An explicit action name wins outright: ClientActionStateMachine.currentState for the
 * local player, or anime_state from a remote player's capability. Otherwise a priority chain of
 * sleep, climb, water, air, movement and rest picks a looping animation from
 * MurataHimekoAnmiControlor. Before choosing, the controller sets its blend length from whether
 * the target or the playing animation is in SPECIAL_ANIMS, and getTick derives timing from system
 * time.
 */
package net.cysato.imaginarybranch.characters.MurataHimeko.display;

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
 * 核心演出类 (The Logic Core)
 */
public class MurataHimekoDisplay implements IPlayerAnimatableProxy, GeoAnimatable {
    // 支持外部工具类赋值的 Getter/Setter
    @Override
    public Player getPlayerEntity() {
        return this.playerEntity;
    }

    @Override
    public void setPlayerEntity(Player player) {
        this.playerEntity = player;
    }

    /**
     * Created once per instance with this object as the animatable; getAnimatableInstanceCache
     * hands it to GeckoLib so per-instance animation state lives here.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /**
     * Public and also set through setPlayerEntity; the controller reads it fresh on each call and
     * returns STOP while it is null.
     */
    public Player playerEntity;

    // 构造函数
    public MurataHimekoDisplay(Player player) {
        this.playerEntity = player;
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // 添加一个名为 "movement_controller" 的控制器
        controllers.add(new GeckolibController<>(this, "movement_controller", 5, event -> {
            if (this.playerEntity == null) return PlayState.STOP;

            Player target = this.playerEntity;
            LazyOptional<ImaginaryBranchModVariables.PlayerVariables> capability = target.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null);
            // vars is null when the capability is absent; later reads then fall back to "default"
            // and skip the wall-climbing flag.
            var vars = capability.orElse(null);
            var controller = (GeckolibController<MurataHimekoDisplay>) event.getController();

            // ================================================================
            // 1. 状态获取阶段 (State Gathering)
            // ================================================================
            String targetAnim = "";
            boolean isLocalPlayer = (target == Minecraft.m_91087_().f_91074_);

            // 客户端优先读取临时状态机，保证攻击动作的瞬时响应
            if (isLocalPlayer) {
                // Reading the client state machine rather than the synced capability lets the
                // local player's attack animation start without waiting for a server round trip.
                targetAnim = ClientActionStateMachine.currentState;
            } else {
                // 远程玩家只读能力包中的服务器状态
                targetAnim = vars != null ? vars.anime_state : "default";
            }

            // 获取物理状态用于后续逻辑分支
            double movedX = target.m_20185_() - target.f_19854_;
            double movedY = target.m_20186_() - target.f_19855_;
            double movedZ = target.m_20189_() - target.f_19856_;

            // 位移判断使用静止阈值，过滤微小抖动
            boolean isMoving = false;

            if (target.m_9236_().m_5776_()) {
                if (target instanceof LocalPlayer) {
                    // While actionLockFrames is positive, the local player counts as still even
                    // with keys held, so the movement chain falls through to idle or crouch
                    // instead of walking.
                    if (ClientActionStateMachine.actionLockFrames > 0) {
                        isMoving = false;
                    } else {
                        LocalPlayer localPlayer = (LocalPlayer) target;

                        // 检查是否有 WASD 输入
                        // 前后轴与左右轴任一不为 0 即视为有输入
                        boolean hasInput = localPlayer.f_108618_.f_108567_ != 0 || localPlayer.f_108618_.f_108566_ != 0;

                        isMoving = hasInput;
                    }
                } else {
                    // 如果是其他真人玩家（非本地），无法获取输入，只能用位移判断
                    isMoving = (movedX * movedX + movedZ * movedZ) > 0.00005;
                }
            } else {
                // 服务端只能依靠位移判断
                isMoving = (movedX * movedX + movedZ * movedZ) > 0.00005;
            }
            boolean isJumpingOrFalling = !target.m_20096_();
            boolean isCrouching = target.m_6047_();

            // ================================================================
            // 2. 过渡参数策略 (Transition Strategy)
            // ================================================================

            // 判断目标状态是否为特殊动作（攻击/闪避等）
            boolean isTargetSpecial = MurataHimekoAnmiControlor.SPECIAL_ANIMS.contains(targetAnim);
            boolean isCurrentlySpecial = false;

            // 安全获取当前正在播放的动画名称
            String currentPlayingAnim = "";
            if (controller.getCurrentAnimation() != null && controller.getCurrentAnimation().animation() != null) {
                currentPlayingAnim = controller.getCurrentAnimation().animation().name();
            }
            isCurrentlySpecial = MurataHimekoAnmiControlor.SPECIAL_ANIMS.contains(currentPlayingAnim);

            // 为下一次播放设置过渡时间 (Transition Length)
            // 逻辑：
            // 1. 如果下一个动画是攻击，设为 0 (瞬间切入，确保操作手感)
            // 2. 如果是从攻击切回 default，也设为 0
            // 3. 其他情况 (走跑跳) 设为正常混合时间 5
            if (isTargetSpecial) {
                // Example: playing attack1 with target "default" gives 0, and playing idle with
                // target "default" gives EXIT_TRANSITION_TICKS, 5. A target that is neither
                // special nor "default" also gets 5.
                controller.setTransition(0);
            } else if (isCurrentlySpecial && "default".equals(targetAnim)) {
                controller.setTransition(0); // 退出攻击动画时，瞬间切回移动 (两边都不平滑混合，避免鬼畜)
            } else {
                controller.setTransition(MurataHimekoAnmiControlor.EXIT_TRANSITION_TICKS);
            }

            // ================================================================
            // 3. 动画播放决策树 (Decision Tree)
            // ================================================================

            // 如果 targetAnim 不为空且不是 default，则作为第一优先级直接返回
            if (targetAnim != null && !targetAnim.isEmpty() && !"default".equals(targetAnim)) {
                // thenPlay plays the named animation once rather than looping it. This branch
                // outranks every physical state below it, sleeping and swimming included.
                return event.setAndContinue(RawAnimation.begin().thenPlay(targetAnim));
            }

            // ========================================================
            // 状态机优先级链
            // ========================================================

            // 1. 特殊状态
            if (target.m_5803_()) return event.setAndContinue(MurataHimekoAnmiControlor.SLEEP);
            // Climbing is also chosen when the capability's March7th_Wall_Climbing flag is set,
            // not only from the player's own m_6147_ check.
            if (target.m_6147_() || (vars != null && vars.March7th_Wall_Climbing))
                return event.setAndContinue(MurataHimekoAnmiControlor.CLIMB);

            // 2. 流体状态
            if (target.m_20072_()) {
                if (target.m_6069_()) return event.setAndContinue(MurataHimekoAnmiControlor.SWIM);

                if (isMoving) {
                    Vec3 look = target.m_20154_();
                    // Only the horizontal parts are used, and a negative dot of motion and look
                    // means moving against the facing. The -0.01 margin keeps near-sideways motion
                    // from flipping to walking back. Example: look z 1 and movedZ -0.2 give -0.2,
                    // so WALK_BACK plays.
                    double dotProduct = (movedX * look.f_82479_) + (movedZ * look.f_82481_);
                    if (dotProduct < -0.01) return event.setAndContinue(MurataHimekoAnmiControlor.WATER_WALK_BACK);
                    return event.setAndContinue(MurataHimekoAnmiControlor.WATER_WALK);
                } else {
                    return event.setAndContinue(MurataHimekoAnmiControlor.WATER_IDLE);
                }
            }

            // 3. 空中状态
            if (isJumpingOrFalling) {
                // Any airborne evaluation with movedY of 0.01 or less, hovering at a jump's peak
                // included, plays JUMPDOWN.
                if (movedY > 0.01) {
                    return event.setAndContinue(MurataHimekoAnmiControlor.JUMP);
                } else {
                    return event.setAndContinue(MurataHimekoAnmiControlor.JUMPDOWN);
                }
            }

            // 4. 移动状态
            if (isMoving) {
                Vec3 look = target.m_20154_();
                double dotProduct = (movedX * look.f_82479_) + (movedZ * look.f_82481_);

                // The order sets priority: crouching beats sprinting, and sprinting beats walking
                // back, so the back check only runs for plain walks.
                if (isCrouching) {
                    return event.setAndContinue(MurataHimekoAnmiControlor.CROUCH_WALK);
                }
                if (target.m_20142_()) {
                    return event.setAndContinue(MurataHimekoAnmiControlor.SPRINT);
                }
                if (dotProduct < -0.01) { // 使用稍微宽松一点的阈值
                    return event.setAndContinue(MurataHimekoAnmiControlor.WALK_BACK);
                }
                return event.setAndContinue(MurataHimekoAnmiControlor.WALK);
            }
            // 5. 静止/蹲下
            if (isCrouching) {
                return event.setAndContinue(MurataHimekoAnmiControlor.CROUCH);
            } else {
                return event.setAndContinue(MurataHimekoAnmiControlor.IDLE);
            }
        }));
    }

    /**
     * 获取实例缓存，供 GeckoLib 内部使用
     */
    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    /**
     * 获取当前 Tick，用于控制动画播放速度和帧
     */
    @Override
    public double getTick(Object object) {
        // 使用系统纳秒时间换算为游戏 Tick（每 Tick 50 毫秒），提供比游戏 Tick 更精细的时间精度
        return (System.nanoTime() / 5e7);
    }
}
