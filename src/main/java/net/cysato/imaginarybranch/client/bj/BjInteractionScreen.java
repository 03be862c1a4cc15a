/*
 * Draws a full-screen dialogue with one entity, driven by BjInteractionConfig nodes. Each node
 * supplies text and a list of choices, drawn as stacked cards on the right that the player picks
 * by mouse or keyboard. A pick goes through sendAction, which plays or stops a song via
 * ClientRadioAudioManager or forwards the action id to BjInteractionClientHandler, then may move
 * to the node named by the choice's next value. m_7856_ sends action 4 and raises
 * dialogueAnimationActive. finishDialogueAnimation, reached from both m_7379_ and m_7861_, sends 0
 * once and clears it, while every layer slides and fades in over a 220 ms eased intro.
 */
package net.cysato.imaginarybranch.client.bj;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.List;

import net.cysato.imaginarybranch.client.radio.ClientRadioAudioManager;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

import org.lwjgl.glfw.GLFW;

public class BjInteractionScreen extends Screen {
    /**
     * Played for action id 10 and 11 respectively and passed unchanged to
     * ClientRadioAudioManager.playBj together with the entity id.
     */
    private static final String SONG_1_URL = "https://www.bilibili.com/video/BV1GWyUBTEtx/?spm_id_from=333.337.search-card.all.click";
    private static final String SONG_2_URL = "https://www.bilibili.com/video/BV1iP4y1D7Y2/?spm_id_from=333.337.search-card.all.click";
    private static final ResourceLocation EXIT_ICON = new ResourceLocation("imaginary_branch", "textures/gui/bj_interaction/exit_icon.png");
    private static final ResourceLocation HIDE_ICON = new ResourceLocation("imaginary_branch", "textures/gui/bj_interaction/hide_icon.png");
    private static final ResourceLocation VOICE_DISABLED_ICON = new ResourceLocation("imaginary_branch", "textures/gui/bj_interaction/voice_icon_disabled.png");
    private static final ResourceLocation PORTRAIT_TEXTURE = new ResourceLocation("imaginary_branch", "textures/gui/bj_interaction/ams.png");
    /**
     * Card geometry in GUI units; OPTION_HEIGHT plus OPTION_GAP gives the 50-unit row pitch used
     * by optionY.
     */
    private static final int OPTION_WIDTH = 164;
    private static final int OPTION_HEIGHT = 42;
    private static final int OPTION_GAP = 8;
    private static final int ICON_SIZE = 16;

    private final int entityId;
    private final Component targetName;

    /**
     * currentNodeId and currentNode are always assigned together, in m_7856_ and in sendAction.
     */
    private String currentNodeId;
    private BjInteractionConfig.Node currentNode;
    private long openedAtMs;
    /**
     * Recomputed each frame in m_88315_, -1 when the pointer is over no card; only the tooltip
     * reads it.
     */
    private int hoveredOptionIndex;
    /**
     * Keyboard cursor into currentChoices(), -1 for none; any value outside the list is ignored by
     * the Enter check.
     */
    private int selectedOptionIndex;
    private Component dialogueText;

    /**
     * Set only by hideInterface and cleared in m_7856_; while true, m_7379_ also calls m_91601_
     * after clearing the screen.
     */
    private boolean compactLook;
    /**
     * True from startDialogueAnimation until finishDialogueAnimation, so the start and end actions
     * are each sent once per opening.
     */
    private boolean dialogueAnimationActive;

    public BjInteractionScreen(int entityId, Component targetName) {
        super(Component.m_237113_("BJ Interaction"));
        this.entityId = entityId;
        this.targetName = targetName;
    }

    @Override
    protected void m_7856_() {
        // A repeat call while the screen is open keeps the current node, selection and intro
        // timestamp instead of restarting the dialogue and resending action 4.
        if (this.dialogueAnimationActive) {
            return;
        }
        // Start time of the 220 ms intro computed in m_88315_.
        this.openedAtMs = System.currentTimeMillis();
        this.currentNodeId = BjInteractionConfig.get().start();
        this.currentNode = BjInteractionConfig.startNode();
        this.hoveredOptionIndex = -1;
        this.selectedOptionIndex = -1;
        this.dialogueText = Component.m_237113_(BjInteractionConfig.nodeText(this.currentNode));
        this.compactLook = false;
        startDialogueAnimation();
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    @Override
    public boolean m_6913_() {
        return false;
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // Only the left button is handled here; others go to the superclass.
        if (button != 0) {
            return super.m_6375_(mouseX, mouseY, button);
        }
        // Icons are hit-tested at their resting y, which matches the drawn y once the intro slide
        // has finished.
        if (isInside(mouseX, mouseY, exitX(), exitY(), ICON_SIZE, ICON_SIZE)) {
            this.m_7379_();
            return true;
        }
        if (isInside(mouseX, mouseY, hideX(), exitY(), ICON_SIZE, ICON_SIZE)) {
            hideInterface();
            return true;
        }

        // Cards are tested at the unshifted optionX, the same place they are drawn after the
        // intro.
        List<BjInteractionConfig.Choice> options = currentChoices();
        for (int i = 0; i < options.size(); i++) {
            BjInteractionConfig.Choice option = options.get(i);
            if (isInside(mouseX, mouseY, optionX(), optionY(i), OPTION_WIDTH, OPTION_HEIGHT)) {
                sendAction(i, option);
                return true;
            }
        }
        // A left click on empty space is still consumed.
        return true;
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // K with the Alt modifier
        if (keyCode == GLFW.GLFW_KEY_K && (modifiers & GLFW.GLFW_MOD_ALT) != 0) {
            this.m_7379_();
            return true;
        }
        // Escape
        if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
            this.m_7379_();
            return true;
        }
        // H
        if (keyCode == GLFW.GLFW_KEY_H) {
            hideInterface();
            return true;
        }

        List<BjInteractionConfig.Choice> options = currentChoices();
        // Up arrow or W
        if (!options.isEmpty() && (keyCode == GLFW.GLFW_KEY_UP || keyCode == GLFW.GLFW_KEY_W)) {
            // Moving up wraps: from -1 or 0 it jumps to the last option, e.g. with 3 options 0
            // becomes 2.
            this.selectedOptionIndex = this.selectedOptionIndex <= 0 ? options.size() - 1 : this.selectedOptionIndex - 1;
            return true;
        }
        // Down arrow, S or Tab
        if (!options.isEmpty() && (keyCode == GLFW.GLFW_KEY_DOWN || keyCode == GLFW.GLFW_KEY_S || keyCode == GLFW.GLFW_KEY_TAB)) {
            // Moving down starts at 0 from -1 and wraps by modulo, e.g. with 3 options 2 becomes
            // 0.
            this.selectedOptionIndex = this.selectedOptionIndex < 0 ? 0 : (this.selectedOptionIndex + 1) % options.size();
            return true;
        }
        // Enter or Space
        if (this.selectedOptionIndex >= 0 && this.selectedOptionIndex < options.size() && (keyCode == GLFW.GLFW_KEY_ENTER || keyCode == GLFW.GLFW_KEY_SPACE)) {
            sendAction(this.selectedOptionIndex, options.get(this.selectedOptionIndex));
            return true;
        }
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Example: 110 ms after opening progress is 0.5 and eased is 0.875; from 220 ms on both
        // stay at 1.
        float progress = Math.min(1.0F, (System.currentTimeMillis() - this.openedAtMs) / 220.0F);
        float eased = easeOutCubic(progress);

        // Computed before drawing so the tooltip uses this frame's pointer.
        this.hoveredOptionIndex = hoveredOptionIndex(mouseX, mouseY);
        // Order matters: each later layer paints over the earlier ones.
        renderBackdrop(graphics, eased);
        renderPortraitPlaceholder(graphics, eased);
        renderDialogueBox(graphics, eased);
        renderOptions(graphics, mouseX, mouseY, eased);
        renderCornerControls(graphics, mouseX, mouseY, eased);
    }

    @Override
    public void m_7379_() {
        // Runs before the screen check, so song playback stops even when this screen is no longer
        // current.
        finishDialogueAnimation();
        // Only clears the screen if this instance is still the current one.
        if (this.f_96541_ != null && this.f_96541_.f_91080_ == this) {
            this.f_96541_.m_91152_(null);
            if (compactLook) {
                this.f_96541_.f_91067_.m_91601_();
            }
        }
    }

    @Override
    public void m_7861_() {
        // Together with the flag this sends action 0 only once even if both close paths run.
        finishDialogueAnimation();
        super.m_7861_();
    }

    private void renderBackdrop(GuiGraphics graphics, float eased) {
        // Backdrop alpha rises from 0 to 84 and is ORed into the top byte of the RGB value.
        int alpha = Math.round(84.0F * eased);
        graphics.m_280509_(0, 0, this.f_96543_, this.f_96544_, (alpha << 24) | 0x26192D);
        // The fade covers the bottom 46%; with height 240, round(110.4) = 110, so it starts at y
        // 130 and is 110 rows tall.
        int bottomFadeTop = Math.max(0, this.f_96544_ - Math.round(this.f_96544_ * 0.46F));
        fillVerticalGradient(graphics, 0, bottomFadeTop, this.f_96543_, this.f_96544_ - bottomFadeTop, 0, 390998348, 1582637890, -1371858887);
    }

    private void renderPortraitPlaceholder(GuiGraphics graphics, float eased) {
        // Height is 34% of the screen clamped to 116..196; at height 480 it is 163 and the width
        // round(91.28) = 91.
        int portraitHeight = Math.min(196, Math.max(116, Math.round(this.f_96544_ * 0.34F)));
        int portraitWidth = Math.round(portraitHeight * 0.56F);
        // The portrait slides from x -18 at eased 0 to x 10 at eased 1.
        int left = Math.round(10.0F + (1.0F - eased) * -28.0F);
        int top = this.f_96544_ - portraitHeight - Math.max(24, Math.round(this.f_96544_ * 0.10F));

        fillVerticalGradient(graphics, left, top, portraitWidth, portraitHeight, 16777215, 419418853, 1006616795, 385865962, 16777215);
        RenderSystem.enableBlend();
        // Texture size equals the drawn region, so the whole image is drawn once into the box.
        graphics.m_280411_(PORTRAIT_TEXTURE, left, top, portraitWidth, portraitHeight, 0.0F, 0.0F, portraitWidth, portraitHeight, portraitWidth, portraitHeight);
        RenderSystem.disableBlend();
    }

    private void renderDialogueBox(GuiGraphics graphics, float eased) {
        // At least 126 tall; at eased 0 top equals the screen height, so the box rises from below
        // the edge.
        int boxHeight = Math.max(126, Math.round(this.f_96544_ * 0.36F));
        int top = this.f_96544_ - Math.round(boxHeight * eased);
        int left = 0;
        int boxWidth = this.f_96543_;

        fillVerticalGradient(graphics, left, top, boxWidth, boxHeight, 305996101, 1247027777, -1437984454, -399109069, -97906647);
        int softWidth = Math.round(boxWidth * 0.42F);
        // A horizontal overlay across the left 42% of the box, drawn over the vertical gradient.
        fillHorizontalGradient(graphics, left, top, softWidth, boxHeight, 889180901, 486524640, 150319824, 16102096);
        graphics.m_280509_(left, top, left + boxWidth, top + 1, -536873992);
        graphics.m_280509_(left, top + 1, left + boxWidth, top + 3, 1760799179);

        // Dialogue text starts at 20.5% of the width but never closer than 24 to the edge.
        int textLeft = Math.max(24, Math.round(this.f_96543_ * 0.205F));
        int nameY = top + Math.round(boxHeight * 0.09F);
        int textY = top + Math.round(boxHeight * 0.385F);
        int hintY = top + Math.round(boxHeight * 0.91F);
        int wrapWidth = Math.min(Math.round(boxWidth * 0.60F), this.f_96543_ - textLeft - OPTION_WIDTH - 36);

        graphics.m_280509_(textLeft, nameY - 4, textLeft + 3, nameY + 14, -19247);
        drawScaledText(graphics, this.f_96547_, this.targetName, textLeft + 10, nameY, 1.30F, -4619, false);
        graphics.m_280554_(this.f_96547_, this.dialogueText, textLeft, textY, Math.max(120, wrapWidth), 0xFFFFFFFF);
        drawScaledText(graphics, this.f_96547_, Component.m_237113_("[W/S] 选择   [Enter] 确认   [H] 隐藏   [Esc] 关闭"), Math.max(14, Math.round(this.f_96543_ * 0.11F)), hintY, 0.80F, -637803280, false);
    }

    private void renderOptions(GuiGraphics graphics, int mouseX, int mouseY, float eased) {
        List<BjInteractionConfig.Choice> options = currentChoices();
        for (int i = 0; i < options.size(); i++) {
            BjInteractionConfig.Choice option = options.get(i);
            // Cards slide in from 26 units right; this hover test uses the shifted position, while
            // hoveredOptionIndex uses the resting one.
            int left = optionX() + Math.round((1.0F - eased) * 26.0F);
            int top = optionY(i);
            boolean hovered = isInside(mouseX, mouseY, left, top, OPTION_WIDTH, OPTION_HEIGHT);
            renderOption(graphics, option, i, left, top, hovered);
        }
    }

    private void renderOption(GuiGraphics graphics, BjInteractionConfig.Choice option, int optionIndex, int left, int top, boolean hovered) {
        boolean selected = optionIndex == this.selectedOptionIndex;
        // Hover and keyboard selection share one highlighted style.
        boolean active = hovered || selected;
        int borderColor = active ? -134221320 : -1628198199;
        int glowColor = active ? 1191157704 : 485666512;
        int start = active ? -1033493426 : -1774315717;
        int mid = active ? -1672404668 : 1815418162;
        int fade = active ? 1144396346 : 640029744;

        graphics.m_280509_(left - 1, top - 1, left + OPTION_WIDTH + 1, top + OPTION_HEIGHT + 1, glowColor);
        fillHorizontalGradient(graphics, left, top, OPTION_WIDTH, OPTION_HEIGHT, start, mid, fade, 0);
        graphics.m_280509_(left, top, left + 3, top + OPTION_HEIGHT, borderColor);
        graphics.m_280509_(left, top, left + OPTION_WIDTH, top + 1, active ? -805309448 : 1660269776);

        // A 16-unit badge holding the 1-based option number, centered at left + 17.
        graphics.m_280509_(left + 9, top + 10, left + 25, top + 26, active ? -24635 : -1200407961);
        graphics.m_280137_(this.f_96547_, Integer.toString(optionIndex + 1), left + 17, top + 13, 0xFFFFFFFF);

        int titleColor = active ? -4362 : -3080;
        int descriptionColor = active ? -1283 : -1715747;
        graphics.m_280056_(this.f_96547_, option.title(), left + 33, top + 8, titleColor, false);
        // Description drawn at 65% scale below the title.
        drawScaledText(graphics, this.f_96547_, Component.m_237113_(option.description()), left + 33, top + 25, 0.65F, descriptionColor, false);
    }

    private void renderCornerControls(GuiGraphics graphics, int mouseX, int mouseY, float eased) {
        // Same formula as exitY, so at eased 1 the icons sit exactly where clicks are tested.
        int baseY = Math.round(this.f_96544_ * 0.948F);
        int exitX = exitX();
        // Exit, voice and hide icons are spaced 22 units apart from right to left; the voice icon
        // is drawn but has no click branch.
        int voiceX = exitX - 22;
        int hideX = hideX();
        int y = baseY + Math.round((1.0F - eased) * 12.0F);

        renderIconButton(graphics, HIDE_ICON, hideX, y, mouseX, mouseY, "");
        renderIconButton(graphics, VOICE_DISABLED_ICON, voiceX, y, mouseX, mouseY, "");
        renderIconButton(graphics, EXIT_ICON, exitX, y, mouseX, mouseY, "");

        List<BjInteractionConfig.Choice> options = currentChoices();
        // The card tooltip is drawn first, so an icon tooltip drawn later lies on top of it.
        if (this.hoveredOptionIndex >= 0 && this.hoveredOptionIndex < options.size()) {
            BjInteractionConfig.Choice option = options.get(this.hoveredOptionIndex);
            Component tooltip = Component.m_237113_(option.title() + " - " + option.description());
            graphics.m_280557_(this.f_96547_, tooltip, mouseX, mouseY);
        }
        if (isInside(mouseX, mouseY, hideX, y, ICON_SIZE, ICON_SIZE)) {
            graphics.m_280557_(this.f_96547_, Component.m_237113_("隐藏界面 (H)"), mouseX, mouseY);
        } else if (isInside(mouseX, mouseY, exitX, y, ICON_SIZE, ICON_SIZE)) {
            graphics.m_280557_(this.f_96547_, Component.m_237113_("关闭互动 (Esc)"), mouseX, mouseY);
        }
    }

    private void renderIconButton(GuiGraphics graphics, ResourceLocation icon, int x, int y, int mouseX, int mouseY, String fallback) {
        boolean hovered = isInside(mouseX, mouseY, x, y, ICON_SIZE, ICON_SIZE);
        // A 2-unit padded backdrop whose color changes on hover.
        graphics.m_280509_(x - 2, y - 2, x + ICON_SIZE + 2, y + ICON_SIZE + 2, hovered ? 2030018504 : 1245517626);
        RenderSystem.enableBlend();
        graphics.m_280163_(icon, x, y, 0.0F, 0.0F, ICON_SIZE, ICON_SIZE, ICON_SIZE, ICON_SIZE);
        RenderSystem.disableBlend();
        // Every caller passes an empty fallback, so no label is drawn.
        if (!fallback.isEmpty()) {
            graphics.m_280056_(this.f_96547_, fallback, x + 6, y + 5, -1426063361, false);
        }
    }

    /**
     * Returns the first card containing the point, or -1; uses resting positions.
     */
    private int hoveredOptionIndex(int mouseX, int mouseY) {
        List<BjInteractionConfig.Choice> options = currentChoices();
        for (int i = 0; i < options.size(); i++) {
            if (isInside(mouseX, mouseY, optionX(), optionY(i), OPTION_WIDTH, OPTION_HEIGHT)) {
                return i;
            }
        }
        return -1;
    }

    private int optionX() {
        // Right-aligned with a 16-unit margin.
        return this.f_96543_ - OPTION_WIDTH - 16;
    }

    private int optionY(int index) {
        // The first card starts at 25% of the height; at height 240, index 2 is at 60 + 2 × 50 =
        // 160.
        int top = Math.round(this.f_96544_ * 0.25F);
        return top + index * (OPTION_HEIGHT + OPTION_GAP);
    }

    private int exitX() {
        return Math.round(this.f_96543_ * 0.894F);
    }

    private int hideX() {
        return exitX() - 44;
    }

    private int exitY() {
        return Math.round(this.f_96544_ * 0.948F);
    }

    private void sendAction(int optionIndex, BjInteractionConfig.Choice option) {
        // actionId turns the choice's action value into the integer compared below.
        int action = BjInteractionConfig.actionId(option.action());
        // 10 and 11 play the two songs, 12 stops playback, 0 does nothing
        if (action == 10 || action == 11) {
            // Song 10 uses animation 1 and song 11 uses 2.
            int animationAction = action == 10 ? 1 : 2;
            ClientRadioAudioManager.playBj(
                    entityId,
                    action == 10 ? SONG_1_URL : SONG_2_URL,
                    animationAction
            );
        } else if (action == 12) {
            ClientRadioAudioManager.stopBj();
        } else if (action != 0) {
            // Any other nonzero id is forwarded for this entity through
            // BjInteractionClientHandler.
            BjInteractionClientHandler.sendAction(entityId, action);
        }
        // Keeps the clicked card highlighted unless the node changes below.
        this.selectedOptionIndex = optionIndex;
        // A null or blank next keeps the current node and its choices.
        if (option.next() != null && !option.next().isBlank()) {
            this.currentNodeId = option.next();
            this.currentNode = BjInteractionConfig.node(this.currentNodeId);
            this.dialogueText = Component.m_237113_(BjInteractionConfig.nodeText(this.currentNode));
            this.selectedOptionIndex = -1;
        }
        // Runs after the node switch, so these fixed song messages replace the new node's text.
        if (action == 10 || action == 11) {
            this.dialogueText = Component.m_237113_("正在准备旋律，请稍候……");
        } else if (action == 12) {
            this.dialogueText = Component.m_237113_("歌声渐渐停了下来。");
        }
    }

    private void hideInterface() {
        // Must be set before m_7379_, which reads it.
        this.compactLook = true;
        this.m_7379_();
    }

    private void startDialogueAnimation() {
        // Action 4 is sent once per opening; finishDialogueAnimation later sends 0.
        BjInteractionClientHandler.sendAction(entityId, 4);
        dialogueAnimationActive = true;
    }

    private void finishDialogueAnimation() {
        // Playback stops on every call, even when the flag is already false.
        ClientRadioAudioManager.stopBj();
        if (!dialogueAnimationActive) {
            return;
        }
        BjInteractionClientHandler.sendAction(entityId, 0);
        dialogueAnimationActive = false;
    }

    private List<BjInteractionConfig.Choice> currentChoices() {
        // A null node or null choice list yields an empty list, so drawing, hit tests and key
        // navigation find no options.
        return this.currentNode == null || this.currentNode.choices() == null ? List.of() : this.currentNode.choices();
    }

    private static boolean isInside(double mouseX, double mouseY, int x, int y, int width, int height) {
        // Half-open bounds: the left and top edges are inside, x + width and y + height are not.
        return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
    }

    /**
     * Maps 0 to 0, 0.5 to 0.875 and 1 to 1, fast at first then slowing.
     */
    private static float easeOutCubic(float value) {
        float inverse = 1.0F - value;
        return 1.0F - inverse * inverse * inverse;
    }

    /**
     * The pose is scaled on both axes and the coordinates divided by the same factor, so x 100 at
     * 0.8 becomes 125 and lands back near 100 on screen.
     */
    private static void drawScaledText(GuiGraphics graphics, Font font, Component text, int x, int y, float scale, int color, boolean shadow) {
        graphics.m_280168_().m_85836_();
        graphics.m_280168_().m_85841_(scale, scale, 1.0F);
        graphics.m_280614_(font, text, Math.round(x / scale), Math.round(y / scale), color, shadow);
        graphics.m_280168_().m_85849_();
    }

    /**
     * One 1-unit strip per column; zero width or no colors draws nothing, and width 1 uses the
     * first color.
     */
    private static void fillHorizontalGradient(GuiGraphics graphics, int x, int y, int width, int height, int... colors) {
        if (width <= 0 || colors.length == 0) {
            return;
        }
        for (int column = 0; column < width; column++) {
            float progress = width == 1 ? 0.0F : (float) column / (width - 1);
            graphics.m_280509_(x + column, y, x + column + 1, y + height, sampleGradient(colors, progress));
        }
    }

    /**
     * Same as the horizontal version but with one 1-unit row per step.
     */
    private static void fillVerticalGradient(GuiGraphics graphics, int x, int y, int width, int height, int... colors) {
        if (height <= 0 || colors.length == 0) {
            return;
        }
        for (int row = 0; row < height; row++) {
            float progress = height == 1 ? 0.0F : (float) row / (height - 1);
            graphics.m_280509_(x, y + row, x + width, y + row + 1, sampleGradient(colors, progress));
        }
    }

    private static int sampleGradient(int[] colors, float progress) {
        if (colors.length == 1) {
            return colors[0];
        }
        // With 5 colors and progress 0.6, scaled is 2.4, so index 2 blends 40% toward color 3; at
        // progress 1 index clamps to 3 with local 1, giving the last color.
        float scaled = Math.max(0.0F, Math.min(1.0F, progress)) * (colors.length - 1);
        int index = Math.min(colors.length - 2, (int) scaled);
        float local = scaled - index;
        return lerpColor(colors[index], colors[index + 1], local);
    }

    private static int lerpColor(int from, int to, float progress) {
        // Unsigned shifts extract the alpha of negative colors correctly, e.g. an alpha of 200.
        int a = lerp((from >>> 24) & 0xFF, (to >>> 24) & 0xFF, progress);
        int r = lerp((from >>> 16) & 0xFF, (to >>> 16) & 0xFF, progress);
        int g = lerp((from >>> 8) & 0xFF, (to >>> 8) & 0xFF, progress);
        int b = lerp(from & 0xFF, to & 0xFF, progress);
        // Each channel stays in 0..255 because lerp only moves between two such values.
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    private static int lerp(int from, int to, float progress) {
        // Rounds to the nearest step, e.g. 0 to 255 at 0.5 gives 128.
        return Math.round(from + (to - from) * progress);
    }
}
