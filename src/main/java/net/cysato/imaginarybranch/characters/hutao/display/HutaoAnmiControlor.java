/*
 * Holds the animation constants that HutaoDisplay and HutaoModel share. These are the names
 * treated as special actions, the transition length used outside them, and one looping
 * RawAnimation for each ordinary movement state.
 */
package net.cysato.imaginarybranch.characters.hutao.display;

import java.util.Arrays;
import java.util.List;

import software.bernie.geckolib.core.animation.RawAnimation;

/**
 * 动画常量：特殊动作列表、过渡时长与各状态对应的动画
 */
public class HutaoAnmiControlor {

    /**
     * Names are matched exactly, so a clip renamed in the animation file must be renamed here too.
     * Membership gives a zero-tick switch into or out of an action, blocks head tracking while one
     * plays, and is the set passed to SmartTransitionHandler.
     */
    public static final List<String> SPECIAL_ANIMS = Arrays.asList(
            "sprint_outro", "sprint_attack", "attack_1", "attack_2",
            "attack_3", "attack_4", "attack_5", "attack_6", "attack_end",
            "skill", "sp_attack", "sp_attack2", "dodge", "dodge2", "block",
            "block_success", "ult"
    );

    /**
     * HutaoDisplay uses this value whenever neither the target nor an outgoing special action
     * forces a zero-tick switch.
     */
    public static final int EXIT_TRANSITION_TICKS = 3;// 3tick平滑 防止动作切换过于突兀

    public static final RawAnimation IDLE = RawAnimation.begin().thenLoop("idle");
    public static final RawAnimation WALK = RawAnimation.begin().thenLoop("walk");
    public static final RawAnimation SPRINT = RawAnimation.begin().thenLoop("run");
    public static final RawAnimation WALK_BACK = RawAnimation.begin().thenLoop("walk");
    public static final RawAnimation CROUCH = RawAnimation.begin().thenLoop("sneaking");
    public static final RawAnimation CROUCH_WALK = RawAnimation.begin().thenLoop("sneak");
    public static final RawAnimation SLEEP = RawAnimation.begin().thenLoop("sleep");
    public static final RawAnimation CLIMB = RawAnimation.begin().thenLoop("ladder_up");
    public static final RawAnimation WATER_IDLE = RawAnimation.begin().thenLoop("swim_stand");
    public static final RawAnimation WATER_WALK = RawAnimation.begin().thenLoop("water_walk_back");
    public static final RawAnimation WATER_WALK_BACK = RawAnimation.begin().thenLoop("water_walk_back");
    public static final RawAnimation SWIM = RawAnimation.begin().thenLoop("swim");
    public static final RawAnimation JUMP = RawAnimation.begin().thenLoop("jump");
    public static final RawAnimation JUMPDOWN = RawAnimation.begin().thenLoop("jump");
}
