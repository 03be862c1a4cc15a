// Stand-in for Blaze3D's VertexFormat.
package com.mojang.blaze3d.vertex;

import java.util.List;

public class VertexFormat {
    private final List<String> elementNames;

    /**
     * The vertex size is ignored here, unlike Blaze3D.
     */
    VertexFormat(int vertexSize, String... elementNames) {
        this.elementNames = List.of(elementNames);
    }

    @Override
    public String toString() {
        return "format: " + elementNames;
    }

    public enum Mode {
        LINES(4, 2, 2, false),
        LINE_STRIP(5, 2, 1, true),
        DEBUG_LINES(1, 2, 2, false),
        DEBUG_LINE_STRIP(3, 2, 1, true),
        TRIANGLES(4, 3, 3, false),
        TRIANGLE_STRIP(5, 3, 1, true),
        TRIANGLE_FAN(6, 3, 1, true),
        QUADS(4, 4, 4, false);

        public final int f_166947_;
        public final boolean f_231234_;

        /**
         * The GL mode and stride are dropped, unlike Blaze3D.
         */
        Mode(int glMode, int primitiveLength, int primitiveStride, boolean connectedPrimitives) {
            this.f_166947_ = primitiveLength;
            this.f_231234_ = connectedPrimitives;
        }
    }
}
