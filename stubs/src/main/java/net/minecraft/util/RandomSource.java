// Stand-in for Minecraft's RandomSource.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    static RandomSource m_216327_() { return m_216335_(System.nanoTime() ^ 0x5DEECE66DL * Thread.currentThread().getId()); }

    static RandomSource m_216335_(long seed) {
        // Backed by java.util.Random, which tolerates calls from several threads; the game's
        // LegacyRandomSource throws on concurrent use instead.
        Random random = new Random(seed);
        return new RandomSource() {
            @Override public int m_188503_(int bound) { return random.nextInt(bound); }
            @Override public long m_188505_() { return random.nextLong(); }
            @Override public boolean m_188499_() { return random.nextBoolean(); }
            @Override public float m_188501_() { return random.nextFloat(); }
            @Override public double m_188500_() { return random.nextDouble(); }
        };
    }

    int m_188503_(int bound);

    long m_188505_();

    boolean m_188499_();

    float m_188501_();

    double m_188500_();

    default double m_216328_(double center, double spread) { return center + spread * (m_188500_() - m_188500_()); }
}
