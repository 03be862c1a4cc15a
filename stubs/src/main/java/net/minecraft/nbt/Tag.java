// Stand-in for Minecraft's Tag (NBT element).
package net.minecraft.nbt;

public interface Tag {
    byte TAG_END = 0;
    byte TAG_BYTE = 1;
    byte TAG_SHORT = 2;
    byte TAG_INT = 3;
    byte TAG_LONG = 4;
    byte TAG_FLOAT = 5;
    byte TAG_DOUBLE = 6;
    /**
     * No ids are declared for byte arrays (7) or long arrays (12), unlike Minecraft's Tag.
     */
    byte TAG_STRING = 8;
    byte TAG_LIST = 9;
    byte TAG_COMPOUND = 10;
    byte TAG_INT_ARRAY = 11;

    byte m_7060_();

    Tag m_6426_();

    String m_7916_();
}
