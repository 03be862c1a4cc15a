// Stand-in for Minecraft's LongTag.
package net.minecraft.nbt;

public class LongTag extends NumericTag {
    private final long data;

    private LongTag(long data) { this.data = data; }

    /**
     * Always creates a new tag, while Minecraft caches the values -128 to 1024.
     */
    public static LongTag m_128882_(long data) { return new LongTag(data); }

    @Override
    public byte m_7060_() { return 4; }

    @Override
    public LongTag m_6426_() { return this; }

    @Override
    public Number m_8103_() { return data; }
}
