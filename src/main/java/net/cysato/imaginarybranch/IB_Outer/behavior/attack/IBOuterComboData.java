/*
 * Holds one outer character's parsed combo table: a maximum stage count plus a map from stage
 * number to a ComboStep, where each step bundles an animation name, several int timing values and
 * timed lists of Move, Hit and Sound entries. Every type here is a holder whose final fields are
 * set once in its constructor, and callers reach a step only through getStep with a stage number.
 */
package net.cysato.imaginarybranch.IB_Outer.behavior.attack;

import java.util.List;
import java.util.Map;

/**
 * 外部角色的连击数据：最大段数与每一段（1 起）的动作描述，由 IBOuterComboRepository 从 combo JSON 读出。
 * 闪避、格挡、技能与大招也复用 {@link ComboStep}。
 */
public final class IBOuterComboData {

    /**
     * Stored apart from the step map, and nothing here ties it to the map's keys; callers read it
     * through maxCombo().
     */
    private final int maxCombo;
    /**
     * Keyed by stage number; the constructor stores the given map itself, so later changes to that
     * map show through getStep.
     */
    private final Map<Integer, ComboStep> steps;

    public IBOuterComboData(int maxCombo, Map<Integer, ComboStep> steps) {
        this.maxCombo = maxCombo;
        this.steps = steps;
    }

    public int maxCombo() {
        return maxCombo;
    }

    /**
     * Returns null when the stage has no step.
     */
    public ComboStep getStep(int stage) {
        // A plain map lookup with the stage autoboxed and no check against maxCombo, so with
        // maxCombo 3 a call for stage 4 returns null unless the map holds key 4.
        return steps.get(stage);
    }

    /**
     * The three list fields keep the lists handed to the constructor, and the int fields are taken
     * as given with no range checks.
     */
    public static final class ComboStep {
        public final String animation;
        public final int duration;
        public final int protectDuration;
        public final int priority;
        public final List<Move> moves;
        public final List<Hit> hits;
        public final int skillCharge;
        public final int finalCharge;
        public final int cooldown;
        public final List<Sound> sounds;

        public ComboStep(String animation, int duration, int protectDuration, int priority, List<Move> moves, List<Hit> hits,
                         int skillCharge, int finalCharge, int cooldown, List<Sound> sounds) {
            this.animation = animation;
            this.duration = duration;
            this.protectDuration = protectDuration;
            this.priority = priority;
            this.moves = moves;
            this.hits = hits;
            this.skillCharge = skillCharge;
            this.finalCharge = finalCharge;
            this.cooldown = cooldown;
            this.sounds = sounds;
        }
    }

    /** 第 delay tick 按视线方向位移，speed 为速度。 */
    public static final class Move {
        public final int delay;
        public final double speed;

        public Move(int delay, double speed) {
            this.delay = delay;
            this.speed = speed;
        }
    }

    /** 第 delay tick 在前方 forward、高 yOffset 处以 scope 为范围造成伤害。 */
    public static final class Hit {
        public final int delay;
        public final double forward;
        public final double yOffset;
        public final double damage;
        public final double damageSp;
        public final double scope;
        public final boolean ignoreInvuln;

        public Hit(int delay, double forward, double yOffset, double damage, double damageSp, double scope, boolean ignoreInvuln) {
            this.delay = delay;
            this.forward = forward;
            this.yOffset = yOffset;
            this.damage = damage;
            this.damageSp = damageSp;
            this.scope = scope;
            this.ignoreInvuln = ignoreInvuln;
        }
    }

    /** 第 delay tick 播放的音效。 */
    public static final class Sound {
        public final int delay;
        public final String name;
        public final float volume;
        public final float pitch;

        public Sound(int delay, String name, float volume, float pitch) {
            this.delay = delay;
            this.name = name;
            this.volume = volume;
            this.pitch = pitch;
        }
    }
}
