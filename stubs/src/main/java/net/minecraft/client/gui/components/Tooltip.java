// Stand-in for Minecraft's Tooltip.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public class Tooltip {
    private final Component message;

    private Tooltip(Component message, Component narration) {
        this.message = message;
    }

    public static Tooltip m_257550_(Component message) { return new Tooltip(message, message); }
}
