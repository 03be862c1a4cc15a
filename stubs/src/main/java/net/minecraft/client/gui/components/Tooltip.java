// Stand-in for Minecraft's Tooltip.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public class Tooltip {

    /**
     * Both texts are dropped here, while Minecraft's Tooltip keeps them to show and narrate.
     */
    private Tooltip(Component message, Component narration) {
    }

    public static Tooltip m_257550_(Component message) { return new Tooltip(message, message); }
}
