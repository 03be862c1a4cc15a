// Stand-in for Minecraft's Mth (math helpers).
package net.minecraft.util;

public class Mth {
    /**
     * Computed exactly here, while the game's sin and cos read a 65536-entry lookup table, so
     * results can differ slightly from the game's.
     */
    public static float m_14031_(float value) { return (float) Math.sin(value); }

    public static float m_14089_(float value) { return (float) Math.cos(value); }

    public static float m_14116_(float value) { return (float) Math.sqrt(value); }

    public static int m_14107_(double value) { return (int) Math.floor(value); }

    public static int m_14143_(float value) { return (int) Math.floor(value); }

    public static int m_14167_(float value) { return (int) Math.ceil(value); }

    public static int m_14045_(int value, int min, int max) { return value < min ? min : Math.min(value, max); }

    public static float m_14036_(float value, float min, float max) { return value < min ? min : Math.min(value, max); }

    public static double m_14008_(double value, double min, double max) { return value < min ? min : Math.min(value, max); }

    public static float clamp(float value, float min, float max) { return m_14036_(value, min, max); }

    public static float m_14179_(float delta, float start, float end) { return start + delta * (end - start); }

    public static double m_14139_(double delta, double start, double end) { return start + delta * (end - start); }

    public static float lerp(float delta, float start, float end) { return m_14179_(delta, start, end); }

    public static float m_14189_(float delta, float start, float end) { return start + delta * m_14177_(end - start); }

    public static float m_14177_(float value) {
        float f = value % 360.0F;
        if (f >= 180.0F) f -= 360.0F;
        if (f < -180.0F) f += 360.0F;
        return f;
    }

    public static double m_14175_(double value) {
        double d = value % 360.0D;
        if (d >= 180.0D) d -= 360.0D;
        if (d < -180.0D) d += 360.0D;
        return d;
    }

    public static float wrapDegrees(float value) { return m_14177_(value); }

    public static double m_14136_(double y, double x) { return Math.atan2(y, x); }

    public static float m_216267_(RandomSource random, float min, float max) { return random.m_188501_() * (max - min) + min; }

    public static int m_216271_(RandomSource random, int min, int max) { return min >= max ? min : random.m_188503_(max - min + 1) + min; }
}
