/*
 * Draws the transformed player's HUD: a central level box that fills upward with XP progress, and
 * satellite icons for final energy, skill energy and a bean counter. render returns early when
 * there is no player or the character is not transformed; otherwise it reads the player's
 * capability variables, takes every position from the active SkillHudLayoutConfig preset and wraps
 * all drawing in blending. The central box is drawn whenever render gets past those checks, the
 * satellites only when the character has a HudStyle, and the bean slot is skipped for characters
 * with an item definition. Every progress fill crops the bottom part of a 32-pixel texture and
 * stretches it over the bottom part of the on-screen box.
 */
package net.cysato.imaginarybranch.client.gui;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import java.text.DecimalFormat;

import net.cysato.imaginarybranch.CharacterRegistry;
import net.cysato.imaginarybranch.IB_Outer.Item.IBOuterItemRepository;
import net.cysato.imaginarybranch.IB_Outer.behavior.attack.IBOuterSkillData;
import net.cysato.imaginarybranch.IB_Outer.behavior.attack.IBOuterSkillRepository;
import net.cysato.imaginarybranch.capability.ImaginaryBranchModVariables;
import net.cysato.imaginarybranch.playerthings.LevelSystem;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;

public class PlayerHUDOverlay implements IGuiOverlay {

    // --- 资源路径 ---
    // 中央数据背景
    private static final ResourceLocation LEVEL_BG = new ResourceLocation("imaginary_branch", "textures/hud/player_level_bg.png");
    // 中央数据前景

    private static final ResourceLocation LEVEL_MID = new ResourceLocation("imaginary_branch", "textures/hud/player_level_mid.png");

    // --- 常量定义 ---
    private static final DecimalFormat df = new DecimalFormat("##");

    // 原始纹理大小
    private static final int TEXTURE_SIZE = 32;

    // 卫星元素显示大小 (38px)
    private static final int DISPLAY_SIZE = 38;

    /**
     * Used both as the drawn size of the central box and as the size passed to the preset, so the
     * box sits exactly inside the preset's screen margins.
     */
    private static final int Central_Size = 45;

    /**
     * Text is drawn 32 px below an icon's top, which is 6 px above the bottom edge of a 38 px
     * icon, so the label overlaps the icon's lower strip.
     */
    private static final int TEXT_OFFSET_Y = 32;

    @Override
    public void render(ForgeGui gui, GuiGraphics guiGraphics, float partialTick, int screenWidth, int screenHeight) {
        Minecraft mc = Minecraft.m_91087_();
        Player entity = mc.f_91074_;
        if (entity == null) return;

        // Without the capability a fresh variables object is used, so the transform check and all
        // values below read its defaults instead of failing.
        ImaginaryBranchModVariables.PlayerVariables vars = entity.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(new ImaginaryBranchModVariables.PlayerVariables());
        // Returns before blending is enabled, so no render state needs restoring on this path.
        if (CharacterRegistry.isNotTransformed(vars.Player_Render_Type)) return;

        SkillHudLayoutConfig.LayoutPreset preset = SkillHudLayoutConfig.getActivePreset();
        // The preset returns the box's top-left corner, and the satellite offsets below are added
        // to this corner.
        final int centerX = preset.getCenterX(screenWidth, Central_Size);
        final int centerY = preset.getCenterY(screenHeight, Central_Size);

        // Enabled here and disabled at the end of render; both early returns happen before this
        // line, so the two calls stay paired.
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();

        renderLevelCenter(guiGraphics, mc, vars, centerX, centerY);

        // --- Satellite Icons: data-driven from CharacterRegistry.HudStyle keyed by character id.
        CharacterRegistry.HudStyle hudStyle = CharacterRegistry.hudStyleOf(vars.Player_Render_Type);
        // 角色不在 registry 时不画卫星图标 —— 但中央 LV 仍画 (上方已调用).
        if (hudStyle != null)
            renderSatellites(guiGraphics, mc, vars, centerX, centerY, preset, hudStyle);

        RenderSystem.disableBlend();
    }

    // =========================================================
    //  中央：等级与经验
    // =========================================================
    private void renderLevelCenter(GuiGraphics guiGraphics, Minecraft mc, ImaginaryBranchModVariables.PlayerVariables vars, int x, int y) {

        // 1. 绘制背景

        guiGraphics.m_280411_(LEVEL_BG, x, y, Central_Size, Central_Size, 0f, 0f, TEXTURE_SIZE, TEXTURE_SIZE, TEXTURE_SIZE, TEXTURE_SIZE);

        // 2. 绘制柱状图


            double level = vars.Current_Level;
            double currentXP = vars.Current_XP;
            // The XP needed for the current level is the denominator of the bar.
            double maxXP = LevelSystem.getRequiredXP(level);

            // Guards the division below, which would otherwise give Infinity or NaN.
            if (maxXP == 0) maxXP = 1;
            // The ratio is capped at 1 but not floored; a zero or negative ratio yields a height
            // of 0 or less, and the displayH check skips the fill.
            float xpRatio = (float) (currentXP / maxXP);

            if (xpRatio > 1.0f) xpRatio = 1.0f;

            // 计算显示高度：屏幕高度与纹理采样高度按同一比例缩放
            int displayH = (int) (Central_Size * xpRatio); // 屏幕渲染高度 (基于45)
            // Both heights truncate separately; at 30 of 100 XP the ratio 0.3 gives displayH 13
            // (from 13.5) and texH 9 (from 9.6), so the bar's top texel row is drawn at y+32 and
            // samples rows 23 to 31.
            int texH = (int) (TEXTURE_SIZE * xpRatio);     // 纹理采样高度 (基于32)

            // Also skips small ratios where 45 * ratio is below 1, e.g. 1 XP of 100.
            if (displayH > 0) {
                        guiGraphics.m_280411_(LEVEL_MID,
                                x, y + (Central_Size - displayH), // X, Y: 从底部开始画
                                Central_Size, displayH,           // Width, Height: 渲染尺寸 (包括高度)
                                0f, TEXTURE_SIZE - texH,          // U, V: 原图坐标 (Y轴在底部固定，随进度增加)
                                TEXTURE_SIZE, texH,               // RegionW, RegionH: 原图裁切尺寸
                                TEXTURE_SIZE, TEXTURE_SIZE        // TextureSize
                        );
            }




        // 3. 文本
        String levelText = "LV." + df.format(level);
        // The text top sits DISPLAY_SIZE / 2 + 1 = 20 px into the 45 px box.
        drawCenteredText(guiGraphics, mc, levelText, x, y + DISPLAY_SIZE / 2 + 1, Central_Size, 1.0f, 0x55FF55);
    }

    // =========================================================
    //  卫星元素：(BG -> Mask -> 百分比)
    // =========================================================
    private void renderSatellites(GuiGraphics guiGraphics, Minecraft mc, ImaginaryBranchModVariables.PlayerVariables vars, int centerX, int centerY, SkillHudLayoutConfig.LayoutPreset preset, CharacterRegistry.HudStyle hudStyle) {
        // Final energy is always shown against a fixed 100, skill energy against the cost from
        // skillMaxOf.
        double finalEnergy = vars.Final_Energy;
        double skillEnergy = vars.ZZZ_Energy_Skill;
        // The cast truncates fractions, and the clamps keep the index passed to hudStyle.bean
        // within 0 to 6, matching the "/6" label.
        int beanCount = (int) vars.ZZZ_Bean;

        if (beanCount < 0) beanCount = 0;
        if (beanCount > 6) beanCount = 6;

        // Each satellite is offset from the central box's top-left corner by preset values, so
        // switching presets moves the whole group.
        int finalX = centerX + preset.getFinalOffsetX();
        int finalY = centerY + preset.getFinalOffsetY();
        // 大招
        renderIconWithProgress(guiGraphics, mc, hudStyle.finalBackground(), hudStyle.finalForeground(),
                finalEnergy, 100.0D,
                finalX,
                finalY);

        int skillX = centerX + preset.getSkillOffsetX();
        int skillY = centerY + preset.getSkillOffsetY();
        // 技能
        renderIconWithProgress(guiGraphics, mc, hudStyle.skillBackground(), hudStyle.skillForeground(),
                skillEnergy, skillMaxOf(vars.Player_Render_Type),
                skillX,
                skillY);

        // Characters with an item definition have no bean to display — skip the bean slot.
        if (IBOuterItemRepository.getDefinition(vars.Player_Render_Type) != null) return;
        int beanX = centerX + preset.getBeanOffsetX();
        int beanY = centerY + preset.getBeanOffsetY();
        // The bean texture is drawn whole and scaled from 32 to 38 px; its count is shown by which
        // texture hudStyle picks, not by a fill.
        guiGraphics.m_280411_(hudStyle.bean(beanCount),
                beanX, beanY,
                DISPLAY_SIZE, DISPLAY_SIZE,
                0f, 0f,
                TEXTURE_SIZE, TEXTURE_SIZE,
                TEXTURE_SIZE, TEXTURE_SIZE);

        String beanText = beanCount + "/6";
        drawCenteredText(guiGraphics, mc, beanText, beanX, beanY + TEXT_OFFSET_Y, DISPLAY_SIZE, 0.8f, 0xFFFFFF);
    }

    /**
     * Energy-circle denominator for the skill icon = the energy cost of that character's
     * modifier skill ({@link IBOuterSkillData#energyCost}).
     * Falls back to 20 if the character has no skill data or no positive cost.
     */
    private static double skillMaxOf(String character) {
        IBOuterSkillData d =
                IBOuterSkillRepository.get(character);
        // Requiring a positive cost keeps the denominator non-zero, so the fill ratio in
        // renderIconWithProgress stays finite.
        if (d != null && d.energyCost > 0) return d.energyCost;
        return 20.0;
    }

    // =========================================================
    //  通用渲染：通过遮罩控制填充 + 底部百分比
    // =========================================================
    private void renderIconWithProgress(GuiGraphics guiGraphics, Minecraft mc,
                                        ResourceLocation bg, ResourceLocation mask,
                                        double current, double max,
                                        int x, int y) {
        // 1. 绘制背景 (Layer 1)
        guiGraphics.m_280411_(bg,
                x, y,
                DISPLAY_SIZE, DISPLAY_SIZE,
                0f, 0f,
                TEXTURE_SIZE, TEXTURE_SIZE,
                TEXTURE_SIZE, TEXTURE_SIZE);

        // 2. 绘制遮罩/填充 (Layer 2)
        float ratio = (float) (current / max);
        // Same scheme as the XP bar: e.g. 50 of 100 gives ratio 0.5, displayH 19 drawn from y+19,
        // and texH 16 sampled from texture row 16 down to the bottom.
        if (ratio > 1.0f) ratio = 1.0f;

        // 计算显示高度
        int displayH = (int) (DISPLAY_SIZE * ratio); // 屏幕渲染高度 (基于38)
        int texH = (int) (TEXTURE_SIZE * ratio);     // 纹理采样高度 (基于32)

        // Zero or negative energy leaves only the background layer visible.
        if (displayH > 0) {
                   // 模拟液体效果：从底部向上填充
                    guiGraphics.m_280411_(mask,
                           x, y + (DISPLAY_SIZE - displayH), // X, Y: 从底部开始画
                           DISPLAY_SIZE, displayH,           // Width, Height: 渲染区域
                           0f, TEXTURE_SIZE - texH,          // U, V: 原图坐标 (Y轴从32-texH 开始采样)
                           TEXTURE_SIZE, texH,               // RegionW, RegionH: 原图裁切尺寸 (32, texH)
                          TEXTURE_SIZE, TEXTURE_SIZE        // TextureSize (32, 32)
                      );
               }


        // 3. 文本
        String text = df.format(current) + "/" + df.format(max);
        // Both numbers pass through the same no-decimal format, so a skill cost of 20 with 12.5
        // energy shows "12/20".
        drawCenteredText(guiGraphics, mc, text, x, y + TEXT_OFFSET_Y, DISPLAY_SIZE, 0.8f, 0xFFFFFF);
    }

    // 通用居中文本绘制
    private void drawCenteredText(GuiGraphics guiGraphics, Minecraft mc, String text, int x, int y, int boxWidth, float scale, int color) {
        // Push and pop bracket the translate and scale, so later drawing is not shifted or scaled.
        PoseStack pose = guiGraphics.m_280168_();
        pose.m_85836_();

        // The width is measured unscaled; because the scale is applied before drawing, the
        // -textWidth / 2 offset is scaled too and the text stays centered.
        int textWidth = mc.f_91062_.m_92895_(text);
        // The origin moves to the horizontal center of the box, e.g. x + 19 for a 38 px icon.
        float drawX = x + (boxWidth / 2.0f);
        float drawY = y;
        pose.m_252880_(drawX, drawY, 0.0F);
        pose.m_85841_(scale, scale, 1.0f);

        // Integer division drops half a pixel for odd widths; a 30 px string at scale 0.8 starts
        // 12 screen px left of center.
        guiGraphics.m_280056_(mc.f_91062_, text, -textWidth / 2, 0, color, true);
        pose.m_85849_();
    }
}
