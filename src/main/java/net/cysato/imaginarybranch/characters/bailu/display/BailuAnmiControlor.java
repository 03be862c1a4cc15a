/*
 * Holds Bailu's animation constants. SPECIAL_ANIMS lists the state names that BailuDisplay
 * switches to without blending and that BailuModel excludes from head tracking and hands to
 * SmartTransitionHandler. The 4-tick blend is used for ordinary switches. The prebuilt looping
 * RawAnimation objects are what the display controller returns when the state is "default".
 * Several constants share one clip, so those cases look the same on screen.
 */
package net.cysato.imaginarybranch.characters.bailu.display;

import java.util.Arrays;
import java.util.List;

import software.bernie.geckolib.core.animation.RawAnimation;

public class BailuAnmiControlor {

    // ====================================================================
    // 1. 基础状态集合
    // ====================================================================
    // 判断当前是否处于“无法被平稳替换”的特殊动作 (如攻击、闪避等动作)
    public static final List<String> SPECIAL_ANIMS = Arrays.asList(
            "attack_1", "attack_2", "attack_3", "attack_4", "attack_5", "sprint_attack",
            "skill_no_energy", "skill_energy", "dodge","dodge_front","dodge_back","dodge_back_2",
            "block", "block_success", "block_attack","final", "skill", "heavy_1"
    );

    // ====================================================================
    // 2. 动画过渡参数配置
    // ====================================================================
    // 系统默认的动作融合时间 (Ticks)
    public static final int EXIT_TRANSITION_TICKS = 4;

    // ====================================================================
    // 3. 常规动画剧本注册 (将字符串变成 RawAnimation 对象，防止每次都 new)
    // ====================================================================

    // 地面基础移动
    public static final RawAnimation IDLE = RawAnimation.begin().thenLoop("idle");
    /**
     * thenLoop repeats the clip for as long as the controller keeps returning this same object, so
     * one shared instance serves every evaluation.
     */
    public static final RawAnimation WALK = RawAnimation.begin().thenLoop("walk");
    public static final RawAnimation SPRINT = RawAnimation.begin().thenLoop("sprint");
    public static final RawAnimation WALK_BACK = RawAnimation.begin().thenLoop("walk_back");

    // 地面特殊状态
    public static final RawAnimation CROUCH = RawAnimation.begin().thenLoop("crouch");
    public static final RawAnimation CROUCH_WALK = RawAnimation.begin().thenLoop("crouch_walk");
    public static final RawAnimation SLEEP = RawAnimation.begin().thenLoop("sleep");
    // 垂直移动与环境交互
    public static final RawAnimation CLIMB = RawAnimation.begin().thenLoop("climb");

    // 水中状态
    public static final RawAnimation WATER_IDLE = RawAnimation.begin().thenLoop("water");
    /**
     * Uses the same "water" clip as WATER_IDLE, so standing still and moving forward in water look
     * identical; only backward movement selects a different clip.
     */
    public static final RawAnimation WATER_WALK = RawAnimation.begin().thenLoop("water");
    public static final RawAnimation WATER_WALK_BACK = RawAnimation.begin().thenLoop("water_walk_back");
    public static final RawAnimation SWIM = RawAnimation.begin().thenLoop("swiming");

    // 垂直移动与环境交互
    // 跳跃与下落都使用 "fly" 动画
    public static final RawAnimation JUMP = RawAnimation.begin().thenLoop("fly");
    /**
     * Same "fly" clip as JUMP; BailuDisplay still chooses between the two by movedY, so the
     * rise/fall split stays in place even though both play one loop.
     */
    public static final RawAnimation JUMPDOWN = RawAnimation.begin().thenLoop("fly");

}
