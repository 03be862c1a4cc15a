// Stand-in for Minecraft's PackSource (where a pack came from).
package net.minecraft.server.packs.repository;

import java.util.function.UnaryOperator;
import net.minecraft.network.chat.Component;

public interface PackSource {
    /**
     * The decorated name stays unstyled here, while Minecraft's built-in source also colours it
     * gray.
     */
    PackSource f_10528_ = m_247176_(name -> Component.m_237110_("pack.nameAndSource", name, Component.m_237115_("pack.source.builtin")), true);

    Component m_10540_(Component name);

    boolean m_245251_();

    static PackSource m_247176_(UnaryOperator<Component> decorator, boolean addAutomatically) {
        return new PackSource() {
            @Override
            public Component m_10540_(Component name) { return decorator.apply(name); }

            @Override
            public boolean m_245251_() { return addAutomatically; }
        };
    }
}
