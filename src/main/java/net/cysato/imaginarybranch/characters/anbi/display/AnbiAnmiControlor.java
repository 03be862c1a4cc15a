/*
 * Holds the animation constants shared by the display and the model: the special action names, the
 * exit blend length, and the looping base clips used when no special action is playing.
 */
package net.cysato.imaginarybranch.characters.anbi.display;

import java.util.Arrays;
import java.util.List;

import software.bernie.geckolib.core.animation.RawAnimation;

public class AnbiAnmiControlor {

    // 【核心定义】所有“特殊动作”列表
    // 当控制器检测到这些动作时，强制切换 Transition 为 0 (立即切断)
    public static final List<String> SPECIAL_ANIMS = Arrays.asList(
            "gacha_start", "skill_no_energy", "skill_no_energy_perfect",
            "skill_energy", "skill_energy_perfect", "attack_1", "attack_2",
            "attack_3", "attack_4", "attack_4_perfect", "parry_success",
            "parry_start", "rush_attack", "counter_attack", "dodge_back",
            "dodge_front", "dodge_front_2", "dodge_back_2",
            "final_full"
    );

    // 动作退出过渡帧 (5 ticks)
    public static final int EXIT_TRANSITION_TICKS = 5;

    // --- 基础动作定义 ---
    public static final RawAnimation IDLE = RawAnimation.begin().thenLoop("idle");
    public static final RawAnimation WALK = RawAnimation.begin().thenLoop("walk");
    public static final RawAnimation SPRINT = RawAnimation.begin().thenLoop("run");
    public static final RawAnimation WALK_BACK = RawAnimation.begin().thenLoop("walk_back");

    public static final RawAnimation CROUCH = RawAnimation.begin().thenLoop("sneaking");
    public static final RawAnimation CROUCH_WALK = RawAnimation.begin().thenLoop("sneak");

    public static final RawAnimation SLEEP = RawAnimation.begin().thenLoop("sleep");
    public static final RawAnimation CLIMB = RawAnimation.begin().thenLoop("ladder_up");

    public static final RawAnimation WATER_IDLE = RawAnimation.begin().thenLoop("swim_stand");
    public static final RawAnimation WATER_WALK = RawAnimation.begin().thenLoop("swim");
    /**
     * Swimming backward reuses the same "swim" clip as WATER_WALK and SWIM.
     */
    public static final RawAnimation WATER_WALK_BACK = RawAnimation.begin().thenLoop("swim");
    public static final RawAnimation SWIM = RawAnimation.begin().thenLoop("swim");

    public static final RawAnimation JUMP = RawAnimation.begin().thenLoop("jump");
    public static final RawAnimation JUMPDOWN = RawAnimation.begin().thenLoop("fly");
}
