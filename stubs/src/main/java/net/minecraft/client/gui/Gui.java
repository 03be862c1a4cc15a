// Stand-in for Minecraft's Gui (the HUD; here only the boss bars it keeps).
package net.minecraft.client.gui;

import net.minecraft.client.gui.components.BossHealthOverlay;

public class Gui {
    private final BossHealthOverlay f_93005_ = new BossHealthOverlay();

    public BossHealthOverlay m_93090_() { return f_93005_; }
}
