/*
 * Holds the shared animation constants for March 7th: the names treated as special action
 * animations, the standard blend time, and one prebuilt RawAnimation per movement state.
 * March7thDisplay picks among these constants each frame. March7thModel uses the same name list
 * for head tracking and exit transitions. Every state loops except ATTACKED, which plays once.
 */
package net.cysato.imaginarybranch.characters.March7th.display;

import java.util.Arrays;
import java.util.List;

import software.bernie.geckolib.core.animation.RawAnimation;

/**
 * A name in SPECIAL_ANIMS gets a zero-tick blend in March7thDisplay and turns off head tracking in
 * March7thModel, and the list is also handed to its SmartTransitionHandler. Arrays.asList gives a
 * fixed-size list, so names cannot be added at runtime, and contains checks are linear.
 */
public class March7thAnmiControlor {

    // 受保护动画名单
    public static final List<String> SPECIAL_ANIMS = Arrays.asList(
            "attacked", "death", "attack_all", "attack_all2",
            "attack_1", "attack_2", "attack_3", "attack_4",
            "skill", "skill_2", "final"
    );

    // 标准过渡时间：3 ticks = 0.15 秒
    public static final int EXIT_TRANSITION_TICKS = 3;

    // ================= 状态树 =================
    public static final RawAnimation IDLE = RawAnimation.begin().thenLoop("idle");
    /**
     * Every state animation here is built once and shared, since the controller reuses the same
     * RawAnimation object each frame.
     */
    public static final RawAnimation WALK = RawAnimation.begin().thenLoop("walk");
    public static final RawAnimation SPRINT = RawAnimation.begin().thenLoop("sprint");
    public static final RawAnimation WALK_BACK = RawAnimation.begin().thenLoop("walk_back");
    public static final RawAnimation CROUCH = RawAnimation.begin().thenLoop("crouch");
    public static final RawAnimation CROUCH_WALK = RawAnimation.begin().thenLoop("crouch_walk");
    public static final RawAnimation SLEEP = RawAnimation.begin().thenLoop("sleep");
    public static final RawAnimation SIT = RawAnimation.begin().thenLoop("sit");
    public static final RawAnimation CLIMB = RawAnimation.begin().thenLoop("climb_up");
    public static final RawAnimation CLIMB_IDLE = RawAnimation.begin().thenLoop("climb_stay");
    public static final RawAnimation LADDER_DOWN = RawAnimation.begin().thenLoop("ladder_down");
    public static final RawAnimation WATER_IDLE = RawAnimation.begin().thenLoop("water");
    public static final RawAnimation WATER_WALK = RawAnimation.begin().thenLoop("water_walk");
    public static final RawAnimation WATER_WALK_BACK = RawAnimation.begin().thenLoop("water_walk_back");
    public static final RawAnimation SWIM = RawAnimation.begin().thenLoop("swim");

    /**
     * JUMP and JUMPDOWN loop like the ground states, so a long rise or fall repeats the same clip
     * until the display picks another state.
     */
    public static final RawAnimation JUMP = RawAnimation.begin().thenLoop("jump");
    public static final RawAnimation JUMPDOWN = RawAnimation.begin().thenLoop("jump_down");

    // ================= 受击反应 =================
    public static final RawAnimation ATTACKED = RawAnimation.begin().thenPlay("attacked");
}
