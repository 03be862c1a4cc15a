/*
 * Declares the mod's damage-number display settings as a Forge config spec and mirrors their
 * values into public static fields that other code reads directly. All spec values come from one
 * shared builder, and SPEC is built only after every value is defined. onLoad copies the values
 * into the plain fields when the config event for this spec arrives. setEnabled writes the enabled
 * flag to both the field and the spec and saves it.
 */
package net.cysato.imaginarybranch.damagenumber;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.config.ModConfigEvent;

@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD)
public class DamageNumberConfig {
    /**
     * Static initializers run top to bottom, so every define call below must come before SPEC is
     * built; otherwise the value would not be part of the spec.
     */
    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();

    private static final ForgeConfigSpec.BooleanValue ENABLED = BUILDER
            .translation("config.imaginary_branch.damage_number.enabled")
            .define("damage_number.enabled", false);

    private static final ForgeConfigSpec.BooleanValue AUTO_CAPTURE_DAMAGE = BUILDER
            .translation("config.imaginary_branch.damage_number.auto_capture_damage")
            .define("damage_number.auto_capture_damage", false);

    private static final ForgeConfigSpec.BooleanValue SHOW_TOTAL = BUILDER
            .translation("config.imaginary_branch.damage_number.show_total")
            .define("damage_number.show_total", true);

    private static final ForgeConfigSpec.BooleanValue SHOW_COMBO = BUILDER
            .translation("config.imaginary_branch.damage_number.show_combo")
            .define("damage_number.show_combo", true);

    private static final ForgeConfigSpec.BooleanValue SHOW_LIST = BUILDER
            .translation("config.imaginary_branch.damage_number.show_list")
            .define("damage_number.show_list", true);

    private static final ForgeConfigSpec.BooleanValue SHAKE = BUILDER
            .translation("config.imaginary_branch.damage_number.shake")
            .define("damage_number.shake", true);

    /**
     * The value is in milliseconds: DamageNumberService adds clearTime to
     * System.currentTimeMillis() to set the deadline for flushing a running total. With 0, the
     * total is flushed on the next player tick, because tick sends once keepUntil <= now.
     */
    private static final ForgeConfigSpec.IntValue CLEAR_TIME = BUILDER
            .translation("config.imaginary_branch.damage_number.clear_time")
            .defineInRange("damage_number.clear_time", 3000, 0, Integer.MAX_VALUE);

    private static final ForgeConfigSpec.IntValue LIST_CLEAR_TIME = BUILDER
            .translation("config.imaginary_branch.damage_number.list_clear_time")
            .defineInRange("damage_number.list_clear_time", 2000, 0, Integer.MAX_VALUE);

    /**
     * The 1–100 bound means readers of listMaxSize never see a zero or negative size.
     */
    private static final ForgeConfigSpec.IntValue LIST_MAX_SIZE = BUILDER
            .translation("config.imaginary_branch.damage_number.list_max_size")
            .defineInRange("damage_number.list_max_size", 8, 1, 100);

    private static final ForgeConfigSpec.IntValue X = BUILDER
            .translation("config.imaginary_branch.damage_number.x")
            .defineInRange("damage_number.x", -190, Integer.MIN_VALUE, Integer.MAX_VALUE);

    private static final ForgeConfigSpec.IntValue Y = BUILDER
            .translation("config.imaginary_branch.damage_number.y")
            .defineInRange("damage_number.y", 80, Integer.MIN_VALUE, Integer.MAX_VALUE);

    /**
     * Stored as a double in the file and narrowed to float in onLoad; the 0.2–8.0 range keeps it
     * positive.
     */
    private static final ForgeConfigSpec.DoubleValue SCALE = BUILDER
            .translation("config.imaginary_branch.damage_number.scale")
            .defineInRange("damage_number.scale", 1.6D, 0.2D, 8.0D);

    private static final ForgeConfigSpec.DoubleValue OPACITY = BUILDER
            .translation("config.imaginary_branch.damage_number.opacity")
            .defineInRange("damage_number.opacity", 1.0D, 0.0D, 1.0D);

    public static final ForgeConfigSpec SPEC = BUILDER.build();

    /**
     * These cached fields hold Java defaults (false, 0, 0.0), not the spec defaults above, until
     * the first config event for SPEC arrives.
     */
    public static boolean enabled;
    public static boolean autoCaptureDamage;
    public static boolean showTotal;
    public static boolean showCombo;
    public static boolean showList;
    public static boolean shake;
    public static int clearTime;
    public static int listClearTime;
    public static int listMaxSize;
    public static int x;
    public static int y;
    public static float scale;
    public static float opacity;

    @SubscribeEvent
    public static void onLoad(ModConfigEvent event) {
        // A ModConfigEvent can arrive for any config of the mod, so the identity check on the spec
        // stops another config's event from overwriting these fields.
        if (event.getConfig().getSpec() == SPEC) {
            enabled = ENABLED.get();
            autoCaptureDamage = AUTO_CAPTURE_DAMAGE.get();
            showTotal = SHOW_TOTAL.get();
            showCombo = SHOW_COMBO.get();
            showList = SHOW_LIST.get();
            shake = SHAKE.get();
            clearTime = CLEAR_TIME.get();
            listClearTime = LIST_CLEAR_TIME.get();
            listMaxSize = LIST_MAX_SIZE.get();
            x = X.get();
            y = Y.get();
            scale = SCALE.get().floatValue();
            opacity = OPACITY.get().floatValue();
        }
    }

    /**
     * Updates the cached field at once, so readers see the change without waiting for a reload
     * event. It then saves the spec so the new value persists.
     */
    public static void setEnabled(boolean value) {
        enabled = value;
        ENABLED.set(value);
        SPEC.save();
    }
}
