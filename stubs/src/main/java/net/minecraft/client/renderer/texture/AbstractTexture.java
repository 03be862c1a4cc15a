// Stand-in for Minecraft's AbstractTexture.
package net.minecraft.client.renderer.texture;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.server.packs.resources.ResourceManager;

public abstract class AbstractTexture implements AutoCloseable {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);
    protected int f_117950_ = -1;

    public int m_117963_() {
        // Ids come from a counter here; the game creates a GL texture.
        if (f_117950_ == -1) f_117950_ = NEXT_ID.getAndIncrement();
        return f_117950_;
    }

    public void m_117964_() {
        f_117950_ = -1;
    }

    public abstract void m_6704_(ResourceManager resourceManager) throws IOException;

    @Override
    public void close() {
    }
}
