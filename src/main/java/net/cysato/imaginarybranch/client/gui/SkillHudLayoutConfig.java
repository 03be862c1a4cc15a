/*
 * Keeps the skill HUD layout choice as a Forge config enum and caches it in a static field that
 * PlayerHUDOverlay reads every frame. setActivePreset and cyclePreset update the cache, write the
 * config value and save the spec, while onLoad refreshes the cache whenever this spec is loaded.
 * Each LayoutPreset anchors the central box to the left or right screen edge with fixed margins
 * and gives the three satellite offsets relative to that box's top-left corner.
 */
package net.cysato.imaginarybranch.client.gui;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.config.ModConfigEvent;

/**
 * Registered on the mod bus so that onLoad receives ModConfigEvent.
 */
@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD)
public class SkillHudLayoutConfig {
    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();

    /**
     * Must be defined before SPEC is built below; static initializers run in this order.
     */
    private static final ForgeConfigSpec.EnumValue<LayoutPreset> LAYOUT = BUILDER
            .translation("config.imaginary_branch.skill_hud.layout")
            .defineEnum("skill_hud.layout", LayoutPreset.DEFAULT);

    public static final ForgeConfigSpec SPEC = BUILDER.build();
    /**
     * Holds DEFAULT until the config load event supplies the saved value.
     */
    private static LayoutPreset activePreset = LayoutPreset.DEFAULT;

    public static LayoutPreset getActivePreset() { return activePreset; }

    public static void cyclePreset() {
        LayoutPreset[] presets = LayoutPreset.values();
        // Wraps past the last constant, e.g. from HORIZONTAL (ordinal 3) to (3 + 1) % 4 = 0,
        // DEFAULT.
        setActivePreset(presets[(activePreset.ordinal() + 1) % presets.length]);
    }

    public static void setActivePreset(LayoutPreset preset) {
        activePreset = preset;
        LAYOUT.set(preset);
        // Saving right away keeps the chosen preset across restarts.
        SPEC.save();
    }

    @SubscribeEvent
    public static void onLoad(ModConfigEvent event) {
        // ModConfigEvent fires for every config of the mod, so the spec identity check ignores the
        // others.
        if (event.getConfig().getSpec() == SPEC) activePreset = LAYOUT.get();
    }

    public enum LayoutPreset {
        /**
         * Arguments in order: anchor, horizontal margin, bottom margin, then final, skill and bean
         * X/Y offsets from the box's corner.
         */
        DEFAULT(Anchor.RIGHT, 25, 5, 20, -35, -20, -35, -38, 5),
        COMPACT(Anchor.RIGHT, 20, 12, 16, -34, -18, -38, -42, 2),
        FOCUS(Anchor.RIGHT, 20, 74, 12, -42, -36, -42, -12, -84),
        /**
         * Lines the three satellites up in a row to the right of the box, 46 px apart at the same
         * height.
         */
        HORIZONTAL(Anchor.LEFT, 20, 24, 46, -44, 92, -44, 138, -44);

        private final Anchor anchor;
        private final int centerMarginHorizontal;
        private final int centerMarginBottom;
        private final int finalOffsetX;
        private final int finalOffsetY;
        private final int skillOffsetX;
        private final int skillOffsetY;
        private final int beanOffsetX;
        private final int beanOffsetY;

        LayoutPreset(Anchor anchor, int centerMarginHorizontal, int centerMarginBottom,
                     int finalOffsetX, int finalOffsetY,
                     int skillOffsetX, int skillOffsetY,
                     int beanOffsetX, int beanOffsetY) {
            this.anchor = anchor;
            this.centerMarginHorizontal = centerMarginHorizontal;
            this.centerMarginBottom = centerMarginBottom;
            this.finalOffsetX = finalOffsetX;
            this.finalOffsetY = finalOffsetY;
            this.skillOffsetX = skillOffsetX;
            this.skillOffsetY = skillOffsetY;
            this.beanOffsetX = beanOffsetX;
            this.beanOffsetY = beanOffsetY;
        }

        public int getCenterX(int screenWidth, int centerSize) {
            return switch (anchor) {
                case LEFT -> centerMarginHorizontal;
                // For a right anchor the margin is measured from the box's right edge, e.g. width
                // 480, margin 25, size 45 gives x = 410.
                case RIGHT -> screenWidth - centerMarginHorizontal - centerSize;
            };
        }

        public int getCenterY(int screenHeight, int centerSize) {
            // Every preset is bottom-anchored, e.g. height 270, margin 5, size 45 gives y = 220.
            return screenHeight - centerMarginBottom - centerSize;
        }

        public int getFinalOffsetX() { return finalOffsetX; }
        public int getFinalOffsetY() { return finalOffsetY; }
        public int getSkillOffsetX() { return skillOffsetX; }
        public int getSkillOffsetY() { return skillOffsetY; }
        public int getBeanOffsetX() { return beanOffsetX; }
        public int getBeanOffsetY() { return beanOffsetY; }

        enum Anchor {
            LEFT,
            RIGHT
        }
    }
}
