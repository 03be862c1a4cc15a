// Stand-in for Blaze3D's Uniform.
package com.mojang.blaze3d.shaders;

import org.joml.Matrix4f;

public class Uniform extends AbstractUniform implements AutoCloseable {
    private final int count;
    private final float[] floatValues;
    private final int[] intValues;
    private boolean dirty;

    public Uniform(String name, int type, int count) {
        this.count = count;
        this.floatValues = type <= 3 ? null : new float[count];
        this.intValues = type <= 3 ? new int[count] : null;
    }

    private void putFloats(float... values) {
        if (floatValues == null) return;
        System.arraycopy(values, 0, floatValues, 0, Math.min(values.length, count));
        dirty = true;
    }

    private void putInts(int... values) {
        if (intValues == null) return;
        System.arraycopy(values, 0, intValues, 0, Math.min(values.length, count));
        dirty = true;
    }

    @Override
    public void m_5985_(float x) { putFloats(x); }

    @Override
    public void m_7971_(float x, float y) { putFloats(x, y); }

    @Override
    public void m_5889_(float x, float y, float z) { putFloats(x, y, z); }

    @Override
    public void m_5805_(float x, float y, float z, float w) { putFloats(x, y, z, w); }

    @Override
    public void m_142617_(int x) { putInts(x); }

    @Override
    public void m_142326_(int x, int y) { putInts(x, y); }

    /**
     * A too-short array fills only its first slots here, whereas Minecraft's Uniform warns and
     * ignores it.
     */
    @Override
    public void m_5941_(float[] values) { putFloats(values); }

    @Override
    public void m_5679_(Matrix4f matrix) {
        if (floatValues != null && count >= 16) {
            matrix.get(floatValues);
            dirty = true;
        }
    }

    @Override
    public void close() {
    }
}
