// Stand-in for Minecraft's NumericTag.
package net.minecraft.nbt;

public abstract class NumericTag implements Tag {
    public abstract Number m_8103_();

    public long m_7046_() { return m_8103_().longValue(); }

    public int m_7047_() { return m_8103_().intValue(); }

    public short m_7053_() { return m_8103_().shortValue(); }

    public byte m_7063_() { return m_8103_().byteValue(); }

    public double m_7061_() { return m_8103_().doubleValue(); }

    public float m_7057_() { return m_8103_().floatValue(); }

    @Override
    public String m_7916_() {
        String suffix = switch (m_7060_()) {
            case TAG_BYTE -> "b";
            case TAG_SHORT -> "s";
            case TAG_LONG -> "L";
            case TAG_FLOAT -> "f";
            case TAG_DOUBLE -> "d";
            default -> "";
        };
        return m_8103_() + suffix;
    }

    @Override
    public String toString() { return m_7916_(); }

    @Override
    public boolean equals(Object o) { return o != null && o.getClass() == getClass() && ((NumericTag) o).m_8103_().equals(m_8103_()); }

    @Override
    public int hashCode() { return m_8103_().hashCode(); }
}
