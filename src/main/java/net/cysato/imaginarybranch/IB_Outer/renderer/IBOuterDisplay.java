/*
 * Picks, on every animation frame, which GeckoLib clip a bound player shows. The single controller
 * first reads an action name: ClientActionStateMachine for the local player, the synced
 * anime_state for anyone else. Any non-default action plays once and overrides everything else.
 * With no action, a fixed chain of player checks picks a looping clip, and isMoving plus the
 * position deltas choose between walking, running, backing up, jumping and falling. Every chosen
 * name passes through clip, so the JSON mapping can rename any of them.
 */
package net.cysato.imaginarybranch.IB_Outer.renderer;

import java.util.Map;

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

/**
 * 外部角色的显示对象：把一名玩家绑定到一个 GeckoLib 实例缓存，按与 LeimiDisplay 相同的规则选动画，
 * 动画名先经 behavior/no_attack/default.json 的映射（键为动作名，值为动画文件里的名字），没有映射时用动作名本身。
 */
public class IBOuterDisplay implements IPlayerAnimatableProxy, GeoAnimatable {
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    private final Map<String, String> animMapping;
    /**
     * Public and swappable through setPlayerEntity; the controller rereads it on every frame and
     * returns STOP while it is null.
     */
    public Player playerEntity;

    public IBOuterDisplay(Player player, Map<String, String> animMapping) {
        this.playerEntity = player;
        this.animMapping = animMapping;
    }

    @Override
    public Player getPlayerEntity() {
        return playerEntity;
    }

    @Override
    public void setPlayerEntity(Player player) {
        this.playerEntity = player;
    }

    /**
     * For example, with a mapping from idle to stand_idle, clip("idle") gives "stand_idle", while
     * clip("walk") falls back to "walk".
     */
    private String clip(String action) {
        return animMapping.getOrDefault(action, action);
    }

    private RawAnimation loop(String action) {
        return RawAnimation.begin().thenLoop(clip(action));
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        controllers.add(new GeckolibController<>(this, "movement_controller", 5, (event) -> {
            if (playerEntity == null) return PlayState.STOP;
            // Null when the capability is absent; every later read of vars checks for that first.
            ImaginaryBranchModVariables.PlayerVariables vars =
                    playerEntity.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);

            // The local player reads the client state machine; other players use the synced anime_state.
            String targetAnim = playerEntity == Minecraft.m_91087_().f_91074_
                    ? ClientActionStateMachine.currentState
                    : (vars != null ? vars.anime_state : "default");

            double movedX = playerEntity.m_20185_() - playerEntity.f_19854_;
            double movedY = playerEntity.m_20186_() - playerEntity.f_19855_;
            double movedZ = playerEntity.m_20189_() - playerEntity.f_19856_;

            boolean isMoving;
            // The local client player is judged by its input fields rather than by position, and
            // counts as still while actionLockFrames is above zero; any other player falls through
            // to the position test below.
            if (playerEntity.m_9236_().m_5776_() && playerEntity instanceof LocalPlayer localPlayer) {
                isMoving = ClientActionStateMachine.actionLockFrames <= 0
                        && (localPlayer.f_108618_.f_108567_ != 0.0F || localPlayer.f_108618_.f_108566_ != 0.0F);
            } else {
                // Uses squared horizontal displacement only, so falling alone never counts as
                // moving; the threshold matches a speed of about 0.0071 per tick.
                isMoving = (movedX * movedX + movedZ * movedZ) > 0.00005D;
            }
            boolean isCrouching = playerEntity.m_6047_();
            boolean isDefault = targetAnim == null || targetAnim.isEmpty() || "default".equals(targetAnim);
            // Actions switch in with no blend; movement clips blend over 5 ticks.
            ((GeckolibController<IBOuterDisplay>) event.getController()).setTransition(isDefault ? 5 : 0);

            // The checks run in priority order and the first match wins, so an action hides the
            // sleeping, climbing, water and air states.
            if (!isDefault) {
                return event.setAndContinue(RawAnimation.begin().thenPlay(clip(targetAnim)));
            } else if (playerEntity.m_5803_()) {
                return event.setAndContinue(loop("sleep"));
            } else if (playerEntity.m_6147_() || (vars != null && vars.March7th_Wall_Climbing)) {
                return event.setAndContinue(loop("climb"));
            } else if (playerEntity.m_20072_()) {
                if (playerEntity.m_6069_()) return event.setAndContinue(loop("swim"));
                return event.setAndContinue(loop(isMoving ? "water_walk" : "water_idle"));
            } else if (!playerEntity.m_20096_()) {
                // For example, movedY 0.05 picks jump, while 0 or -0.2 picks fall.
                return event.setAndContinue(loop(movedY > 0.01 ? "jump" : "fall"));
            } else if (isMoving) {
                Vec3 look = playerEntity.m_20154_();
                // Horizontal dot product of motion and look direction: with look (0, 0, 1) and
                // motion (0, 0, -0.1) it is -0.1, which gives walk_back unless crouching or
                // m_20142_ is matched first.
                double dotProduct = movedX * look.f_82479_ + movedZ * look.f_82481_;
                if (isCrouching) return event.setAndContinue(loop("crouch_walk"));
                else if (playerEntity.m_20142_()) return event.setAndContinue(loop("run"));
                else if (dotProduct < -0.01) return event.setAndContinue(loop("walk_back"));
                else return event.setAndContinue(loop("walk"));
            } else if (isCrouching) {
                return event.setAndContinue(loop("crouch"));
            }
            return event.setAndContinue(loop("idle"));
        }));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    @Override
    public double getTick(Object object) {
        // Wall-clock milliseconds divided by 50, which gives 20 ticks per second whatever the
        // argument; one real second advances it by 20.
        return System.nanoTime() / 1E06 / 50d;
    }
}
