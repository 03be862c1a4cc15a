/*
 * Draws a four-wedge ring around the screen centre, one wedge per Curios "memory" slot. When the
 * wheel key is released or the left button is clicked, it sends the chosen character ID to the
 * server. Slots are read into entries on init. Each frame the render pass records the mouse
 * position, finds the wedge under it, greys out wedges whose character is cooling down and shows a
 * name tooltip. finishAt and closeWheel share the closing flag, so a selection is sent at most
 * once per screen.
 */
package net.cysato.imaginarybranch.playerthings.Avatar;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.ArrayList;
import java.util.List;

import net.cysato.imaginarybranch.CharacterRegistry;
import net.cysato.imaginarybranch.ImaginaryBranchMod;
import net.cysato.imaginarybranch.capability.ImaginaryBranchModVariables;
import net.cysato.imaginarybranch.init.ImaginaryBranchModKeyMappings;
import net.cysato.imaginarybranch.init.ModSounds;
import net.cysato.imaginarybranch.network.c2s.AvatarWheelSelectMessage;
import net.cysato.imaginarybranch.playerthings.LevelSystem;
import net.cysato.imaginarybranch.playerthings.TokenTransformationManager;
import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.lwjgl.glfw.GLFW;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotResult;

/**
 * 角色轮盘：中心空心的扇形轮盘，按住轮盘按键打开，Curios "memory" 的 4 格记忆物品逐一对应扇形。
 */
public class AvatarWheelScreen extends Screen
{
    /**
     * entries size, the wedge loop in render and the modulus in hoveredSegment all depend on this
     * value. The 90-degree wedge arithmetic is hard-coded to match four slots.
     */
    private static final int MEMORY_SLOT_COUNT = 4;
    // 中心空心区占轮盘外半径的比例
    private static final float HOLLOW_RATIO = 0.2F;

    // 未选中 / 指向时的扇形填充色（ARGB）
    private static final int BASE_COLOR = 0xE6C9C9C9;
    private static final int HIGHLIGHT_COLOR = 0xF0FFC24D;
    // 记忆冷却中的角色：灰色，指向时更亮、更不透明
    private static final int COOLDOWN_COLOR = 0xAA808080;
    private static final int COOLDOWN_HOVER_COLOR = 0xD0A8A8A8;

    // 记忆物品缩放：指向的物品放大，便于识别
    private static final float ITEM_SCALE = 1.8F;
    private static final float ITEM_HOVER_SCALE = 2.5F;

    /**
     * Pairs a memory-slot stack with the character ID it maps to. A null stack becomes the empty
     * stack, so hasTarget can test it without a null check.
     */
    static final class WheelEntry {
        final ItemStack stack;
        final String targetID;

        WheelEntry(ItemStack stack, String targetID) {
            this.stack = stack == null ? ItemStack.f_41583_ : stack;
            this.targetID = targetID;
        }

        /**
         * Only an entry with a non-empty stack and a non-blank ID is selectable. A blank ID is
         * treated like an empty slot.
         */
        boolean hasTarget() {
            return !stack.m_41619_() && targetID != null && !targetID.isBlank();
        }
    }

    // 槽位 i 对应扇形角 i * 90°（上 / 右 / 下 / 左）
    private final List<WheelEntry> entries = new ArrayList<>();
    // 记录鼠标最后位置，供按键松开时确定角色
    private int lastMouseX;
    private int lastMouseY;
    // 上一帧指向的扇形索引（-2 表示尚未进入过），用于检测变化并播放指向音效
    private int lastHoveredIndex = -2;
    /**
     * Set by closeWheel and never reset, so later key releases, clicks or repeated close calls on
     * this screen do nothing.
     */
    private boolean closing;

    public AvatarWheelScreen() {
        super(Component.m_237113_("角色轮盘"));
    }

    @Override
    protected void m_7856_() {
        // Slots are read only here, so memory items changed while the wheel is open are not shown
        // until the screen initialises again.
        this.reloadMemorySlots();
    }

    // 轮盘打开时不暂停游戏
    @Override
    public boolean m_7043_() {
        return false;
    }

    @Override
    public boolean m_6913_() {
        return false;
    }

    @Override
    public void m_86600_() {
        // 玩家或世界不可用时关闭轮盘
        if (f_96541_ == null || f_96541_.f_91074_ == null || f_96541_.f_91073_ == null) {
            closeWheel();
        }
    }

    @Override
    public void m_7379_() {
        // Routes the standard close path through closeWheel, so the key state is reset there as
        // well.
        closeWheel();
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
            // Escape closes without sending any selection.
            closeWheel();
            return true;
        }
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    // 松开轮盘按键立即按鼠标最后指向切换，无需再点击
    @Override
    public boolean m_7920_(int keyCode, int scanCode, int modifiers) {
        if (keyCode == ImaginaryBranchModKeyMappings.AVATAR.getKey().m_84873_()) {
            // Uses the position recorded by the last render, because key events carry no mouse
            // coordinates.
            finishAt(lastMouseX, lastMouseY);
            return true;
        }
        return super.m_7920_(keyCode, scanCode, modifiers);
    }

    // 左键点击也按点击位置切换
    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        if (button == 0) {
            finishAt((int) mouseX, (int) mouseY);
            return true;
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        lastMouseX = mouseX;
        lastMouseY = mouseY;
        // Dims the whole screen behind the wheel with a translucent black fill.
        graphics.m_280509_(0, 0, f_96543_, f_96544_, 0x66000000);

        int centerX = f_96543_ / 2;
        int centerY = f_96544_ / 2;
        // The ring scales with the smaller screen side. For example, on a 427x240 screen the outer
        // radius is 67.2 and the hollow radius is 13.44.
        float outerRadius = Math.min(f_96543_, f_96544_) * 0.28F;
        float innerRadius = outerRadius * HOLLOW_RATIO;
        int hovered = hoveredSegment(mouseX, mouseY, centerX, centerY, innerRadius, outerRadius);

        // 指向的扇形变化且指向有角色的槽位时播放指向音效
        if (hovered != lastHoveredIndex) {
            // A result of -1 (the hollow or outside the ring) and empty slots update the index
            // without a sound.
            if (hovered >= 0 && entries.get(hovered).hasTarget()) {
                playHoverSound();
            }
            lastHoveredIndex = hovered;
        }

        for (int i = 0; i < MEMORY_SLOT_COUNT; i++) {
            boolean highlighted = i == hovered;
            boolean onCooldown = isCharacterOnCooldown(i);
            int color;
            // The cooldown colours take precedence over the normal highlight.
            if (onCooldown) {
                color = highlighted ? COOLDOWN_HOVER_COLOR : COOLDOWN_COLOR;
            } else {
                color = highlighted ? HIGHLIGHT_COLOR : BASE_COLOR;
            }
            fillWedge(graphics, centerX, centerY, innerRadius, outerRadius,
                    i * 90.0F - 45.0F, i * 90.0F + 45.0F, color);

            WheelEntry entry = entries.get(i);
            if (entry.hasTarget()) {
                float midAngle = i * 90.0F;
                float rad = (float) Math.toRadians(midAngle);
                float midRadius = (innerRadius + outerRadius) * 0.5F;
                // sin gives x and minus cos gives y, which turns the clockwise-from-up angle into
                // screen coordinates where y grows downward. For example, slot 1 at 90 degrees
                // sits midRadius to the right of the centre.
                float itemCenterX = centerX + (float) Math.sin(rad) * midRadius;
                float itemCenterY = centerY - (float) Math.cos(rad) * midRadius;
                float itemScale = highlighted ? ITEM_HOVER_SCALE : ITEM_SCALE;
                graphics.m_280168_().m_85836_();
                graphics.m_280168_().m_252880_(itemCenterX, itemCenterY, 0.0F);
                graphics.m_280168_().m_85841_(itemScale, itemScale, 1.0F);
                // The pose is already translated to the icon centre and scaled, so drawing the
                // 16-pixel icon at -8,-8 keeps it centred at any scale.
                graphics.m_280256_(entry.stack, -8, -8, 0);
                if (onCooldown) {
                    // Only stacks whose character is cooling down get this extra decoration pass
                    // over the icon.
                    graphics.m_280370_(this.f_96547_, entry.stack, -8, -8);
                }
                // Pops the pose pushed for this icon, so the translate and scale do not leak into
                // the next wedge.
                graphics.m_280168_().m_85849_();
            }
        }

        if (hovered >= 0 && entries.get(hovered).hasTarget()) {
            Component tip = displayName(entries.get(hovered));
            if (isCharacterOnCooldown(hovered)) {
                // The name is turned into a mutable copy before the grey cooldown suffix is
                // appended.
                tip = tip.m_6881_().m_7220_(Component.m_237113_("（冷却中）").m_130940_(ChatFormatting.GRAY));
            }
            graphics.m_280557_(this.f_96547_, tip, mouseX, mouseY);
        }
    }

    private void finishAt(int mouseX, int mouseY) {
        if (closing) {
            return;
        }
        int centerX = f_96543_ / 2;
        int centerY = f_96544_ / 2;
        float outerRadius = Math.min(f_96543_, f_96544_) * 0.28F;
        float innerRadius = outerRadius * HOLLOW_RATIO;
        // Recomputes the same geometry as render, so the selection matches the highlighted wedge.
        int idx = hoveredSegment(mouseX, mouseY, centerX, centerY, innerRadius, outerRadius);
        // Outside the ring or on an empty slot, an empty ID is still sent before the wheel closes.
        String targetID = "";
        if (idx >= 0 && idx < entries.size() && entries.get(idx).hasTarget()) {
            targetID = entries.get(idx).targetID;
        }
        // 仅实际发生可触发转换时播放确认音效；空槽 / 当前分身 / 角色记忆冷却都不播放
        if (!targetID.isBlank() && isTransformConfirm(idx)) {
            playConfirmSound();
        }
        ImaginaryBranchMod.PACKET_HANDLER.sendToServer(new AvatarWheelSelectMessage(targetID));
        closeWheel();
    }

    private void closeWheel() {
        if (closing) {
            return;
        }
        closing = true;
        // 关闭时重置按键状态并清空点击缓冲
        ImaginaryBranchModKeyMappings.AVATAR.m_7249_(false);
        while (ImaginaryBranchModKeyMappings.AVATAR.m_90859_()) {
        }
        if (f_96541_ != null) {
            f_96541_.m_91152_(null);
            // After the screen is cleared, the mouse is grabbed again for normal play.
            f_96541_.f_91067_.m_91601_();
        }
    }

    /** 该扇形切换是否会实际触发角色转换。 */
    private boolean isTransformConfirm(int idx) {
        if (idx < 0 || idx >= entries.size() || !entries.get(idx).hasTarget()) {
            return false;
        }
        if (isCharacterOnCooldown(idx)) {
            return false;
        }
        if (f_96541_ == null || f_96541_.f_91074_ == null) {
            return false;
        }
        String currentID = f_96541_.f_91074_
                .getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null)
                .map(given -> given.Player_Render_Type)
                .orElse(null);
        String targetID = entries.get(idx).targetID;
        // When the player is not transformed, any target counts as a transformation. Otherwise
        // only a character different from the current one counts, so picking the character already
        // in use plays no confirm sound.
        return LevelSystem.isNotTransformed(currentID) || !targetID.equals(currentID);
    }

    /** 指向有角色的扇形时播放的音效。 */
    private void playHoverSound() {
        if (f_96541_ != null) {
            f_96541_.m_91106_().m_120367_(
                    SimpleSoundInstance.m_119752_(ModSounds.BOOK_CLOSE.get(), 1.0F));
        }
    }

    /** 确认转换时播放的音效。 */
    private void playConfirmSound() {
        if (f_96541_ != null) {
            f_96541_.m_91106_().m_120367_(
                    SimpleSoundInstance.m_119752_(SoundEvents.f_11859_, 1.0F));
        }
    }

    private void reloadMemorySlots() {
        entries.clear();
        for (int i = 0; i < MEMORY_SLOT_COUNT; i++) {
            // Every slot starts as an empty entry, so entries.get(0..3) is always valid even when
            // Curios reports no memory slots.
            entries.add(new WheelEntry(ItemStack.f_41583_, null));
        }
        if (f_96541_ == null || f_96541_.f_91074_ == null) {
            return;
        }
        Player player = f_96541_.f_91074_;
        CuriosApi.getCuriosInventory(player).ifPresent(inventory -> {
            for (SlotResult slotResult : inventory.findCurios("memory")) {
                int idx = slotResult.slotContext().index();
                // Curios slot indices outside 0 to 3 are ignored.
                if (idx >= 0 && idx < MEMORY_SLOT_COUNT) {
                    ItemStack stack = slotResult.stack();
                    String targetID = TokenTransformationManager.getTargetIdFromItem(stack);
                    // If no ID is found for the stack, hasTarget keeps the wedge unselectable.
                    entries.set(idx, new WheelEntry(stack, targetID));
                }
            }
        });
    }

    /** 该扇形所指向的角色记忆是否在冷却中（死亡冷却 / 手到擒来冷却），冷却中不可再转换分身。 */
    private boolean isCharacterOnCooldown(int idx) {
        if (idx < 0 || idx >= entries.size()) {
            return false;
        }
        WheelEntry entry = entries.get(idx);
        if (!entry.hasTarget()) {
            return false;
        }
        if (f_96541_ == null || f_96541_.f_91074_ == null) {
            return false;
        }
        // Reads the client player's item cooldowns, so the grey state follows whatever cooldowns
        // the client currently holds.
        return AvatarCooldownManager.isOnCooldown(f_96541_.f_91074_, entry.targetID);
    }

    private static int hoveredSegment(double mouseX, double mouseY, int centerX, int centerY,
            float innerRadius, float outerRadius) {
        double dx = mouseX - centerX;
        double dy = mouseY - centerY;
        double dist = Math.sqrt(dx * dx + dy * dy);
        // Points exactly on either radius still count as inside the ring.
        if (dist < innerRadius || dist > outerRadius) {
            return -1;
        }
        // screen angle from +y (up), clockwise
        double angleDeg = Math.toDegrees(Math.atan2(dx, -dy));
        if (angleDeg < 0) {
            angleDeg += 360.0;
        }
        // Adding 45 before dividing centres each wedge on its slot angle. For example, 350 degrees
        // gives 395 / 90, which floors to 4, and % 4 wraps it to slot 0 (up).
        return (int) Math.floor((angleDeg + 45.0) / 90.0) % MEMORY_SLOT_COUNT;
    }

    private Component displayName(WheelEntry entry) {
        // 优先使用注册表提供的外部显示名
        Component externalName = CharacterRegistry.externalNameOf(entry.targetID);
        if (externalName != null) {
            return externalName;
        }
        String key = CharacterRegistry.nameKeyOf(entry.targetID);
        if (key == null) {
            return Component.m_237113_(entry.targetID);
        }
        Component translated = Component.m_237115_(key);
        // A translation that returns its own key means none exists, so the raw ID is shown
        // instead.
        if (key.equals(translated.getString())) {
            return Component.m_237113_(entry.targetID);
        }
        return translated;
    }

    /** 填充一个扇形（环形楔形）区域，扇形角从上方（北）0°顺时针测量。 */
    private static void fillWedge(GuiGraphics graphics, float centerX, float centerY,
            float innerRadius, float outerRadius, float startDeg, float endDeg, int color) {
        // Splits the packed ARGB colour into 0-1 channels. For example, BASE_COLOR has alpha 0xE6
        // = 230, giving about 0.902.
        float alpha = ((color >>> 24) & 0xFF) / 255.0F;
        float red = ((color >>> 16) & 0xFF) / 255.0F;
        float green = ((color >>> 8) & 0xFF) / 255.0F;
        float blue = (color & 0xFF) / 255.0F;
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.setShader(GameRenderer::m_172811_);
        Tesselator tesselator = Tesselator.m_85913_();
        BufferBuilder buffer = tesselator.m_85915_();
        buffer.m_166779_(VertexFormat.Mode.TRIANGLE_STRIP, DefaultVertexFormat.f_85815_);
        // Uses about one segment per 3 degrees, with a minimum of 8. A 90-degree wedge gets 30
        // steps, which is 31 outer/inner vertex pairs.
        int steps = Math.max(8, Math.round((endDeg - startDeg) / 3.0F));
        for (int i = 0; i <= steps; i++) {
            float angleDeg = startDeg + (endDeg - startDeg) * i / steps;
            float rad = (float) Math.toRadians(angleDeg);
            float sin = (float) Math.sin(rad);
            float cos = (float) Math.cos(rad);
            float outerX = centerX + sin * outerRadius;
            float outerY = centerY - cos * outerRadius;
            float innerX = centerX + sin * innerRadius;
            float innerY = centerY - cos * innerRadius;
            // Alternating outer and inner vertices form the triangle strip that fills the ring
            // segment.
            buffer.m_5483_(outerX, outerY, 0.0).m_85950_(red, green, blue, alpha).m_5752_();
            buffer.m_5483_(innerX, innerY, 0.0).m_85950_(red, green, blue, alpha).m_5752_();
        }
        tesselator.m_85914_();
        // Blending is enabled only for this draw so translucent colours mix with the dimmed
        // background, and it is switched off again afterwards.
        RenderSystem.disableBlend();
    }
}
