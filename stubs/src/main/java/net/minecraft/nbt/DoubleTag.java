// Stand-in for Minecraft's DoubleTag.
package net.minecraft.nbt;

public class DoubleTag extends NumericTag {
    private final double data;

    private DoubleTag(double data) { this.data = data; }

    /**
     * Always creates a new tag, while Minecraft shares a single tag for 0.0.
     */
    public static DoubleTag m_128500_(double data) { return new DoubleTag(data); }

    @Override
    public byte m_7060_() { return 6; }

    @Override
    public DoubleTag m_6426_() { return this; }

    @Override
    public Number m_8103_() { return data; }
}
