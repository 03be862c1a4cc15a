// Stand-in for Forge's VanillaGuiOverlay.
package net.minecraftforge.client.gui.overlay;

import java.util.Locale;

import net.minecraft.resources.ResourceLocation;

/** Vanilla HUD layers in drawing order; drawing itself is done by the host (here the boss bars post their events, the others do nothing). */
public enum VanillaGuiOverlay {
    VIGNETTE, SPYGLASS, HELMET, FROSTBITE, PORTAL, HOTBAR, CROSSHAIR,
    BOSS_EVENT_PROGRESS((gui, guiGraphics, partialTick, width, height) -> gui.m_93090_().m_280652_(guiGraphics)), PLAYER_HEALTH,
    ARMOR_LEVEL, FOOD_LEVEL, AIR_LEVEL, MOUNT_HEALTH, JUMP_BAR, EXPERIENCE_BAR, ITEM_NAME, SLEEP_FADE,
    POTION_ICONS, DEBUG_TEXT, FPS_GRAPH, RECORD_OVERLAY, TITLE_TEXT, SUBTITLES, SCOREBOARD, CHAT_PANEL, PLAYER_LIST;

    private final ResourceLocation id = new ResourceLocation("minecraft", name().toLowerCase(Locale.ROOT));
    private final NamedGuiOverlay type;

    VanillaGuiOverlay() {
        this((gui, guiGraphics, partialTick, width, height) -> { });
    }

    VanillaGuiOverlay(IGuiOverlay overlay) {
        this.type = new NamedGuiOverlay(id, overlay);
    }

    public ResourceLocation id() {
        return id;
    }

    public NamedGuiOverlay type() {
        return type;
    }
}
