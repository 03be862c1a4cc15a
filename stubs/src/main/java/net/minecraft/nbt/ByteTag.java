// Stand-in for Minecraft's ByteTag.
package net.minecraft.nbt;

public class ByteTag extends NumericTag {
    private final byte data;

    private ByteTag(byte data) { this.data = data; }

    /**
     * Creates a new tag on every call, while Minecraft returns a cached tag for each byte value.
     */
    public static ByteTag m_128266_(byte data) { return new ByteTag(data); }

    @Override
    public byte m_7060_() { return 1; }

    @Override
    public ByteTag m_6426_() { return this; }

    @Override
    public Number m_8103_() { return data; }
}
