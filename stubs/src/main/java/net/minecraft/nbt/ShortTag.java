// Stand-in for Minecraft's ShortTag.
package net.minecraft.nbt;

public class ShortTag extends NumericTag {
    private final short data;

    private ShortTag(short data) { this.data = data; }

    /**
     * Each call makes a new ShortTag, where Minecraft hands out shared cached instances for small
     * values.
     */
    public static ShortTag m_129258_(short data) { return new ShortTag(data); }

    @Override
    public byte m_7060_() { return 2; }

    @Override
    public ShortTag m_6426_() { return this; }

    @Override
    public Number m_8103_() { return data; }
}
