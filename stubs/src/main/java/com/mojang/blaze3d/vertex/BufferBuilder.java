// Stand-in for Blaze3D's BufferBuilder (with the VertexBufferWriter that Sodium gives it).
package com.mojang.blaze3d.vertex;

import net.caffeinemc.mods.sodium.api.vertex.buffer.VertexBufferWriter;
import net.caffeinemc.mods.sodium.api.vertex.format.VertexFormatDescription;

import org.lwjgl.system.MemoryStack;

public class BufferBuilder extends DefaultedVertexConsumer implements VertexBufferWriter {
    private boolean building;
    private VertexFormat.Mode mode = VertexFormat.Mode.QUADS;
    private VertexFormat format = DefaultVertexFormat.f_85814_;
    private int vertices;

    /**
     * The capacity is ignored and nothing is allocated.
     */
    public BufferBuilder(int capacity) {
    }

    public void m_166779_(VertexFormat.Mode mode, VertexFormat format) {
        if (building) throw new IllegalStateException("Already building!");
        this.building = true;
        this.mode = mode;
        this.format = format;
        this.vertices = 0;
    }

    public boolean m_85732_() { return building; }

    public RenderedBuffer m_231175_() {
        if (!building) throw new IllegalStateException("Not building!");
        building = false;
        return new RenderedBuffer(mode, format, vertices);
    }

    public RenderedBuffer m_231168_() {
        RenderedBuffer buffer = m_231175_();
        return buffer.m_231197_() ? null : buffer;
    }

    /**
     * Vertex data is dropped and only m_5752_ counts, so the buffer holds a count and no bytes,
     * unlike Blaze3D's.
     */
    @Override
    public VertexConsumer m_5483_(double x, double y, double z) { return this; }

    @Override
    public VertexConsumer m_6122_(int red, int green, int blue, int alpha) { return this; }

    @Override
    public VertexConsumer m_7421_(float u, float v) { return this; }

    @Override
    public VertexConsumer m_7122_(int u, int v) { return this; }

    @Override
    public VertexConsumer m_7120_(int u, int v) { return this; }

    @Override
    public VertexConsumer m_5601_(float x, float y, float z) { return this; }

    @Override
    public void m_5752_() {
        vertices++;
    }

    /** Takes the count vertices of that format written at the pointer, as Sodium's writer copies them in. */
    @Override
    public void push(MemoryStack stack, long ptr, int count, VertexFormatDescription format) {
        // Only counts, and nothing is read from ptr.
        vertices += count;
    }

    public static final class RenderedBuffer {
        private final VertexFormat format;
        private final int vertexCount;

        RenderedBuffer(VertexFormat.Mode mode, VertexFormat format, int vertexCount) {
            this.format = format;
            this.vertexCount = vertexCount;
        }

        public VertexFormat format() { return format; }

        public boolean m_231197_() { return vertexCount == 0; }

        public void m_231200_() {
        }
    }
}
