// Stand-in for Sodium's ModelVertex (entity vertex layout: position, colour, uv, overlay, light, normal).
package net.caffeinemc.mods.sodium.api.vertex.format.common;

import net.caffeinemc.mods.sodium.api.vertex.format.VertexFormatDescription;

import org.lwjgl.system.MemoryUtil;

public final class ModelVertex {
    public static final int STRIDE = 36;
    private static final int OFFSET_POSITION = 0;
    private static final int OFFSET_COLOR = 12;
    private static final int OFFSET_TEXTURE = 16;
    private static final int OFFSET_OVERLAY = 24;
    private static final int OFFSET_LIGHT = 28;
    private static final int OFFSET_NORMAL = 32;

    /**
     * This format is a bare description with an id of 0 and a stride of 36, not the entry that
     * Sodium's format registry gives for the entity vertex format.
     */
    public static final VertexFormatDescription FORMAT = new VertexFormatDescription() {
        @Override
        public int id() {
            return 0;
        }

        @Override
        public int stride() {
            return STRIDE;
        }
    };

    private ModelVertex() {
    }

    public static void write(long ptr, float x, float y, float z, int color, float u, float v, int overlay, int light,
            int normal) {
        MemoryUtil.memPutFloat(ptr + OFFSET_POSITION, x);
        MemoryUtil.memPutFloat(ptr + OFFSET_POSITION + 4, y);
        MemoryUtil.memPutFloat(ptr + OFFSET_POSITION + 8, z);
        MemoryUtil.memPutInt(ptr + OFFSET_COLOR, color);
        MemoryUtil.memPutFloat(ptr + OFFSET_TEXTURE, u);
        MemoryUtil.memPutFloat(ptr + OFFSET_TEXTURE + 4, v);
        MemoryUtil.memPutInt(ptr + OFFSET_OVERLAY, overlay);
        MemoryUtil.memPutInt(ptr + OFFSET_LIGHT, light);
        MemoryUtil.memPutInt(ptr + OFFSET_NORMAL, normal);
    }
}
