/*
 * Draws a fixed-size 116×23 menu button that eases between a resting and a hovered look and runs a
 * callback when pressed. Each render call advances a hover progress value from the real time since
 * the previous render, then draws an optional highlight texture and the option texture with
 * centred text, both scaled around the button centre. The hover sound plays only at the moment
 * hovering begins and only while no temporary X offset is set. The click sound and callback are
 * handled in m_5691_.
 */
package net.cysato.imaginarybranch.client.UI.tools;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.Objects;

import net.cysato.imaginarybranch.init.ModSounds;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.Mth;

// 这是一个负责渲染动画效果和处理交互的具体组件类。

public class AnimatedMenuButton extends AbstractButton {
    private static final ResourceLocation OPTION_TEX = new ResourceLocation("imaginary_branch", "textures/ui/button/option.png");
    private static final ResourceLocation CHOOSE_TEX = new ResourceLocation("imaginary_branch", "textures/ui/button/choose.png");

    private final Runnable onPress;
    /**
     * Ranges from 0 (resting) to 1 (fully hovered) and sets both the highlight alpha and the two
     * texture scales.
     */
    private float hoverProgress = 0;
    /**
     * Zero means no frame has been drawn yet, so the first render measures a time step of 0.
     */
    private long lastRenderTime = 0;

    private static final int TEX_W = 116;
    private static final int TEX_H = 23;

    // 渲染时附加在X轴上的临时偏移
    private int tempXOffset = 0;
    // 存储上一个悬停状态
    private boolean wasHovered = false;

    /**
     * Width and height always equal the texture size, so the texture is drawn one-to-one.
     */
    public AnimatedMenuButton(int x, int y, Component message, Runnable onPress) {
        super(x, y, TEX_W, TEX_H, message);
        this.onPress = onPress;

    }

    /**
     * Used to slide the button sideways during animations; while it is non-zero the hover sound is
     * suppressed.
     */
    public void setTempXOffset(int offset) { this.tempXOffset = offset; }

    /**
     * Empty body, so no sound comes from here; the press sound is played in m_5691_ instead.
     */
    @Override
    public void m_7435_(SoundManager handler) {

    }

    /**
     * 获取按钮的实际渲染X轴位置，包含临时偏移
     */
    @Override
    public int m_252754_() {
        // Every draw call in this class positions itself through this method, so the offset moves
        // the whole rendered button.
        return super.m_252754_() + tempXOffset;
    }

    /**
     * 渲染按钮动画，并在鼠标开始悬停时播放声音
     */
    @Override
    public void m_87963_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        long currentTime = System.currentTimeMillis();
        if (lastRenderTime == 0) lastRenderTime = currentTime;
        // The time step is multiplied by 4, so a full 0→1 hover change takes 0.25 s; for example,
        // 50 ms between frames gives dt = 0.2.
        float dt = (currentTime - lastRenderTime) / 1000.0f * 4.0f;
        lastRenderTime = currentTime;

        boolean isCurrentlyHovered = this.m_198029_();

        // 只有在没有偏移时才播放声音
        if (this.tempXOffset == 0) {
            // Because wasHovered is updated even while an offset is set, a hover that starts
            // during an offset stays silent once the offset returns to 0.
            if (isCurrentlyHovered && !this.wasHovered) {
                // 播放悬停音效
                Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_119752_(ModSounds.BOOK_CLOSE.get(), 1.0F));
            }
        }
        this.wasHovered = isCurrentlyHovered;

        if (isCurrentlyHovered) {
            hoverProgress += dt;
        } else {
            hoverProgress -= dt;
        }
        // Clamping keeps the value in [0, 1], even after a long gap between renders that produces
        // a large dt.
        hoverProgress = Mth.m_14036_(hoverProgress, 0.0f, 1.0f);

        // At hoverProgress 0.5 the option texture scales by 0.95 and the highlight scales by 1.1,
        // so the highlight shrinks onto the button as the option grows toward full size.
        float optionScale = 0.9f + 0.1f * hoverProgress;
        float chooseScale = 1.2f - 0.2f * hoverProgress;

        com.mojang.blaze3d.systems.RenderSystem.enableBlend();

        // The highlight is skipped entirely at progress 0; otherwise its alpha equals
        // hoverProgress, so it fades in with the hover.
        if (hoverProgress > 0) {
            guiGraphics.m_280246_(1.0F, 1.0F, 1.0F, hoverProgress);
            guiGraphics.m_280168_().m_85836_();
            // Translating to the centre, scaling, and then translating back by half the size makes
            // the texture drawn at (0, 0) grow or shrink about the button centre.
            guiGraphics.m_280168_().m_252880_(this.m_252754_() + this.f_93618_ / 2.0f, this.m_252907_() + this.f_93619_ / 2.0f, 0.0f);
            guiGraphics.m_280168_().m_85841_(chooseScale, chooseScale, 1.0f);
            guiGraphics.m_280168_().m_252880_(-this.f_93618_ / 2.0f, -this.f_93619_ / 2.0f, 0.0f);
            guiGraphics.m_280163_(CHOOSE_TEX, 0, 0, 0, 0, this.f_93618_, this.f_93619_, TEX_W, TEX_H);
            guiGraphics.m_280168_().m_85849_();
        }

        // The colour is reset to opaque white so the highlight alpha does not carry over to the
        // option texture and text.
        guiGraphics.m_280246_(1.0F, 1.0F, 1.0F, 1.0F);
        guiGraphics.m_280168_().m_85836_();
        guiGraphics.m_280168_().m_252880_(this.m_252754_() + this.f_93618_ / 2.0f, this.m_252907_() + this.f_93619_ / 2.0f, 0.0f);
        guiGraphics.m_280168_().m_85841_(optionScale, optionScale, 1.0f);
        guiGraphics.m_280168_().m_252880_(-this.f_93618_ / 2.0f, -this.f_93619_ / 2.0f, 0.0f);
        guiGraphics.m_280163_(OPTION_TEX, 0, 0, 0, 0, this.f_93618_, this.f_93619_, TEX_W, TEX_H);
        Font font = Minecraft.m_91087_().f_91062_;
        Component component = this.m_6035_();
        // The text is centred inside the scaled frame: a 40-pixel-wide label gives textX = (116 −
        // 40) / 2 = 38, and textY adds 1 pixel below the vertical centre.
        int textX = (this.f_93618_ - font.m_92852_(this.m_6035_())) / 2;
        int textY = (this.f_93619_ - font.f_92714_) / 2 + 1;
        guiGraphics.m_280614_(font, component, textX, textY, 0xFFFFFF, false);
        guiGraphics.m_280168_().m_85849_();
        com.mojang.blaze3d.systems.RenderSystem.disableBlend();
    }

    /**
     * 点击时播放声音并执行回调
     */
    @Override
    public void m_5691_() {
        // The click sound is played here together with the callback; a null callback only plays
        // the sound.
        Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_119752_(ModSounds.BUBBLES_BUTTON.get(), 1.0F));
        if (this.onPress != null) {
            this.onPress.run();
        }
    }

    /**
     * Narration reuses the inherited default button output.
     */
    @Override
    protected void m_168797_(NarrationElementOutput narrationElementOutput) {
        this.m_168802_(narrationElementOutput);
    }
}
