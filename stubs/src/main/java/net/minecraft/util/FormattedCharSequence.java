// Stand-in for Minecraft's FormattedCharSequence.
package net.minecraft.util;

import net.minecraft.network.chat.Style;

@FunctionalInterface
public interface FormattedCharSequence {
    boolean m_13731_(FormattedCharSink sink);

    static FormattedCharSequence m_13714_(String text, Style style) {
        return sink -> {
            // Positions count code points, where the game passes each char's index, so a surrogate
            // pair moves it by two.
            for (int i = 0, pos = 0; i < text.length(); pos++) {
                int cp = text.codePointAt(i);
                if (!sink.m_6411_(pos, style, cp)) return false;
                i += Character.charCount(cp);
            }
            return true;
        };
    }
}
