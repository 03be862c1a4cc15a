/*
 * Drives the GeckoLib animation for one player shown as this character through a single controller
 * that picks a clip each frame. The clip name comes from ClientActionStateMachine.currentState for
 * the local player, and from the synced capability's anime_state for other players. Any non-empty
 * name other than "default" is played once. Otherwise a fallback chain chooses a looping clip for
 * sleeping, climbing, water, air, ground movement or crouching. The transition length is set each
 * frame from whether the target or the playing clip is in SPECIAL_ANIMS.
 */
package net.cysato.imaginarybranch.characters.miyabi.display;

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

public class MiyabiDisplay implements IPlayerAnimatableProxy, GeoAnimatable {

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
     * Besides setPlayerEntity, this field is read directly by MiyabiModel. While it is null, the
     * controller returns STOP and the model skips head rotation.
     */
    public Player playerEntity;

    public MiyabiDisplay(Player player) {
        this.playerEntity = player;
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The lambda runs on every animation update. Every path except the null-player check ends
        // in setAndContinue.
        controllers.add(new GeckolibController<>(this, "movement_controller", 5, event -> {
            if (this.playerEntity == null) return PlayState.STOP;

            // 1. 获取能力数据
            LazyOptional<ImaginaryBranchModVariables.PlayerVariables> capability = 
                this.playerEntity.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null);
            // vars is null when the capability is absent. A remote player then gets "default", and
            // the climbing check ignores the March7th_Wall_Climbing flag.
            ImaginaryBranchModVariables.PlayerVariables vars = capability.orElse(null);

            @SuppressWarnings("unchecked")
            GeckolibController<MiyabiDisplay> controller = (GeckolibController<MiyabiDisplay>) event.getController();

            // 2. 决策：我们想要播放什么？
            String targetAnim = "";
            // This is a reference comparison, so only the exact local player object reads the
            // client state machine.
            boolean isLocalPlayer = (this.playerEntity == Minecraft.m_91087_().f_91074_);

            if (isLocalPlayer) {
                // 本地玩家：使用客户端状态机的当前状态
                targetAnim = ClientActionStateMachine.currentState;
            } else {
                // 远程玩家：使用服务端同步的 Capability 数据
                targetAnim = (vars != null) ? vars.anime_state : "default";
            }

            // 计算速度
            double mx = this.playerEntity.m_20185_() - this.playerEntity.f_19854_;
            // These are per-axis deltas. my only splits jump from fall, while mx and mz feed the
            // moving test for non-local players and the facing dot products.
            double my = this.playerEntity.m_20186_() - this.playerEntity.f_19855_;
            double mz = this.playerEntity.m_20189_() - this.playerEntity.f_19856_;
            
            boolean isMoving;
            // For the local player, movement follows the two input fields being non-zero, not
            // displacement. While actionLockFrames is above 0, movement is forced off so an
            // action's recovery never shows walk or run. Remote players use squared horizontal
            // displacement against 0.00005: a delta of 0.005 on x gives 0.000025 (still), while
            // 0.01 gives 0.0001 (moving).
            if (this.playerEntity.m_9236_().m_5776_() && this.playerEntity instanceof LocalPlayer lp) {
               // 本地玩家且在客户端：如果动作处于后摇锁定状态，视为静止，禁止播放走路/跑步
               if (ClientActionStateMachine.actionLockFrames > 0) {
                   isMoving = false;
               } else {
                   isMoving = lp.f_108618_.f_108567_ != 0 || lp.f_108618_.f_108566_ != 0;
               }
            } else {
               // 远程玩家或服务端：通过位移判断
               isMoving = (mx*mx + mz*mz) > 0.00005;
            }

            boolean isAirborne = !this.playerEntity.m_20096_();
            boolean isSneaking = this.playerEntity.m_6047_();

            // --- 2.1. 状态过滤逻辑 ---
            boolean isTargetSpecial = MiyabiAnmiControlor.SPECIAL_ANIMS.contains(targetAnim);
            // This stays "" when nothing is playing, and "" is not in SPECIAL_ANIMS, so that case
            // counts as not special.
            String currentPlayingAnim = "";
            if (controller.getCurrentAnimation() != null && controller.getCurrentAnimation().animation() != null) {
                currentPlayingAnim = controller.getCurrentAnimation().animation().name();
            }
            boolean isCurrentlySpecial = MiyabiAnmiControlor.SPECIAL_ANIMS.contains(currentPlayingAnim);

            // For example, target "attack_1" gives 0. Playing "attack_3" with target "default"
            // gives 0. Target "default" while "walk" plays gives 5. A non-default name missing
            // from SPECIAL_ANIMS also gives 5.
            if (isTargetSpecial) {
                // 进入技能：插值设为 0
                controller.setTransition(0);
            } else if (isCurrentlySpecial && "default".equals(targetAnim)) {
                // 技能退出：插值同样设为 0
                controller.setTransition(0); 
            } else {
                // 常规行走/待机：保持 5 帧
                controller.setTransition(MiyabiAnmiControlor.EXIT_TRANSITION_TICKS);
            }

            // --- 3. 执行播放 ---
            if (targetAnim != null && !targetAnim.isEmpty() && !"default".equals(targetAnim)) {
                return event.setAndContinue(RawAnimation.begin().thenPlay(targetAnim));
            }

            // --- 保底：基础移动状态 ---
            if (this.playerEntity.m_5803_()) {
                return event.setAndContinue(MiyabiAnmiControlor.SLEEP);
            } else if (this.playerEntity.m_6147_() || (vars != null && vars.March7th_Wall_Climbing)) {
                return event.setAndContinue(MiyabiAnmiControlor.CLIMB);
            } else if (this.playerEntity.m_20072_()) {
                if (this.playerEntity.m_6069_()) {
                    return event.setAndContinue(MiyabiAnmiControlor.SWIM);
                } else if (isMoving) {
                    Vec3 look = this.playerEntity.m_20154_();
                    // The dot uses the look vector's f_82479_ and f_82481_ components. With mx =
                    // -0.1 and f_82479_ = 1, dot = -0.1 < -0.01, so the back-walk clip plays.
                    double dot = mx * look.f_82479_ + mz * look.f_82481_;
                    if (dot < -0.01) return event.setAndContinue(MiyabiAnmiControlor.WATER_WALK_BACK);
                    return event.setAndContinue(MiyabiAnmiControlor.WATER_WALK);
                } else {
                    return event.setAndContinue(MiyabiAnmiControlor.WATER_IDLE);
                }
            } else if (isAirborne) {
                // Only a rise above 0.01 per tick counts as jumping, so the apex and slow rises
                // already show jump_down.
                if (my > 0.01){
                    return event.setAndContinue(MiyabiAnmiControlor.JUMP);
                } else {
                    return event.setAndContinue(MiyabiAnmiControlor.JUMPDOWN);
                }
            } else if (isMoving) {
                Vec3 look = this.playerEntity.m_20154_();
                double dot = mx * look.f_82479_ + mz * look.f_82481_;

                // Sneaking beats sprinting, and sprinting beats walking backward, so moving
                // backward with the sprint flag set still plays "run".
                if (isSneaking) {
                    return event.setAndContinue(MiyabiAnmiControlor.CROUCH_WALK);
                } else if (this.playerEntity.m_20142_()) {
                    return event.setAndContinue(MiyabiAnmiControlor.SPRINT);
                } else if (dot < -0.01) {
                    return event.setAndContinue(MiyabiAnmiControlor.WALK_BACK);
                }
                return event.setAndContinue(MiyabiAnmiControlor.WALK);
            } else {
                if (isSneaking) return event.setAndContinue(MiyabiAnmiControlor.CROUCH);
                return event.setAndContinue(MiyabiAnmiControlor.IDLE);
            }
        }));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    /**
     * The value is in 50 ms game-tick units, so 2.5e9 ns reads as 50.0. The tick follows the wall
     * clock rather than the game's tick counter.
     */
    @Override
    public double getTick(Object object) {
        // 使用系统纳秒实现无视游戏暂停(Esc界面)的平滑动画采样
        return System.nanoTime() / 5e7;
    }
}
