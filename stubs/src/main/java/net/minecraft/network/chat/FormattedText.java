// Stand-in for Minecraft's FormattedText.
package net.minecraft.network.chat;

import java.util.Optional;

public interface FormattedText {
    <T> Optional<T> m_5651_(FormattedText.ContentConsumer<T> consumer);

    default String getString() {
        StringBuilder sb = new StringBuilder();
        m_5651_(text -> {
            sb.append(text);
            return Optional.empty();
        });
        return sb.toString();
    }

    @FunctionalInterface
    interface ContentConsumer<T> {
        Optional<T> m_130809_(String text);
    }
}
