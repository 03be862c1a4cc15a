/*
 * Keeps bullet-time state for each thread separately: a bypass flag, and a nesting depth for the
 * visual effect that counts as active while above zero.
 */
package net.cysato.imaginarybranch.bullettime;

/**
 * 子弹时间时钟控制器（中文说明：记录当前线程是否需要绕过子弹时间）
 */
public final class BulletTimeClock {
    private static final ThreadLocal<Boolean> BYPASS_BULLET_TIME = ThreadLocal.withInitial(() -> false);
    private static final ThreadLocal<Integer> VISUAL_BULLET_TIME_DEPTH = ThreadLocal.withInitial(() -> 0);

    private BulletTimeClock() {
    }

    public static boolean isBypassBulletTime() {
        return BYPASS_BULLET_TIME.get();
    }

    public static void setBypassBulletTime(boolean bypass) {
        BYPASS_BULLET_TIME.set(bypass);
    }

    public static boolean isVisualBulletTime() {
        return VISUAL_BULLET_TIME_DEPTH.get() > 0;
    }

    /**
     * true pushes one level and false pops one level, so after two true calls a single false still
     * leaves the effect active.
     */
    public static void setVisualBulletTime(boolean active) {
        if (active) {
            pushVisualBulletTime();
        } else {
            popVisualBulletTime();
        }
    }

    public static void pushVisualBulletTime() {
        VISUAL_BULLET_TIME_DEPTH.set(VISUAL_BULLET_TIME_DEPTH.get() + 1);
    }

    public static void popVisualBulletTime() {
        int depth = VISUAL_BULLET_TIME_DEPTH.get();
        // Popping never goes below zero. Depth 2 pops to 1, depth 1 pops to 0, and an extra pop at
        // 0 stays at 0.
        if (depth <= 1) {
            VISUAL_BULLET_TIME_DEPTH.set(0);
        } else {
            VISUAL_BULLET_TIME_DEPTH.set(depth - 1);
        }
    }
}
