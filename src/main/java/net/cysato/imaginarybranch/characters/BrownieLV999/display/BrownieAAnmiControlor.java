/*
 * Holds the animation names and looping fallbacks for the BrownieA form's display. BrownieADisplay
 * reads SPECIAL_ANIMS to cut into and out of these clips with no blend. BrownieAModel reads it to
 * keep the head still and to build its SmartTransitionHandler. The RawAnimation constants are the
 * movement states that BrownieADisplay falls back to when no network state is active.
 */
package net.cysato.imaginarybranch.characters.BrownieLV999.display;

import java.util.Arrays;
import java.util.List;

import software.bernie.geckolib.core.animation.RawAnimation;

public class BrownieAAnmiControlor {
    
    public static final List<String> SPECIAL_ANIMS = Arrays.asList(
        "attack_1", "attack_2", "attack_3","stage_2_on","stage_2_off","dodge","dodge_front","dodge_back","dodge_back_2","dodge_2"
    );
    /**
     * Blend length in ticks that BrownieADisplay uses whenever neither zero-transition case
     * applies.
     */
    public static final int EXIT_TRANSITION_TICKS = 5;


    public static final RawAnimation IDLE = RawAnimation.begin().thenLoop("attack_idle_g1");
    public static final RawAnimation WALK = RawAnimation.begin().thenLoop("walk_front");
    public static final RawAnimation SPRINT = RawAnimation.begin().thenLoop("run");
    public static final RawAnimation WALK_BACK = RawAnimation.begin().thenLoop("walk_behind");
    public static final RawAnimation CROUCH = RawAnimation.begin().thenLoop("sneaking");
    public static final RawAnimation CROUCH_WALK = RawAnimation.begin().thenLoop("sneak");
    public static final RawAnimation SLEEP = RawAnimation.begin().thenLoop("sleep");
    public static final RawAnimation CLIMB = RawAnimation.begin().thenLoop("climb");
    public static final RawAnimation WATER_IDLE = RawAnimation.begin().thenLoop("swim_stand");
    public static final RawAnimation WATER_WALK = RawAnimation.begin().thenLoop("swim");
    public static final RawAnimation WATER_WALK_BACK = RawAnimation.begin().thenLoop("swim_stand");
    public static final RawAnimation SWIM = RawAnimation.begin().thenLoop("swiming");
    public static final RawAnimation JUMP = RawAnimation.begin().thenLoop("fly");
    public static final RawAnimation JUMPDOWN = RawAnimation.begin().thenLoop("attack_idle_g2");

}
