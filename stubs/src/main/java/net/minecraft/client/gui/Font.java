// Stand-in for Minecraft's Font (fixed 6-pixel advance per character, 9-pixel lines).
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;

public class Font {
    public static final int ADVANCE = 6;
    public final int f_92710_ = 9;
    /** Same line height under the other field names the mod reads. */
    public final int f_92713_ = 9;
    public final int f_92714_ = 9;

    /**
     * Every code point counts 6 pixels here, whereas the real font adds up each glyph's own
     * advance, so most text measures differently from the game.
     */
    public int m_92895_(String text) {
        return text == null ? 0 : text.codePointCount(0, text.length()) * ADVANCE;
    }

    public int m_92852_(FormattedText text) {
        return text == null ? 0 : m_92895_(text.getString());
    }

    public int m_92724_(FormattedCharSequence text) {
        int[] count = {0};
        text.m_13731_((pos, style, cp) -> { count[0]++; return true; });
        return count[0] * ADVANCE;
    }

    public String m_92834_(String text, int maxWidth) {
        int n = Math.max(0, maxWidth / ADVANCE);
        int cps = text.codePointCount(0, text.length());
        return n >= cps ? text : text.substring(0, text.offsetByCodePoints(0, n));
    }

    /** Wraps at spaces (or mid-word when a word is too long) so each line fits maxWidth. */
    public List<FormattedCharSequence> m_92923_(FormattedText text, int maxWidth) {
        List<FormattedCharSequence> out = new ArrayList<>();
        for (String line : wrap(text.getString(), maxWidth)) out.add(FormattedCharSequence.m_13714_(line, Style.f_131099_));
        return out;
    }

    List<String> wrap(String text, int maxWidth) {
        int perLine = Math.max(1, maxWidth / ADVANCE);
        List<String> lines = new ArrayList<>();
        for (String para : text.split("\n", -1)) {
            StringBuilder cur = new StringBuilder();
            for (String word : para.split(" ", -1)) {
                String candidate = cur.length() == 0 ? word : cur + " " + word;
                if (candidate.length() <= perLine) {
                    cur = new StringBuilder(candidate);
                    continue;
                }
                if (cur.length() > 0) lines.add(cur.toString());
                cur = new StringBuilder(word);
                while (cur.length() > perLine) {
                    lines.add(cur.substring(0, perLine));
                    cur = new StringBuilder(cur.substring(perLine));
                }
            }
            lines.add(cur.toString());
        }
        return lines;
    }
}
