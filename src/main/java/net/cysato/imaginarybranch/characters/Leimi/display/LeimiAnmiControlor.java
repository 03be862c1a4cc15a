/*
 * Shared animation constants for the Leimi display and model. SPECIAL_ANIMS lists the action clips
 * that switch transitions to instant and stop head tracking. The other fields are looping
 * RawAnimations for each movement state, plus the transition length used between ordinary states.
 * Sleep, climb, water idle and water walk all reuse the "idle" clip.
 */
package net.cysato.imaginarybranch.characters.Leimi.display;

import java.util.Arrays;
import java.util.List;

import software.bernie.geckolib.core.animation.RawAnimation;

public class LeimiAnmiControlor {

    /**
     * Names are matched exactly with contains(). SmartTransitionHandler receives this same list.
     * Arrays.asList returns a fixed-size list, so add or remove calls throw.
     */
    public static final List<String> SPECIAL_ANIMS = Arrays.asList(
            "attack_1", "attack_2", "attack_3", "attack_4", "attack_5",
            "heavy_1", "heavy_2", "heavy_3", "skill_energy", "skill_energy_continue", "skill_no_energy",
            "dodge_front", "dodge_back", "dodge_left", "dodge_right",
            "block_new", "block_new_2", "block_new_success", "block_fight_back",
            "final"
    );

    // --- 核心移动动画 ---
    public static final RawAnimation IDLE = RawAnimation.begin().thenLoop("idle");
    public static final RawAnimation WALK = RawAnimation.begin().thenLoop("walk_loop");
    public static final RawAnimation SPRINT = RawAnimation.begin().thenLoop("run_1");

    public static final RawAnimation WALK_BACK = RawAnimation.begin().thenLoop("walk_back");

    public static final RawAnimation CROUCH = RawAnimation.begin().thenLoop("crouch");
    public static final RawAnimation CROUCH_WALK = RawAnimation.begin().thenLoop("crouch_walk");

    /**
     * Blend length, in ticks, set on the controller whenever neither the target nor the playing
     * clip calls for an instant switch.
     */
    public static final int EXIT_TRANSITION_TICKS = 5;

    public static final RawAnimation SLEEP = RawAnimation.begin().thenLoop("idle");
    public static final RawAnimation CLIMB = RawAnimation.begin().thenLoop("idle");

    public static final RawAnimation WATER_IDLE = RawAnimation.begin().thenLoop("idle");
    public static final RawAnimation WATER_WALK = RawAnimation.begin().thenLoop("idle");

    public static final RawAnimation WATER_WALK_BACK = RawAnimation.begin().thenLoop("water_walk_back");
    public static final RawAnimation SWIM = RawAnimation.begin().thenLoop("swim");

    /**
     * Chosen by vertical motion while airborne: JUMP while rising faster than 0.01 per tick,
     * JUMPDOWN otherwise.
     */
    public static final RawAnimation JUMP = RawAnimation.begin().thenLoop("walk_to_run");
    public static final RawAnimation JUMPDOWN = RawAnimation.begin().thenLoop("dash_loop");

}
