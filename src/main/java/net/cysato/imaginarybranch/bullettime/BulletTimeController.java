package net.cysato.imaginarybranch.bullettime;

/**
 * 客户端子弹时间开关（中文说明：收到 S2CBulletTimePacket 后在给定毫秒数内让关卡渲染进入视觉子弹时间）
 */
public final class BulletTimeController {
    /**
     * Wall-clock time, in milliseconds, at which the current bullet time ends; 0 when none was triggered.
     */
    private static volatile long endMillis = 0L;

    private BulletTimeController() {
    }

    /**
     * A new trigger replaces the end time, so a shorter one can cut a running bullet time short.
     */
    public static void trigger(long durationMillis) {
        endMillis = System.currentTimeMillis() + Math.max(0L, durationMillis);
    }

    public static boolean shouldOverrideMillis() {
        return System.currentTimeMillis() < endMillis;
    }
}
