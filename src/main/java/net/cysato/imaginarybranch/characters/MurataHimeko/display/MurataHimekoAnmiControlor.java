/*
 * Shared animation constants for this character. SPECIAL_ANIMS names the action animations that
 * get instant transitions in the display controller and that turn off head tracking in the model.
 * The RawAnimation fields are the looping fallbacks the controller chooses for movement states.
 */
package net.cysato.imaginarybranch.characters.MurataHimeko.display;

import java.util.Arrays;
import java.util.List;

import software.bernie.geckolib.core.animation.RawAnimation;

/**
 * 动画状态机 (Animation Controller)
 */
public class MurataHimekoAnmiControlor {
    // 特殊动画列表，用于控制状态机在 攻击/技能/闪避 等动作后的恢复逻辑
    public static final List<String> SPECIAL_ANIMS = Arrays.asList(
            "attack1", "attack2", "attack3",
            "san_lian_zhan", "skill3", "dash_attack",
            "skill_energy", "skill_energy_continue", "skill_no_energy",
            "dodge_front", "dodge_back", "dodge_left", "dodge_right",
            "block_new", "block_new_2", "block_new_success", "block_fight_back",
            "final"
    );
    /**
     * Blend length given to setTransition whenever the target animation is not special and the
     * change is not a special animation returning to "default".
     */
    public static final int EXIT_TRANSITION_TICKS = 5;

    // 预定义的原始动画对象
    public static final RawAnimation IDLE = RawAnimation.begin().thenLoop("idle");
    /**
     * Only IDLE loops "idle"; WALK and every state below it loop the same "walk" animation, so all
     * of them look identical in play.
     */
    public static final RawAnimation WALK = RawAnimation.begin().thenLoop("walk");
    public static final RawAnimation SPRINT = RawAnimation.begin().thenLoop("walk");
    public static final RawAnimation WALK_BACK = RawAnimation.begin().thenLoop("walk");
    public static final RawAnimation CROUCH = RawAnimation.begin().thenLoop("walk");
    public static final RawAnimation CROUCH_WALK = RawAnimation.begin().thenLoop("walk");
    public static final RawAnimation SLEEP = RawAnimation.begin().thenLoop("walk");
    public static final RawAnimation CLIMB = RawAnimation.begin().thenLoop("walk");
    public static final RawAnimation WATER_IDLE = RawAnimation.begin().thenLoop("walk");
    public static final RawAnimation WATER_WALK = RawAnimation.begin().thenLoop("walk");
    public static final RawAnimation WATER_WALK_BACK = RawAnimation.begin().thenLoop("walk");
    public static final RawAnimation SWIM = RawAnimation.begin().thenLoop("walk");
    public static final RawAnimation JUMP = RawAnimation.begin().thenLoop("walk");
    public static final RawAnimation JUMPDOWN = RawAnimation.begin().thenLoop("walk");


}
