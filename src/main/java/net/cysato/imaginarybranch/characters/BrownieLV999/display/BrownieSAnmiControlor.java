/*
 * Clip table for BrownieS: the SPECIAL_ANIMS names that BrownieSDisplay and BrownieSModel treat as
 * actions, the blend length for other changes, and one looping RawAnimation per locomotion state.
 */
package net.cysato.imaginarybranch.characters.BrownieLV999.display;

import java.util.Arrays;
import java.util.List;

import software.bernie.geckolib.core.animation.RawAnimation;

public class BrownieSAnmiControlor {
	/**
	 * Matched by exact string through List.contains. Arrays.asList gives a fixed-size list, so add
	 * or remove throws.
	 */
	public static final List<String> SPECIAL_ANIMS = Arrays.asList(
			"attack_1", "attack_2", "attack_3",
			"attack_g2_1", "attack_g2_2", "attack_g2_3",
			"stage_2_on", "stage_2_off",
			"sp_skill", "dodge", "dodge_front",	"dodge_back" , "dodge_back_2", "dodge_2", "final_final"
	);
	/**
	 * Passed to setTransition for every clip change that is not cut to 0, such as walk to idle.
	 */
	public static final int EXIT_TRANSITION_TICKS = 4;
	/**
	 * Only two clip names are used here: WALK, SPRINT and WALK_BACK loop "idle_stand2", and every
	 * other state loops "attack_idle_g2", so the states within each group look identical.
	 */
	public static final RawAnimation IDLE = RawAnimation.begin().thenLoop("attack_idle_g2");
	public static final RawAnimation WALK = RawAnimation.begin().thenLoop("idle_stand2");
	public static final RawAnimation SPRINT = RawAnimation.begin().thenLoop("idle_stand2");
	public static final RawAnimation WALK_BACK = RawAnimation.begin().thenLoop("idle_stand2");
	public static final RawAnimation CROUCH = RawAnimation.begin().thenLoop("attack_idle_g2");
	public static final RawAnimation CROUCH_WALK = RawAnimation.begin().thenLoop("attack_idle_g2");
	public static final RawAnimation SLEEP = RawAnimation.begin().thenLoop("attack_idle_g2");
	public static final RawAnimation CLIMB = RawAnimation.begin().thenLoop("attack_idle_g2");
	public static final RawAnimation WATER_IDLE = RawAnimation.begin().thenLoop("attack_idle_g2");
	public static final RawAnimation WATER_WALK = RawAnimation.begin().thenLoop("attack_idle_g2");
	public static final RawAnimation WATER_WALK_BACK = RawAnimation.begin().thenLoop("attack_idle_g2");
	public static final RawAnimation SWIM = RawAnimation.begin().thenLoop("attack_idle_g2");
	public static final RawAnimation JUMP = RawAnimation.begin().thenLoop("attack_idle_g2");
	public static final RawAnimation JUMPDOWN = RawAnimation.begin().thenLoop("attack_idle_g2");
}
