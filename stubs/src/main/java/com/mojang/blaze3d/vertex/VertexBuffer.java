// Stand-in for Blaze3D's VertexBuffer.
package com.mojang.blaze3d.vertex;

import net.minecraft.client.renderer.ShaderInstance;

import org.joml.Matrix4f;

/**
 * No GPU work is done: upload keeps only the format, and bind, unbind and draw are empty.
 */
public class VertexBuffer implements AutoCloseable {
    private VertexFormat format;
    private boolean closed;

    public VertexBuffer(Usage usage) {
    }

    public void m_231221_(BufferBuilder.RenderedBuffer buffer) {
        if (closed) return;
        this.format = buffer.format();
        buffer.m_231200_();
    }

    public void m_85921_() {
    }

    public static void m_85931_() {
    }

    public void m_253207_(Matrix4f modelView, Matrix4f projection, ShaderInstance shader) {
    }

    public boolean m_231230_() { return closed; }

    @Override
    public void close() {
        closed = true;
    }

    public enum Usage {
        STATIC,
        DYNAMIC
    }
}
