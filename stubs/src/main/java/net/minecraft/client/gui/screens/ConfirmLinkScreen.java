// Stand-in for Minecraft's ConfirmLinkScreen (the callback is a Consumer<Boolean> since fastutil's BooleanConsumer is absent).
package net.minecraft.client.gui.screens;

import java.util.function.Consumer;

import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public class ConfirmLinkScreen extends Screen {
    protected final Consumer<Boolean> f_95649_;

    public ConfirmLinkScreen(Consumer<Boolean> callback, String url, boolean trusted) {
        super(Component.m_237115_(trusted ? "chat.link.confirmTrusted" : "chat.link.confirm"));
        this.f_95649_ = callback;
    }

    @Override
    protected void m_7856_() {
        // Only open and cancel buttons are added, and the link text is ignored; Minecraft's screen
        // shows the link and also has a button that copies it.
        m_142416_(Button.m_253074_(Component.m_237115_("chat.link.open"), b -> f_95649_.accept(true))
                .m_252987_(f_96543_ / 2 - 155, f_96544_ / 6 + 96, 150, 20).m_253136_());
        m_142416_(Button.m_253074_(Component.m_237115_("gui.cancel"), b -> f_95649_.accept(false))
                .m_252987_(f_96543_ / 2 + 5, f_96544_ / 6 + 96, 150, 20).m_253136_());
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (keyCode == 256) {
            f_95649_.accept(false);
            return true;
        }
        return super.m_7933_(keyCode, scanCode, modifiers);
    }
}
