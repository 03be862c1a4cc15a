// Stand-in for Minecraft's Component (chat text).
package net.minecraft.network.chat;

import com.mojang.brigadier.Message;

public interface Component extends Message, FormattedText {
    @Override
    default String getString() { return FormattedText.super.getString(); }

    MutableComponent m_6881_();

    static MutableComponent m_237113_(String text) { return new MutableComponent(text, null, new Object[0]); }

    static MutableComponent m_237115_(String key) { return new MutableComponent(null, key, new Object[0]); }

    static MutableComponent m_237110_(String key, Object... args) { return new MutableComponent(null, key, args); }

    static MutableComponent m_237119_() { return m_237113_(""); }
}
