/*
 * Holds the shared animation constants for the Alice display: a list of special animation names,
 * an exit transition length in ticks, and looping RawAnimation presets. AliceDisplay's controller
 * reads the list to choose between zero-tick and EXIT_TRANSITION_TICKS transitions. It falls back
 * to the presets when no action animation is requested. AliceModel uses the same list to skip head
 * rotation and to build its SmartTransitionHandler.
 */
package net.cysato.imaginarybranch.characters.alice.display;

import java.util.Arrays;
import java.util.List;

import software.bernie.geckolib.core.animation.RawAnimation;

public class AliceAnmiControlor {
    // 白名单，记录需要丝滑过渡的特殊动画
    public static final List<String> SPECIAL_ANIMS = Arrays.asList(
            "sprint_outro",
            "sprint_attack",
            "attack_1", "attack_1_end",
            "attack_2", "attack_2_end",
            "attack_3", "attack_3_end",
            "attack_4", "attack_4_end",
            "attack_5", "attack_5_end",
            "attack_5_enhanced", "attack_5_enhanced_end",
            "skill_no_energy", "skill_no_energy_end",
            "skill_energy_follow", "skill_energy_follow_end",
            "skill_energy", "skill_energy_end",
            "dodge_front",
            "dodge_back_1",
            "dodge_back_2",
            "block_success",
            "block_attack",
            "final",
            "heavy_aim_start",
            "heavy_3_bean",
            "heavy_2_bean",
            "heavy_1_bean",
            "heavy_end_1", "heavy_end_2", "heavy_end_unknow",
            "parry_start", "parry_success", "parry_success_end",
            "counter","counter_end" // 反击补充
            );


    // 退出过渡时长（tick）
    public static final int EXIT_TRANSITION_TICKS = 5;

    /**
     * Each preset loops its named clip through thenLoop, and AliceDisplay returns one of them only
     * when the requested action name is null, empty or "default".
     */
    public static final RawAnimation IDLE = RawAnimation.begin().thenLoop("idle");
    public static final RawAnimation WALK = RawAnimation.begin().thenLoop("walk");
    public static final RawAnimation SPRINT = RawAnimation.begin().thenLoop("run");
    public static final RawAnimation WALK_BACK = RawAnimation.begin().thenLoop("walk_back");
    public static final RawAnimation CROUCH = RawAnimation.begin().thenLoop("sneaking");
    public static final RawAnimation CROUCH_WALK = RawAnimation.begin().thenLoop("sneak");
    public static final RawAnimation SLEEP = RawAnimation.begin().thenLoop("sleep");
    public static final RawAnimation CLIMB = RawAnimation.begin().thenLoop("climb");
    public static final RawAnimation WATER_IDLE = RawAnimation.begin().thenLoop("water");
    public static final RawAnimation WATER_WALK = RawAnimation.begin().thenLoop("water_walk");
    public static final RawAnimation WATER_WALK_BACK = RawAnimation.begin().thenLoop("water_walk_back");
    public static final RawAnimation SWIM = RawAnimation.begin().thenLoop("swim");
    /**
     * JUMP and JUMPDOWN loop as well, so each holds until the airborne branch in AliceDisplay
     * switches between them on vertical movement.
     */
    public static final RawAnimation JUMP = RawAnimation.begin().thenLoop("jump");
    public static final RawAnimation JUMPDOWN = RawAnimation.begin().thenLoop("jump_down");
}
