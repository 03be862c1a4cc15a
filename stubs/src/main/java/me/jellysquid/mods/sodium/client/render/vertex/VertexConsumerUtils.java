// Stand-in for Sodium's VertexConsumerUtils.
package me.jellysquid.mods.sodium.client.render.vertex;

import com.mojang.blaze3d.vertex.VertexConsumer;

import net.caffeinemc.mods.sodium.api.vertex.buffer.VertexBufferWriter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class VertexConsumerUtils {
    private static final Logger LOGGER = LoggerFactory.getLogger("Sodium-VertexConsumerUtils");

    private VertexConsumerUtils() {
    }

    public static VertexBufferWriter convertOrLog(VertexConsumer consumer) {
        VertexBufferWriter writer = VertexBufferWriter.tryOf(consumer);
        if (writer == null) {
            LOGGER.debug("Vertex consumer {} does not support VertexBufferWriter", consumer == null ? null : consumer.getClass().getName());
        }
        return writer;
    }
}
