/*
 * Draws a fixed "返回" button from one texture and runs a callback when pressed. Each render nudges
 * a hover scale between 1.0 and 1.15 and draws the texture scaled about the button centre, tinted
 * by the widget alpha. The press sound is supplied through m_7435_ rather than inside m_5691_.
 */
package net.cysato.imaginarybranch.client.UI.tools;

import com.mojang.blaze3d.systems.RenderSystem;

import net.cysato.imaginarybranch.init.ModSounds;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

// 这是一个负责渲染动画效果和处理交互的具体组件类。
public class ReturnButtonWidget extends AbstractButton {
    private static final ResourceLocation TEXTURE = new ResourceLocation("imaginary_branch", "textures/ui/button/ui_back_low_res.png");

    private final Runnable onPressAction;
    /**
     * Kept between 1.0 and 1.15 by the min and max in the render method.
     */
    private float hoverScale = 1.0f;

    public ReturnButtonWidget(int x, int y, int width, int height, Runnable onPressAction) {
        super(x, y, width, height, Component.m_237113_("返回"));
        this.onPressAction = onPressAction;
    }

    @Override
    public void m_87963_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        long currentTime = System.currentTimeMillis();
        // The step is fixed rather than measured, so the speed of the scale change depends on the
        // frame rate rather than on elapsed time.
        float dt = 0.05f; // 使用一个近似的dt

        if (this.m_198029_()) {
            // Each render moves the scale by 0.05 × 3 = 0.15, which is the whole 1.0 to 1.15
            // range, so the change completes in a single frame.
            hoverScale = Math.min(1.15f, hoverScale + (dt * 3.0f));
        } else {
            hoverScale = Math.max(1.0f, hoverScale - (dt * 3.0f));
        }

        com.mojang.blaze3d.systems.RenderSystem.enableBlend();
        guiGraphics.m_280246_(1f, 1f, 1f, this.f_93625_);

        guiGraphics.m_280168_().m_85836_();

        float centerX = this.m_252754_() + this.f_93618_ / 2.0f;
        float centerY = this.m_252907_() + this.f_93619_ / 2.0f;

        guiGraphics.m_280168_().m_252880_(centerX, centerY, 0.0f);
        guiGraphics.m_280168_().m_85841_(hoverScale, hoverScale, 1.0f);
        // Translating to the centre, scaling, and translating back scales the texture about its
        // own centre while it is drawn at its absolute position.
        guiGraphics.m_280168_().m_252880_(-centerX, -centerY, 0.0f);

        // The texture is treated as exactly the widget size, so the whole image maps onto the
        // button without tiling.
        guiGraphics.m_280411_(TEXTURE, this.m_252754_(), this.m_252907_(), this.f_93618_, this.f_93619_, 0, 0, this.f_93618_, this.f_93619_, this.f_93618_, this.f_93619_);

        guiGraphics.m_280168_().m_85849_();

        guiGraphics.m_280246_(1f, 1f, 1f, 1f);
        com.mojang.blaze3d.systems.RenderSystem.disableBlend();
    }

    @Override
    public void m_5691_() {
        if (this.onPressAction != null) {
            // A null action makes the press do nothing beyond the inherited behaviour.
            this.onPressAction.run();
        }
    }

    @Override
    public void m_7435_(SoundManager handler) {
        handler.m_120367_(SimpleSoundInstance.m_119752_(ModSounds.PAPER_BUTTON.get(), 1.0F));
    }

    @Override
    protected void m_168797_(NarrationElementOutput narrationElementOutput) {
        this.m_168802_(narrationElementOutput);
    }
}
