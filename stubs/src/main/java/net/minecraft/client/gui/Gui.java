// Stand-in for Minecraft's Gui (the in-game HUD).
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.ItemRenderer;

public class Gui {
    protected final Minecraft f_92986_;
    protected final ItemRenderer f_92985_;

    public Gui(Minecraft minecraft, ItemRenderer itemRenderer) {
        this.f_92986_ = minecraft;
        this.f_92985_ = itemRenderer;
    }
}
