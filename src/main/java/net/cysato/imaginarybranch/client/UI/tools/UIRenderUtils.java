/*
 * Draws a character texture that eases into place while fading in, scaled to a share of the screen
 * height with its aspect ratio kept. Both methods follow the same steps: compute the size, pick a
 * resting spot and a start offset, interpolate between them by eased progress, draw with the raw
 * progress as alpha, then restore full colour and turn blending off.
 */
package net.cysato.imaginarybranch.client.UI.tools;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

/**
 * Stateless helpers; both methods take fadeProgress from 0 to 1 and leave colour and blend reset
 * when they return.
 */
public class UIRenderUtils {

    /**
     * 渲染立绘滑入动画 (进入屏幕时)
     */
    public static void renderSlideInSplashArt(GuiGraphics guiGraphics, float fadeProgress, ResourceLocation texture, int screenWidth, int screenHeight, int[] originalRes) {
        // Zero or negative progress draws nothing; originalRes must hold width then height, and
        // the draw width divides by the height entry.
        if (texture == null || fadeProgress <= 0 || originalRes == null) return;

        // Progress from 0 to 1 is scaled to 0..π/2 before easing, so the eased value moves the
        // image while the raw value drives alpha.
        float easedProgress = Mth.m_14031_(fadeProgress * (float) Math.PI / 2);

        // Worked example for a 1920×1080 screen and a 1000×2000 texture: height 918, width 459,
        // resting x = 1440 − 229.5 → 1210, so the image is centred on the three-quarter mark.
        int imgDrawH = (int) (screenHeight * 0.85F);
        int imgDrawW = (int) ((float) imgDrawH * originalRes[0] / originalRes[1]);
        int targetXBase = (int) (screenWidth * 0.75F - imgDrawW / 2F);

        // The image starts 150 pixels right of its resting spot (1360 in the example) and slides
        // left as eased progress grows; y stays fixed and vertically centred (81 in the example).
        int startXBase = targetXBase + (int) 150F;
        int imgXBase = (int) Mth.m_14179_(easedProgress, startXBase, targetXBase);
        int imgYBase = (screenHeight - imgDrawH) / 2;

        // Blending is enabled so the alpha set from fadeProgress shows as a fade-in.
        RenderSystem.enableBlend();
        guiGraphics.m_280246_(1F, 1F, 1F, fadeProgress);

        // The source region and the texture size both equal originalRes, so the whole texture is
        // scaled into the draw rectangle, not cropped.
        guiGraphics.m_280411_(texture, imgXBase, imgYBase, imgDrawW, imgDrawH, 0, 0, originalRes[0], originalRes[1], originalRes[0], originalRes[1]);

        // Colour is reset afterwards so later GUI draws are not faded.
        guiGraphics.m_280246_(1F, 1F, 1F, 1F);
        RenderSystem.disableBlend();
    }

    /**
     * 渲染底部的 BJ 姿势立绘
     */
    public static void renderBottomRightSlideIn(GuiGraphics guiGraphics, float fadeProgress, ResourceLocation texture, int screenWidth, int screenHeight, int[] originalRes) {
        // Unlike the method above, a null originalRes is accepted and treated as a square
        // 1000×1000 texture.
        if (texture == null || fadeProgress <= 0) return;
        float easedProgress = Mth.m_14031_(fadeProgress * (float) Math.PI / 2);

        int drawH = (int) (screenHeight * 0.80F);
        int texW = (originalRes != null) ? originalRes[0] : 1000;
        int texH = (originalRes != null) ? originalRes[1] : 1000;
        int drawW = (int) ((float) drawH * texW / texH);

        // The image rests flush against the bottom-right corner; for example, 1920×1080 with the
        // square fallback gives an 864×864 image at (1056, 216).
        int targetX = screenWidth - drawW;
        int targetY = screenHeight - drawH;

        // It starts 100 pixels right and 100 pixels down from that spot, (1156, 316) in the
        // example, so it slides diagonally up-left from partly off screen.
        int initialOffset = 100;
        int startX = targetX + initialOffset;
        int startY = targetY + initialOffset;

        int currentX = (int) Mth.m_14179_(easedProgress, startX, targetX);
        int currentY = (int) Mth.m_14179_(easedProgress, startY, targetY);

        RenderSystem.enableBlend();
        guiGraphics.m_280246_(1F, 1F, 1F, fadeProgress);
        guiGraphics.m_280411_(texture, currentX, currentY, drawW, drawH, 0, 0, texW, texH, texW, texH);
        guiGraphics.m_280246_(1F, 1F, 1F, 1F);
        RenderSystem.disableBlend();
    }
}
