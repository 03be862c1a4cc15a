// Stand-in for Minecraft's PauseScreen.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public class PauseScreen extends Screen {
    private final boolean showPauseMenu;

    public PauseScreen(boolean showPauseMenu) {
        super(Component.m_237115_(showPauseMenu ? "menu.game" : "menu.paused"));
        this.showPauseMenu = showPauseMenu;
    }

    @Override
    protected void m_7856_() {
        // Only the back-to-game button is added; Minecraft's pause menu has several more, such as
        // Options.
        if (showPauseMenu) {
            m_142416_(Button.m_253074_(Component.m_237115_("menu.returnToGame"), b -> m_7379_())
                    .m_252987_(f_96543_ / 2 - 102, f_96544_ / 4 + 24 - 16, 204, 20).m_253136_());
        }
    }
}
