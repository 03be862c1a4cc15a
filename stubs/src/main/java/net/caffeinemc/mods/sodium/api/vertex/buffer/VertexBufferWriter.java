// Stand-in for Sodium's VertexBufferWriter.
package net.caffeinemc.mods.sodium.api.vertex.buffer;

import com.mojang.blaze3d.vertex.VertexConsumer;

import net.caffeinemc.mods.sodium.api.vertex.format.VertexFormatDescription;

import org.lwjgl.system.MemoryStack;

public interface VertexBufferWriter {
    static VertexBufferWriter tryOf(VertexConsumer consumer) {
        return consumer instanceof VertexBufferWriter writer && writer.canUseIntrinsics() ? writer : null;
    }

    void push(MemoryStack stack, long ptr, int count, VertexFormatDescription format);

    default boolean canUseIntrinsics() {
        return true;
    }
}
