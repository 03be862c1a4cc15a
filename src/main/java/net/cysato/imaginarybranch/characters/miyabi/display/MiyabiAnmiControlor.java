/*
 * Holds the animation names that MiyabiDisplay and MiyabiModel share. SPECIAL_ANIMS lists the
 * action clips that both the controller and the head-rotation code treat as special. The
 * RawAnimation constants are the looping clips the display falls back to by movement state.
 * EXIT_TRANSITION_TICKS is the transition length the controller uses when it is neither entering a
 * special clip nor leaving one back to "default".
 */
package net.cysato.imaginarybranch.characters.miyabi.display;

import java.util.Arrays;
import java.util.List;

import software.bernie.geckolib.core.animation.RawAnimation;

/**
 * 动画常量
 * 特殊动作列表与各基础状态下使用的动画。
 */
public class MiyabiAnmiControlor {

    // --- 动画文件中的特殊动作列表 ---
    public static final List<String> SPECIAL_ANIMS = Arrays.asList(
            // 攻击组
            "attack_1", "attack_2", "attack_3", "attack_4", "attack_5",
            // 重击
            "heavy_1", "heavy_2", "heavy_3",
            // 技能
            "skill_energy", "skill_energy_continue", "skill_no_energy",
            // 闪避
            "dodge_front", "dodge_back", "dodge_left", "dodge_right",
            // 格挡
            "block_new", "block_new_2", "block_new_success", "block_fight_back",
            // 终结技
            "final"
    );

    // --- 动画状态常量 ---
    public static final int EXIT_TRANSITION_TICKS = 5;
    /**
     * Each constant is built once and reused every frame, and every one loops, so a clip plays for
     * as long as its state holds. The field names do not always match the clip names: SPRINT plays
     * "run" and WATER_IDLE plays "water".
     */
    public static final RawAnimation IDLE = RawAnimation.begin().thenLoop("idle");
    public static final RawAnimation WALK = RawAnimation.begin().thenLoop("walk");
    public static final RawAnimation SPRINT = RawAnimation.begin().thenLoop("run");
    public static final RawAnimation WALK_BACK = RawAnimation.begin().thenLoop("walk_back");
    public static final RawAnimation CROUCH = RawAnimation.begin().thenLoop("crouch");
    public static final RawAnimation CROUCH_WALK = RawAnimation.begin().thenLoop("crouch_walk");
    public static final RawAnimation SLEEP = RawAnimation.begin().thenLoop("sleep");
    public static final RawAnimation CLIMB = RawAnimation.begin().thenLoop("climb");
    public static final RawAnimation WATER_IDLE = RawAnimation.begin().thenLoop("water");
    public static final RawAnimation WATER_WALK = RawAnimation.begin().thenLoop("water_walk");
    public static final RawAnimation WATER_WALK_BACK = RawAnimation.begin().thenLoop("water_walk_back");
    public static final RawAnimation SWIM = RawAnimation.begin().thenLoop("swim");

    /**
     * JUMP and JUMPDOWN loop like the ground states, so a long rise or fall keeps repeating its
     * clip instead of holding a last frame.
     */
    public static final RawAnimation JUMP = RawAnimation.begin().thenLoop("jump");
    public static final RawAnimation JUMPDOWN = RawAnimation.begin().thenLoop("jump_down");
}
