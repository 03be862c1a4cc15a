/*
 * Drives Bailu's GeckoLib animation for one player through a single controller callback that picks
 * a clip on every evaluation. For the local player the callback reads
 * ClientActionStateMachine.currentState and writes it into the capability field anime_state. For
 * other players it reads that field instead. Any non-empty state other than "default" is played
 * directly. Otherwise a loop is derived from sleep, climbing, water, air and movement status in a
 * fixed priority. The transition length is set before the choice: zero for special clips, four
 * ticks otherwise.
 */
package net.cysato.imaginarybranch.characters.bailu.display;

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

public class BailuDisplay implements IPlayerAnimatableProxy, GeoAnimatable {
    @Override
    public Player getPlayerEntity() { return this.playerEntity; }
    @Override
    public void setPlayerEntity(Player player) { this.playerEntity = player; }
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /**
     * Public and replaceable through setPlayerEntity; a null value makes the controller stop
     * instead of choosing a clip.
     */
    public Player playerEntity;

    public BailuDisplay(Player player) {
        this.playerEntity = player;
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // --- 1. 移动控制器 (通用移动、技能、闪避等) ---
        controllers.add(new GeckolibController<>(this, "movement_controller", 4, event -> {
            if (this.playerEntity == null) return PlayState.STOP;

            // 1️⃣ 获取底层数据仓库
            LazyOptional<ImaginaryBranchModVariables.PlayerVariables> capability = this.playerEntity.getCapability(
                    ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null);
            // vars is null when the capability is absent; every later use checks this, and a
            // remote player then falls back to "default".
            ImaginaryBranchModVariables.PlayerVariables vars = capability.orElse(null);

            GeckolibController<BailuDisplay> controller = (GeckolibController<BailuDisplay>) event.getController();
            String targetAnim = "";

            // 2️⃣ 决定动画要播什么
            boolean isLocalPlayer = (this.playerEntity == Minecraft.m_91087_().f_91074_);

            if (isLocalPlayer) {
                // 本地玩家：直接读取状态机的文本指令，并同步给数据仓库以便打包发送
                targetAnim = ClientActionStateMachine.currentState;
                if (vars != null) {
                    vars.anime_state = targetAnim;
                }
            } else {
                // 其他玩家 / 队友 / NPC：去数据仓库读取服务器分发过来的同步动作
                targetAnim = (vars != null) ? vars.anime_state : "default";
            }

            // 3️⃣ 环境探测 (决定我们该选什么基础循环动画)
            double movedX = this.playerEntity.m_20185_() - this.playerEntity.f_19854_;
            double movedY = this.playerEntity.m_20186_() - this.playerEntity.f_19855_;
            double movedZ = this.playerEntity.m_20189_() - this.playerEntity.f_19856_;

            boolean isMoving;
            // 精准判定本地玩家的键盘输入与位移
            if (this.playerEntity.m_9236_().m_5776_() && this.playerEntity instanceof LocalPlayer lp) {
                // 如果动作被锁死（比如攻击时按了WASD），强制站立！
                if (ClientActionStateMachine.actionLockFrames > 0) {
                    isMoving = false;
                } else {
                    // 没被锁死，才去读取键盘真实输入
                    isMoving = lp.f_108618_.f_108567_ != 0 || lp.f_108618_.f_108566_ != 0;
                }
            } else {
                // 对于队友或NPC，还是看实体位置偏移量
                double horizontalMoved = movedX * movedX + movedZ * movedZ;
                // The threshold applies to squared horizontal movement: 0.005 in X gives 0.000025
                // and counts as still, while 0.01 gives 0.0001 and counts as moving, so the
                // cut-off is about 0.007 blocks.
                isMoving = horizontalMoved > 0.00005;
            }

            boolean isJumpingOrFalling = !this.playerEntity.m_20096_();
            boolean isCrouching = this.playerEntity.m_6047_();

            // Membership is an exact string match, so a name missing from the list gets the normal
            // 4-tick blend.
            boolean isTargetSpecial = BailuAnmiControlor.SPECIAL_ANIMS.contains(targetAnim);

            String currentPlayingAnim = "";
            // currentPlayingAnim stays "" when nothing is playing, and "" is not in SPECIAL_ANIMS.
            if (controller.getCurrentAnimation() != null && controller.getCurrentAnimation().animation() != null) {
                currentPlayingAnim = controller.getCurrentAnimation().animation().name();
            }
            boolean isCurrentlySpecial = BailuAnmiControlor.SPECIAL_ANIMS.contains(currentPlayingAnim);

            // 4️⃣ 动作过渡护盾
            if (isTargetSpecial) {
                controller.setTransition(0);
            } else {
                // Leaving a special clip for "default" also cuts instantly. A non-special explicit
                // state, or a switch between ordinary loops, gets the 4-tick blend.
                if (isCurrentlySpecial && "default".equals(targetAnim)) {
                    controller.setTransition(0);
                } else {
                    // 正常平滑过渡
                    controller.setTransition(BailuAnmiControlor.EXIT_TRANSITION_TICKS);
                }
            }

            // 5️⃣ 👑 最终渲染裁决 (状态机模式)
            // 🌟 只要服务器/状态机下发了除 default 的明确指令，直接最高优先级播放！
            if (targetAnim != null && !targetAnim.isEmpty() && !"default".equals(targetAnim)) {
                    // Any explicit name wins over every environment check, even one not in
                    // SPECIAL_ANIMS. thenPlay builds a fresh play-once animation on each
                    // evaluation. The null test matters for remote players, whose anime_state
                    // comes from vars.
                    return event.setAndContinue(RawAnimation.begin().thenPlay(targetAnim));
            } else {
                // === 只有当 targetAnim 是 "default" 时，才执行原版的环境模拟 ===
                if (this.playerEntity.m_5803_()) {
                    return event.setAndContinue(BailuAnmiControlor.SLEEP);
                }

                // Climbing is shown either from the entity's own check or from the
                // March7th_Wall_Climbing flag in vars.
                if (this.playerEntity.m_6147_() || (vars != null && vars.March7th_Wall_Climbing)) {
                    return event.setAndContinue(BailuAnmiControlor.CLIMB);
                }

                // The water branch comes before the airborne branch, so a player in water never
                // gets the fly clips.
                if (this.playerEntity.m_20072_()) {
                    if (this.playerEntity.m_6069_()) {
                        return event.setAndContinue(BailuAnmiControlor.SWIM);
                    } else if (isMoving) {
                        Vec3 look = this.playerEntity.m_20154_();
                        // The dot product of horizontal movement with the look vector turns
                        // negative when moving against the facing: looking along +Z and moving
                        // -0.2 in Z gives -0.2, which is below -0.01, so the backward clip plays.
                        double dot = movedX * look.f_82479_ + movedZ * look.f_82481_;
                        if (dot < -0.01) {
                            return event.setAndContinue(BailuAnmiControlor.WATER_WALK_BACK);
                        } else {
                            return event.setAndContinue(BailuAnmiControlor.WATER_WALK);
                        }
                    } else {
                        return event.setAndContinue(BailuAnmiControlor.WATER_IDLE);
                    }
                }

                if (isJumpingOrFalling) {
                    // Only a rise above 0.01 counts as jumping; smaller upward motion, no vertical
                    // motion and descent all pick JUMPDOWN.
                    if (movedY > 0.01) {
                        return event.setAndContinue(BailuAnmiControlor.JUMP);
                    } else {
                        return event.setAndContinue(BailuAnmiControlor.JUMPDOWN);
                    }
                }

                if (isMoving) {
                    Vec3 look = this.playerEntity.m_20154_();
                    double dot = movedX * look.f_82479_ + movedZ * look.f_82481_;

                    // 【核心细节1】：潜行是修饰符，保持最高简洁优先级
                    if (isCrouching) {
                        // Priority while moving is crouch, then sprint, then backward, then
                        // forward, so crouch-sprinting shows CROUCH_WALK.
                        return event.setAndContinue(BailuAnmiControlor.CROUCH_WALK);
                    }
                    // 【核心细节2】：跑步独立控制，最高优先级
                    else if (this.playerEntity.m_20142_()) {
                        return event.setAndContinue(BailuAnmiControlor.SPRINT);
                    }
                    else if (dot < -0.01) {
                        return event.setAndContinue(BailuAnmiControlor.WALK_BACK);
                    } else {
                        return event.setAndContinue(BailuAnmiControlor.WALK);
                    }
                } else {
                    // With no movement, crouching still picks CROUCH before IDLE.
                    if (isCrouching) {
                        return event.setAndContinue(BailuAnmiControlor.CROUCH);
                    } else {
                        return event.setAndContinue(BailuAnmiControlor.IDLE);
                    }
                }
            }
        }));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    @Override
    public double getTick(Object object) {
        // Returns game ticks (50 ms each) from System.nanoTime: a steady clock that ignores the
        // argument and the game tick count.
        return (System.nanoTime()) / 1000000.0 / 50.0;
    }
}
