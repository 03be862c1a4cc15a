/*
 * Lists the animation names and looping fallbacks for the Brownie final form, laid out like
 * BrownieAAnmiControlor. Its SPECIAL_ANIMS adds the final_attack, final_start and final_final
 * clips to the shared stage and dodge names. Ten movement constants reuse idle_stand3, while
 * sprint and both crouch states use idle_stand4, so this form has no separate walking, swimming or
 * climbing clips.
 */
package net.cysato.imaginarybranch.characters.BrownieLV999.display;

import java.util.Arrays;
import java.util.List;

import software.bernie.geckolib.core.animation.RawAnimation;

public class BrownieFinalAnmiControlor {
    
    public static final List<String> SPECIAL_ANIMS = Arrays.asList(
        "final_attack_1", "final_attack_2", "final_attack_3", "final_start", "final_final", "stage_2_on", "stage_2_off", "dodge", "dodge_front", "dodge_back", "dodge_back_2", "dodge_2"
    );
    /**
     * Same value as BrownieAAnmiControlor.EXIT_TRANSITION_TICKS, so both forms blend non-special
     * clips over 5 ticks.
     */
    public static final int EXIT_TRANSITION_TICKS = 5;

    /**
     * Idle loops attack_idle_g3, the only fallback here that does not use an idle_stand clip.
     */
    public static final RawAnimation IDLE = RawAnimation.begin().thenLoop("attack_idle_g3");
    public static final RawAnimation WALK = RawAnimation.begin().thenLoop("idle_stand3");
    public static final RawAnimation SPRINT = RawAnimation.begin().thenLoop("idle_stand4");
    public static final RawAnimation WALK_BACK = RawAnimation.begin().thenLoop("idle_stand3");
    public static final RawAnimation CROUCH = RawAnimation.begin().thenLoop("idle_stand4");
    public static final RawAnimation CROUCH_WALK = RawAnimation.begin().thenLoop("idle_stand4");
    public static final RawAnimation SLEEP = RawAnimation.begin().thenLoop("idle_stand3");
    public static final RawAnimation CLIMB = RawAnimation.begin().thenLoop("idle_stand3");
    public static final RawAnimation WATER_IDLE = RawAnimation.begin().thenLoop("idle_stand3");
    public static final RawAnimation WATER_WALK = RawAnimation.begin().thenLoop("idle_stand3");
    public static final RawAnimation WATER_WALK_BACK = RawAnimation.begin().thenLoop("idle_stand3");
    public static final RawAnimation SWIM = RawAnimation.begin().thenLoop("idle_stand3");
    public static final RawAnimation JUMP = RawAnimation.begin().thenLoop("idle_stand3");
    public static final RawAnimation JUMPDOWN = RawAnimation.begin().thenLoop("idle_stand3");

}
