// Stand-in for Minecraft's ImageButton.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class ImageButton extends Button {
    protected final ResourceLocation f_94223_;
    protected final int f_94224_;
    protected final int f_94225_;
    protected final int f_94226_;
    protected final int f_94227_;
    protected final int f_94228_;

    public ImageButton(int x, int y, int width, int height, int xTexStart, int yTexStart, int yDiffTex, ResourceLocation resource,
                       int textureWidth, int textureHeight, Button.OnPress onPress) {
        super(x, y, width, height, Component.m_237119_(), onPress, f_252438_);
        this.f_94223_ = resource;
        this.f_94224_ = xTexStart;
        this.f_94225_ = yTexStart;
        this.f_94226_ = yDiffTex;
        this.f_94227_ = textureWidth;
        this.f_94228_ = textureHeight;
    }

    @Override
    protected void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // An inactive button gets no offset here, unlike Minecraft, which moves v down by twice
        // the difference while the button is inactive.
        int v = f_94225_ + (m_198029_() ? f_94226_ : 0);
        graphics.m_280163_(f_94223_, m_252754_(), m_252907_(), f_94224_, v, f_93618_, f_93619_, f_94227_, f_94228_);
    }
}
