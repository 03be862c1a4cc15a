/*
 * Shared animation constants for the character. They hold the list of action animation names that
 * the display and model treat specially, the blend length used for other changes, and prebuilt
 * looping animations for ordinary movement states.
 */
package net.cysato.imaginarybranch.characters.zhao.display;

import java.util.Arrays;
import java.util.List;

import software.bernie.geckolib.core.animation.RawAnimation;

public class ZhaoAnmiControlor {
    /**
     * Names here get a zero-tick transition in ZhaoDisplay, disable head tracking in ZhaoModel and
     * are handed to SmartTransitionHandler; "heavy_attack" and "heavy_attack_end" are not listed,
     * so they blend with the normal transition.
     */
    public static final List<String> SPECIAL_ANIMS = Arrays.asList(
            "sprint_outro", "sprint_attack", "attack_1", "attack_2", "attack_3", "attack_4", "attack_5",
            "skill_no_energy", "skill_no_energy_2", "skill_energy", "dodge", "dodge_2", "dodge_back", "dodge_back_2", "block_success", "block_attack", "final"
    );

    /**
     * Blend length ZhaoDisplay uses whenever neither the target nor the current animation triggers
     * a zero-tick cut.
     */
    public static final int EXIT_TRANSITION_TICKS = 5;

    /**
     * Each of these loops until the controller returns a different animation.
     */
    public static final RawAnimation IDLE = RawAnimation.begin().thenLoop("idle");
    public static final RawAnimation WALK = RawAnimation.begin().thenLoop("walk");
    public static final RawAnimation SPRINT = RawAnimation.begin().thenLoop("sprint");
    public static final RawAnimation WALK_BACK = RawAnimation.begin().thenLoop("walk_back");
    public static final RawAnimation CROUCH = RawAnimation.begin().thenLoop("crouch");
    public static final RawAnimation CROUCH_WALK = RawAnimation.begin().thenLoop("crouch_walk");
    public static final RawAnimation SLEEP = RawAnimation.begin().thenLoop("sleep");
    public static final RawAnimation CLIMB = RawAnimation.begin().thenLoop("climb");
    /**
     * The idle-in-water animation is named "water", not "water_idle".
     */
    public static final RawAnimation WATER_IDLE = RawAnimation.begin().thenLoop("water");
    public static final RawAnimation WATER_WALK = RawAnimation.begin().thenLoop("water_walk");
    public static final RawAnimation WATER_WALK_BACK = RawAnimation.begin().thenLoop("water_walk_back");
    public static final RawAnimation SWIM = RawAnimation.begin().thenLoop("swim");
    public static final RawAnimation JUMP = RawAnimation.begin().thenLoop("jump");
    public static final RawAnimation JUMPDOWN = RawAnimation.begin().thenLoop("jump_down");
}
