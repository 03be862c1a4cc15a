/*
 * Holds the animation tables that DominicusDisplay and DominicusModel share. SPECIAL_ANIMS lists
 * the anime_state values the display switches to with no blend, and the same list is given to
 * SmartTransitionHandler. EXIT_TRANSITION_TICKS is the blend for all other states. The
 * RawAnimation constants are the looping clips picked for movement states while anime_state is
 * "default".
 */
package net.cysato.imaginarybranch.characters.dominicus.display;

import java.util.Arrays;
import java.util.List;

import software.bernie.geckolib.core.animation.RawAnimation;

public class DominicusAnmiControlor {
    /**
     * Matched by exact string through contains; any anime_state missing from this list gets the
     * 4-tick blend instead of an instant switch.
     */
    public static final List<String> SPECIAL_ANIMS = Arrays.asList(
            "attack_1", "attack_2", "attack_3", "attack_4", "attack_5", 
            "sprint_attack", "skill_no_energy", "skill_energy", "dodge", 
            "dodge_back", "dodge_back_2", "block_success", "block_attack", 
            "final", "final_1_new", "dodge_front",
            "back_1_to_2", "back_2_to_3", "back_final"
    );

    /**
     * Equals the starting transition of 4 in DominicusDisplay and the 4.0 passed in
     * DominicusModel.
     */
    public static final int EXIT_TRANSITION_TICKS = 4;

    /**
     * Every movement constant loops the same "idle" clip, so all the display's movement branches
     * play the same animation.
     */
    public static final RawAnimation IDLE = RawAnimation.begin().thenLoop("idle");
    public static final RawAnimation WALK = RawAnimation.begin().thenLoop("idle");
    public static final RawAnimation SPRINT = RawAnimation.begin().thenLoop("idle");
    public static final RawAnimation WALK_BACK = RawAnimation.begin().thenLoop("idle");
    public static final RawAnimation CROUCH = RawAnimation.begin().thenLoop("idle");
    public static final RawAnimation CROUCH_WALK = RawAnimation.begin().thenLoop("idle");
    public static final RawAnimation SLEEP = RawAnimation.begin().thenLoop("idle");
    public static final RawAnimation CLIMB = RawAnimation.begin().thenLoop("idle");
    public static final RawAnimation WATER_IDLE = RawAnimation.begin().thenLoop("idle");
    public static final RawAnimation WATER_WALK = RawAnimation.begin().thenLoop("idle");
    public static final RawAnimation WATER_WALK_BACK = RawAnimation.begin().thenLoop("idle");
    public static final RawAnimation SWIM = RawAnimation.begin().thenLoop("idle");
    public static final RawAnimation JUMP = RawAnimation.begin().thenLoop("idle");
    public static final RawAnimation JUMPDOWN = RawAnimation.begin().thenLoop("idle");
}
