// Stand-in for Minecraft's IntArrayTag.
package net.minecraft.nbt;

import java.util.Arrays;

/**
 * Not a List here, while Minecraft's IntArrayTag extends CollectionTag and also exposes its ints
 * as IntTag elements.
 */
public class IntArrayTag implements Tag {
    private final int[] data;

    public IntArrayTag(int[] data) { this.data = data; }

    public int[] m_128648_() { return data; }

    @Override
    public byte m_7060_() { return TAG_INT_ARRAY; }

    @Override
    public IntArrayTag m_6426_() { return new IntArrayTag(data.clone()); }

    @Override
    public String m_7916_() { return toString(); }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("[I;");
        for (int i = 0; i < data.length; i++) sb.append(i == 0 ? "" : ",").append(data[i]);
        return sb.append(']').toString();
    }

    @Override
    public boolean equals(Object o) { return o instanceof IntArrayTag t && Arrays.equals(t.data, data); }

    @Override
    public int hashCode() { return Arrays.hashCode(data); }
}
