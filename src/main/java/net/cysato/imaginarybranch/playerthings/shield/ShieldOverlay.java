/*
 * Draws a client HUD overlay while the local player's shield from CustomShieldManager is positive:
 * a staggered grid of shield tiles that fades in toward the screen edges, plus a corner icon
 * showing the integer shield value. The instance fields carry state between frames, with
 * lastShieldValue spotting a drop and lastHitTime driving a 350 ms hit pulse that brightens and
 * tints the tiles, shakes the icon and reddens the number. With a zero or negative shield nothing
 * is drawn and the cache resets.
 */
package net.cysato.imaginarybranch.playerthings.shield;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;

/**
 * 护盾 HUD 叠加渲染器。
 *
 * 负责在 HUD 上绘制护盾图标、护盾数值与屏幕边缘的瓦片特效。
 * 实现要点：
 * - 监测护盾值变化并根据命中时间控制受击脉冲；
 * - 使用屏幕中心坐标计算每个瓦片到屏幕中心的距离以实现边缘强度映射；
 * - 通过小幅度的随机偏移实现护盾图标的细微抖动以增强反馈感。
 */
public class ShieldOverlay implements IGuiOverlay {

    private static final ResourceLocation SHIELD_TEXTURE = new ResourceLocation("imaginary_branch", "textures/ui/shield_texture.png");

    /**
     * The sheet is 474 by 474, and every blit samples only the 226 by 262 region starting at (124,
     * 106).
     */
    private static final int TEXTURE_RES = 474;
    private static final int VISIBLE_W = 226;
    private static final int VISIBLE_H = 262;
    private static final int U_OFFSET = 124;
    private static final int V_OFFSET = 106;

    /**
     * A value of -1.0 means no previous frame, so the first frame with a shield, including the
     * first after it ran out, never counts as a hit.
     */
    private double lastShieldValue = -1.0;
    private long lastHitTime = 0;

    /**
     * 渲染入口回调。该方法由 Forge GUI 系统在每帧调用。
     * 注意：本方法不做任何网络交互或服务器逻辑，仅做客户端渲染与状态缓存。
     */
    @Override
    public void render(ForgeGui gui, GuiGraphics guiGraphics, float partialTick, int screenWidth, int screenHeight) {
        Minecraft mc = Minecraft.m_91087_(); // 获取客户端实例
        Player player = mc.f_91074_; // 玩家实体
        if (player == null) return; // 若玩家不存在则不渲染任何内容
        double shieldValue = CustomShieldManager.getShield(player); // 从 Capability 读取当前护盾值
        if (shieldValue <= 0) {
            lastShieldValue = -1.0; // 无护盾时复位缓存
            return;
        }
        if (lastShieldValue != -1.0 && shieldValue < lastShieldValue) {
            lastHitTime = Util.m_137550_(); // 若护盾值减少，记录命中时间用于短期脉冲效果
        }
        lastShieldValue = shieldValue; // 更新缓存值用于下一帧比较
        long timeSinceHit = Util.m_137550_() - lastHitTime; // 距离上次命中的毫秒数
        float hitIntensity = 0.0f; // 命中强度 0~1，时间衰减
        int hitDuration = 350; // 脉冲持续时间（毫秒）
        if (timeSinceHit < hitDuration) {
            // Linear fade: 0 ms gives 1.0, 175 ms gives 0.5, and 350 ms or more leaves 0.
            hitIntensity = 1.0f - (float)timeSinceHit / hitDuration; // 逐步衰减的命中强度
        }
        // The sine of milliseconds over 300 swings between -0.15 and 0.15 with a period of about
        // 1.9 seconds.
        float breathAlpha = (float) Math.sin(Util.m_137550_() / 300.0) * 0.15f; // 护盾呼吸效果的透明度微调（0.15 范围）

        RenderSystem.enableBlend(); // 启用混合以实现透明与混合效果
        RenderSystem.defaultBlendFunc(); // 使用默认混合函数
        float centerX = screenWidth / 2.0f; // 屏幕中心 X（用于边缘判定）
        float centerY = screenHeight / 2.0f; // 屏幕中心 Y
        float maxDistance = (float) Math.sqrt(centerX * centerX + centerY * centerY); // 最大可能距离（半对角线）
        // 瓦片渲染尺寸，这里固定为单元渲染值
        float renderW = 64.0f;
        // 1.159292 matches 262/226, so a 64-wide tile is about 74.2 high and keeps the sampled
        // region's shape.
        float renderH = renderW * 1.159292f; // 按可见区域高宽比计算高度以保持瓦片比例
        float colWidth = renderW; // 水平铺设间隔
        float rowHeight = renderH * 0.75f; // 垂直间隔，采用 0.75 做重叠以实现紧密铺设
        // For example, a width of 480 gives ceil(7.5) = 8 plus 3 = 11 columns, which together with
        // the one-tile shift up and left leaves spare tiles past every edge.
        int cols = (int) Math.ceil(screenWidth / colWidth) + 3; // 列数需要覆盖完整屏幕并预留边界
        int rows = (int) Math.ceil(screenHeight / rowHeight) + 3; // 行数覆盖屏幕高度并预留边界
        // 基于瓦片尺寸迭代铺设：计算每个瓦片的屏幕坐标并根据到中心距离计算基础不透明度
        for (int r = 0; r < rows; r++) {
            for (int c = 0; c < cols; c++) {
                float x = (float) c * colWidth; // 基础瓦片 X 坐标
                float y = (float) r * rowHeight; // 基础瓦片 Y 坐标
                if (r % 2 != 0) x += colWidth / 2.0f; // 奇数行错开半个瓦片
                x -= renderW; // 向左偏移以铺设出屏幕外侧的瓦片
                y -= renderH; // 向上偏移以铺设出屏幕外侧的瓦片
                float tileCenterX = x + renderW / 2.0f; // 瓦片中心 X
                float tileCenterY = y + renderH / 2.0f; // 瓦片中心 Y
                float dist = (float) Math.sqrt(Math.pow(tileCenterX - centerX, 2) + Math.pow(tileCenterY - centerY, 2)); // 到屏幕中心的欧氏距离
                float baseAlpha = 0.0f; // 基础透明度，中心为 0，边缘逐步加深
                float threshold = maxDistance * 0.4f; // 从中心向外一定范围保持不透明度为 0
                if (dist > threshold) {
                    // Alpha stays 0 inside 40% of the half-diagonal, then rises linearly and
                    // reaches the 0.4 cap at 64% of it, since 0.4 + 0.4 × 0.6 = 0.64.
                    baseAlpha = (dist - threshold) / (maxDistance - threshold); // 将距离映射到 0~1 的强度区间
                    baseAlpha = Math.min(baseAlpha, 0.4f); // 限制最外层边缘最多到 0.4 的透明度
                }
                // Tiles at 0.01 or below are skipped even during a hit, so the centre of the
                // screen stays clear.
                if (baseAlpha > 0.01f) {
                    float finalAlpha = baseAlpha + breathAlpha; // 结合呼吸微调
                    finalAlpha += (hitIntensity * 0.6f); // 命中时增强边缘可见性
                    finalAlpha = Mth.m_14036_(finalAlpha, 0.0f, 1.0f); // 将最终 alpha 夹到合法范围
                    float r_col = 1.0f;
                    // At full intensity the colour is (1, 0.6, 0.8), and it fades back to white as
                    // the pulse decays.
                    float g_col = 1.0f - hitIntensity * 0.4f;
                    float b_col = 1.0f - hitIntensity * 0.2f;
                    RenderSystem.setShaderColor(r_col, g_col, b_col, finalAlpha);
                    guiGraphics.m_280411_(SHIELD_TEXTURE, (int)x, (int)y, (int)renderW, (int)renderH, (float)U_OFFSET, (float)V_OFFSET, VISIBLE_W, VISIBLE_H, TEXTURE_RES, TEXTURE_RES);
                }
            }
        }
        // Resets the shader colour so the icon and text are drawn untinted and fully opaque.
        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);
        int iconWidth = 24;
        int iconHeight = (int) (iconWidth * 1.159292f);
        int iconX = 10;
        int iconY = screenHeight - 40;
        if (hitIntensity > 0.0f) {
            int shakeAmt = 4;
            // Offsets fall within ±2 pixels times intensity and are truncated to int, so the shake
            // stops once intensity drops below 0.5.
            iconX += (int) ((Math.random() - 0.5) * shakeAmt * hitIntensity);
            iconY += (int) ((Math.random() - 0.5) * shakeAmt * hitIntensity);
        }
        guiGraphics.m_280411_(SHIELD_TEXTURE, iconX, iconY, iconWidth, iconHeight, (float)U_OFFSET, (float)V_OFFSET, VISIBLE_W, VISIBLE_H, TEXTURE_RES, TEXTURE_RES);
        Font font = mc.f_91062_;
        String shieldText = String.valueOf((int)shieldValue);
        int textWidth = font.m_92895_(shieldText);
        // Centres the text over the icon; a 12-wide string on the 24-wide icon starts at iconX +
        // 6.
        int textX = iconX + (iconWidth - textWidth) / 2;
        int textY = iconY + (iconHeight - font.f_92713_) / 2 + 1;
        // Red appears only while intensity exceeds 0.3, which is roughly the first 245 ms after a
        // hit.
        int textColor = (hitIntensity > 0.3f) ? 0xFF5555 : 0xFFFFFF;
        guiGraphics.m_280056_(font, shieldText, textX, textY, textColor, true);
        RenderSystem.disableBlend();
    }
}
