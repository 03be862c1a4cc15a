/*
 * Draws the damage counter each frame from `ClientDamageNumberData`. It first calls `update` so
 * stale hits and an expired total are dropped. It then draws the total and an optional combo line
 * at a configured, scaled and shaken anchor, and lists recent hits below them.
 * `lastConfirmedState` keeps the previous frame's confirmed flag, so the blink timer starts only
 * when a total first becomes confirmed. Each string gets a one-pixel dark outline that shares its
 * alpha.
 */
package net.cysato.imaginarybranch.damagenumber.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.cysato.imaginarybranch.damagenumber.DamageNumberConfig;
import net.cysato.imaginarybranch.damagenumber.DamageNumberRecord;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;

public class DamageNumberOverlay implements IGuiOverlay {
    private static final ResourceLocation COMBO_DAMAGE_FONT =
            new ResourceLocation("minecraft", "uniform");
    private static final int COMBO_OUTLINE_COLOR = 0x7A120C;
    private boolean lastConfirmedState = false;
    private long blinkStartTime = 0;

    @Override
    public void render(ForgeGui gui, GuiGraphics guiGraphics, float partialTick, int screenWidth, int screenHeight) {
        if (!DamageNumberConfig.enabled) {
            // Disabling the counter also wipes the stored state, so old numbers do not reappear
            // when it is enabled again.
            ClientDamageNumberData.clear();
            lastConfirmedState = false;
            return;
        }

        ClientDamageNumberData.update();

        if (!ClientDamageNumberData.showing()) {
            lastConfirmedState = false;
            return;
        }

        Minecraft minecraft = Minecraft.m_91087_();
        Font font = minecraft.f_91062_;

        // Negative config values count from the far edge: x = -50 on a 320-wide screen gives 270.
        int x = screenCoordinate(DamageNumberConfig.x, screenWidth);
        int y = screenCoordinate(DamageNumberConfig.y, screenHeight);

        // This is consumed once per rendered frame, so an EMIT shakes the text for exactly four
        // frames.
        int shake = ClientDamageNumberData.consumeShakeOffset();

        PoseStack pose = guiGraphics.m_280168_();
        pose.m_85836_();
        pose.m_252880_(x + shake, y + shake, 0.0F);
        pose.m_85841_(DamageNumberConfig.scale, DamageNumberConfig.scale, 1.0F);

        // Opacity 1.0 gives 255 << 24 = 0xFF000000, and opacity 0.5 gives (int) 127.5 = 127, which
        // is 0x7F000000. OR-ing this onto a 24-bit RGB value forms the ARGB colour.
        int alpha = (int) (DamageNumberConfig.opacity * 255.0F) << 24;

        // 确定主文字颜色
        boolean currentConfirmed = ClientDamageNumberData.confirmed();
        int totalColor = 0xFFFFFF; // 默认白色

        if (currentConfirmed) {
            // 触发状态切换动画
            if (!lastConfirmedState) {
                // `blinkStartTime` is set only on the frame where confirmed turns from false to
                // true. Later frames measure from it.
                blinkStartTime = System.currentTimeMillis();
            }

            long timePassed = System.currentTimeMillis() - blinkStartTime;
            // 0-300ms: 橙黄色 (0xF9A825)
            // 300-600ms: 白色 (0xFFFFFF)
            // 600-900ms: 橙黄色 (0xF9A825)
            // 900ms+: 橙黄色 (0xF9A825)
            if (timePassed < 300) {
                totalColor = 0xF9A825;
            } else if (timePassed < 600) {
                totalColor = 0xFFFFFF;
            } else if (timePassed < 900) {
                totalColor = 0xF9A825;
            } else {
                totalColor = 0xF9A825; // 900ms后保持橙黄色
            }
        }
        lastConfirmedState = currentConfirmed;

        // The text is drawn at 0,0 because the pose set up above already carries the anchor, shake
        // and scale.
        drawComboString(
                guiGraphics,
                font,
                String.format("DMG %.1f", ClientDamageNumberData.totalAmount()),
                0,
                0,
                alpha | totalColor
        );

        if (DamageNumberConfig.showCombo) {
            drawComboString(
                    guiGraphics,
                    font,
                    ClientDamageNumberData.combo() + " Combo",
                    0,
                    12,
                    alpha | 0xFF3D2E
            );
        }

        // The list is drawn after this call and receives x and y directly, so it is placed outside
        // the pose changes made above.
        pose.m_85849_();

        if (DamageNumberConfig.showList) {
            renderList(guiGraphics, font, x, y + 34, alpha);
        }
    }

    private void renderList(GuiGraphics guiGraphics, Font font, int x, int y, int alpha) {
        int offset = 0;

        // The loop walks back from the end of the list, where `handle` appends, so the newest hit
        // is on top. Each older hit sits one font line height plus one pixel lower.
        for (int i = ClientDamageNumberData.latest().size() - 1; i >= 0; i--) {
            DamageNumberRecord record = ClientDamageNumberData.latest().get(i);

            drawComboString(
                    guiGraphics,
                    font,
                    String.format("+%.1f", record.instant()),
                    x,
                    y + offset,
                    alpha | record.color()
            );

            offset += font.f_92710_ + 1;
        }
    }

    private void drawComboString(GuiGraphics guiGraphics,
                                 Font font,
                                 String text,
                                 int x,
                                 int y,
                                 int color) {
        Component component = comboText(text);
        // The fill colour's alpha byte is kept and its RGB is replaced with the outline red, so
        // the outline fades along with the text.
        int outlineColor = (color & 0xFF000000) | COMBO_OUTLINE_COLOR;

        // Four copies shifted one pixel left, right, up and down form the outline. The fill is
        // drawn last so it lies on top.
        guiGraphics.m_280614_(font, component, x - 1, y, outlineColor, false);
        guiGraphics.m_280614_(font, component, x + 1, y, outlineColor, false);
        guiGraphics.m_280614_(font, component, x, y - 1, outlineColor, false);
        guiGraphics.m_280614_(font, component, x, y + 1, outlineColor, false);
        guiGraphics.m_280614_(font, component, x, y, color, false);
    }

    private Component comboText(String text) {
        return Component.m_237113_(text).m_130938_(style -> style
                .m_131150_(COMBO_DAMAGE_FONT)
                .m_131136_(true)
                .m_131155_(true));
    }

    private int screenCoordinate(int value, int max) {
        return value < 0 ? max + value : value;
    }
}
