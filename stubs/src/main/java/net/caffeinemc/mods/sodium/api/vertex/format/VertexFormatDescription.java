// Stand-in for Sodium's VertexFormatDescription.
package net.caffeinemc.mods.sodium.api.vertex.format;

public interface VertexFormatDescription {
    int id();

    int stride();
}
