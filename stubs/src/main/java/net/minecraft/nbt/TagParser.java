// Stand-in for Minecraft's TagParser (SNBT: compounds, lists, strings and numbers with their suffixes).
package net.minecraft.nbt;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class TagParser {
    private final StringReader reader;

    public TagParser(StringReader reader) { this.reader = reader; }

    /**
     * Text left after the closing brace is ignored here, where Minecraft's parser throws on
     * trailing data.
     */
    public static CompoundTag m_129359_(String text) throws CommandSyntaxException {
        return new TagParser(new StringReader(text)).m_129373_();
    }

    public CompoundTag m_129373_() throws CommandSyntaxException {
        reader.skipWhitespace();
        reader.expect('{');
        CompoundTag tag = new CompoundTag();
        reader.skipWhitespace();
        while (reader.canRead() && reader.peek() != '}') {
            String key = reader.readString();
            if (key.isEmpty()) throw CommandSyntaxException.create("Expected key", reader);
            reader.skipWhitespace();
            reader.expect(':');
            tag.m_128365_(key, readValue());
            if (!separator()) break;
        }
        reader.skipWhitespace();
        reader.expect('}');
        return tag;
    }

    private boolean separator() {
        reader.skipWhitespace();
        if (reader.canRead() && reader.peek() == ',') {
            reader.skip();
            reader.skipWhitespace();
            return true;
        }
        return false;
    }

    private Tag readValue() throws CommandSyntaxException {
        reader.skipWhitespace();
        if (!reader.canRead()) throw CommandSyntaxException.create("Expected value", reader);
        char c = reader.peek();
        if (c == '{') return m_129373_();
        // Lists may mix element types here, which Minecraft rejects, and typed arrays opening with
        // [B;, [I; or [L; are not recognized.
        if (c == '[') {
            reader.skip();
            ListTag list = new ListTag();
            reader.skipWhitespace();
            while (reader.canRead() && reader.peek() != ']') {
                list.add(readValue());
                if (!separator()) break;
            }
            reader.skipWhitespace();
            reader.expect(']');
            return list;
        }
        if (c == '"' || c == '\'') return StringTag.m_129297_(reader.readQuotedString());
        String word = reader.readUnquotedString();
        if (word.isEmpty()) throw CommandSyntaxException.create("Expected value", reader);
        return typed(word);
    }

    private static Tag typed(String word) {
        try {
            char suffix = Character.toLowerCase(word.charAt(word.length() - 1));
            String number = word.substring(0, word.length() - 1);
            switch (suffix) {
                case 'b': return ByteTag.m_128266_(Byte.parseByte(number));
                case 's': return ShortTag.m_129258_(Short.parseShort(number));
                case 'l': return LongTag.m_128882_(Long.parseLong(number));
                case 'f': return FloatTag.m_128566_(Float.parseFloat(number));
                case 'd': return DoubleTag.m_128500_(Double.parseDouble(number));
                default:
                    if (word.matches("[-+]?\\d+")) return IntTag.m_128679_(Integer.parseInt(word));
                    // No exponent form is accepted, unlike Minecraft, so 1.5e3 without a suffix
                    // comes back as a string.
                    if (word.matches("[-+]?(\\d+\\.\\d*|\\.\\d+)")) return DoubleTag.m_128500_(Double.parseDouble(word));
            }
        } catch (NumberFormatException ignored) {
            // Not a number: a plain string.
        }
        if (word.equals("true")) return ByteTag.m_128266_((byte) 1);
        if (word.equals("false")) return ByteTag.m_128266_((byte) 0);
        return StringTag.m_129297_(word);
    }
}
