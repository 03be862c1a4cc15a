// Stand-in for Blaze3D's Tesselator.
package com.mojang.blaze3d.vertex;

public class Tesselator {
    private static final Tesselator INSTANCE = new Tesselator();
    private final BufferBuilder builder;

    public Tesselator(int capacity) {
        this.builder = new BufferBuilder(capacity);
    }

    public Tesselator() {
        this(2097152);
    }

    public static Tesselator m_85913_() { return INSTANCE; }

    public BufferBuilder m_85915_() { return builder; }

    public void m_85914_() {
        // This only releases the ended buffer, while Blaze3D's end also draws it.
        BufferUploader.m_231202_(builder.m_231175_());
    }

}
