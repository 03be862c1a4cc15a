// Stand-in for Minecraft's FloatTag.
package net.minecraft.nbt;

public class FloatTag extends NumericTag {
    private final float data;

    private FloatTag(float data) { this.data = data; }

    /**
     * Always creates a new tag, while Minecraft shares a single tag for 0.0.
     */
    public static FloatTag m_128566_(float data) { return new FloatTag(data); }

    @Override
    public byte m_7060_() { return 5; }

    @Override
    public FloatTag m_6426_() { return this; }

    @Override
    public Number m_8103_() { return data; }
}
