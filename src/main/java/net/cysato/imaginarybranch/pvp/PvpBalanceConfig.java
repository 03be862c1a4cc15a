/*
 * Declares every PvP tuning value on one ForgeConfigSpec and exposes them through static getters
 * for the PvP rules code. All values are appended to the shared BUILDER in field order and frozen
 * into SPEC once the last one is declared. Most getters read the spec value on each call. The
 * enabled flag and the general damage multiplier are instead copied into static fields by
 * onConfigLoad and served from those copies.
 */
package net.cysato.imaginarybranch.pvp;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.config.ModConfigEvent;

@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD)
public final class PvpBalanceConfig {
	/**
	 * BUILDER must stay the first static field, because every later initializer appends to it
	 * (characterDamage included) and static fields are initialized top to bottom.
	 */
	private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();
	private static final ForgeConfigSpec.BooleanValue ENABLED = BUILDER
			.comment("是否启用玩家对玩家伤害缩放。")
			.define("pvp.enabled", true);
	private static final ForgeConfigSpec.DoubleValue DAMAGE_MULTIPLIER = BUILDER
			.comment("玩家攻击另一名玩家时应用的伤害倍率。")
			.defineInRange("pvp.damage_multiplier", 0.55, 0.05, 1.0);
	/**
	 * Per-character multipliers share the 0.05 to 1.0 range, and characterDamage builds their
	 * keys, e.g. pvp.character_damage.zhao.
	 */
	private static final ForgeConfigSpec.DoubleValue ZHAO_DAMAGE_MULTIPLIER =
			characterDamage("zhao", 0.50);
	private static final ForgeConfigSpec.DoubleValue MIYABI_DAMAGE_MULTIPLIER =
			characterDamage("miyabi", 0.70);
	private static final ForgeConfigSpec.DoubleValue HUTAO_DAMAGE_MULTIPLIER =
			characterDamage("hutao", 0.50);
	private static final ForgeConfigSpec.DoubleValue MARCH7TH_DAMAGE_MULTIPLIER =
			characterDamage("march7th", 0.50);
	private static final ForgeConfigSpec.DoubleValue BAILU_DAMAGE_MULTIPLIER =
			characterDamage("bailu", 0.50);
	private static final ForgeConfigSpec.DoubleValue ALICE_DAMAGE_MULTIPLIER =
			characterDamage("alice", 0.50);
	private static final ForgeConfigSpec.DoubleValue BROWNIE_DAMAGE_MULTIPLIER =
			characterDamage("brownie", 0.70);
	/**
	 * With the defaults, a gap of 20 levels (20 × 0.006 = 0.12) already reaches the cap below, so
	 * larger gaps change nothing more.
	 */
	private static final ForgeConfigSpec.DoubleValue LEVEL_DIFFERENCE_PER_LEVEL = BUILDER
			.comment("攻击者与目标每相差一级时的 PvP 伤害变化。")
			.defineInRange("pvp.level_difference_per_level", 0.006, 0.0, 0.05);
	private static final ForgeConfigSpec.DoubleValue LEVEL_DIFFERENCE_CAP = BUILDER
			.comment("等级差导致的 PvP 伤害增减最大值。")
			.defineInRange("pvp.level_difference_cap", 0.12, 0.0, 0.5);
	/**
	 * The defaults reach the cap at six layers of difference: 6 × 0.03 = 0.18.
	 */
	private static final ForgeConfigSpec.DoubleValue SYNC_DEPTH_PER_LEVEL = BUILDER
			.comment("攻击者与目标每相差一层同步深度时的 PvP 伤害变化。")
			.defineInRange("pvp.sync_depth_per_level", 0.03, 0.0, 0.1);
	private static final ForgeConfigSpec.DoubleValue SYNC_DEPTH_CAP = BUILDER
			.comment("同步深度差导致的 PvP 伤害增减最大值。")
			.defineInRange("pvp.sync_depth_cap", 0.18, 0.0, 0.5);
	private static final ForgeConfigSpec.DoubleValue HEALING_MULTIPLIER = BUILDER
			.comment("近期 PvP 战斗期间的治疗倍率。")
			.defineInRange("pvp.healing_multiplier", 0.4, 0.0, 1.0);
	private static final ForgeConfigSpec.DoubleValue SHIELD_MAX_HEALTH_RATIO = BUILDER
			.comment("近期 PvP 战斗期间，自定义护盾相对于目标最大生命值的上限比例。")
			.defineInRange("pvp.shield_max_health_ratio", 0.12, 0.0, 1.0);
	private static final ForgeConfigSpec.DoubleValue TEMP_HEALTH_MAX_RATIO = BUILDER
			.comment("近期 PvP 战斗期间，治疗溢出转化的临时生命值相对于目标最大生命值的上限比例。")
			.defineInRange("pvp.temp_health_max_ratio", 0.08, 0.0, 1.0);
	private static final ForgeConfigSpec.DoubleValue MAX_NORMAL_PERCENT_DAMAGE = BUILDER
			.comment("单次 PvP 攻击造成的普通百分比伤害上限。")
			.defineInRange("pvp.max_normal_percent_damage", 3.0, 0.0, 100.0);
	private static final ForgeConfigSpec.DoubleValue MAX_TRUE_PERCENT_DAMAGE = BUILDER
			.comment("单次 PvP 攻击造成的真实百分比伤害上限。")
			.defineInRange("pvp.max_true_percent_damage", 1.5, 0.0, 100.0);
	private static final ForgeConfigSpec.DoubleValue PERCENT_DAMAGE_WINDOW_CAP = BUILDER
			.comment("同一攻击者在一秒内对同一目标造成的百分比伤害总上限。")
			.defineInRange("pvp.percent_damage_window_cap", 12.0, 0.0, 100.0);
	private static final ForgeConfigSpec.IntValue MAX_INVULNERABILITY_TICKS = BUILDER
			.comment("可阻挡后续 PvP 伤害的最大剩余无敌帧数。")
			.defineInRange("pvp.max_invulnerability_ticks", 20, 0, 200);
	private static final ForgeConfigSpec.IntValue SURVIVAL_COOLDOWN_TICKS = BUILDER
			.comment("胡桃六层等保命效果在 PvP 中的冷却时间（游戏刻）。")
			.defineInRange("pvp.survival_cooldown_ticks", 600, 0, 72000);
	/**
	 * Must remain after the last define call, since build takes only the entries declared on
	 * BUILDER up to this point.
	 */
	public static final ForgeConfigSpec SPEC = BUILDER.build();

	/**
	 * These cached copies are refreshed only in onConfigLoad. Until that runs, damageMultiplier()
	 * returns 0.80 rather than the configured default of 0.55.
	 */
	private static boolean enabled = true;
	private static float damageMultiplier = 0.80F;

	private PvpBalanceConfig() {
	}

	public static boolean isEnabled() {
		return enabled;
	}

	public static float damageMultiplier() {
		return damageMultiplier;
	}

	/**
	 * Matches renderType case-sensitively against capitalised names, unlike the lowercase config
	 * keys, so "zhao" falls to the default branch. The three Brownie variants share one value,
	 * unknown types use the cached general multiplier, and a null renderType makes the string
	 * switch throw NullPointerException.
	 */
	public static float characterDamageMultiplier(String renderType) {
		return switch (renderType) {
			case "Zhao" -> ZHAO_DAMAGE_MULTIPLIER.get().floatValue();
			case "Miyabi" -> MIYABI_DAMAGE_MULTIPLIER.get().floatValue();
			case "Hutao" -> HUTAO_DAMAGE_MULTIPLIER.get().floatValue();
			case "March7th" -> MARCH7TH_DAMAGE_MULTIPLIER.get().floatValue();
			case "Bailu" -> BAILU_DAMAGE_MULTIPLIER.get().floatValue();
			case "Alice" -> ALICE_DAMAGE_MULTIPLIER.get().floatValue();
			case "BrownieA", "BrownieS", "BrownieFinal" ->
					BROWNIE_DAMAGE_MULTIPLIER.get().floatValue();
			default -> damageMultiplier;
		};
	}

	public static float levelDifferencePerLevel() {
		return LEVEL_DIFFERENCE_PER_LEVEL.get().floatValue();
	}

	public static float levelDifferenceCap() {
		return LEVEL_DIFFERENCE_CAP.get().floatValue();
	}

	public static float syncDepthPerLevel() {
		return SYNC_DEPTH_PER_LEVEL.get().floatValue();
	}

	public static float syncDepthCap() {
		return SYNC_DEPTH_CAP.get().floatValue();
	}

	public static float healingMultiplier() {
		return HEALING_MULTIPLIER.get().floatValue();
	}

	public static float shieldMaxHealthRatio() {
		return SHIELD_MAX_HEALTH_RATIO.get().floatValue();
	}

	public static float tempHealthMaxRatio() {
		return TEMP_HEALTH_MAX_RATIO.get().floatValue();
	}

	public static float maxNormalPercentDamage() {
		return MAX_NORMAL_PERCENT_DAMAGE.get().floatValue();
	}

	public static float maxTruePercentDamage() {
		return MAX_TRUE_PERCENT_DAMAGE.get().floatValue();
	}

	public static float percentDamageWindowCap() {
		return PERCENT_DAMAGE_WINDOW_CAP.get().floatValue();
	}

	public static int maxInvulnerabilityTicks() {
		return MAX_INVULNERABILITY_TICKS.get();
	}

	public static int survivalCooldownTicks() {
		return SURVIVAL_COOLDOWN_TICKS.get();
	}

	/**
	 * Appends one per-character entry to BUILDER under pvp.character_damage.<character>. It runs
	 * during static initialization, so it can only be called from field initializers placed after
	 * BUILDER and before SPEC.
	 */
	private static ForgeConfigSpec.DoubleValue characterDamage(String character, double defaultValue) {
		return BUILDER
				.comment(character + " 的 PvP 伤害倍率。")
				.defineInRange("pvp.character_damage." + character, defaultValue, 0.05, 1.0);
	}

	@SubscribeEvent
	public static void onConfigLoad(ModConfigEvent event) {
		// The identity check ignores events for any config whose spec is not SPEC, so the cached
		// fields are only refreshed from this spec.
		if (event.getConfig().getSpec() != SPEC) {
			return;
		}
		// Each matching event overwrites both cached fields with the current spec values.
		enabled = ENABLED.get();
		damageMultiplier = DAMAGE_MULTIPLIER.get().floatValue();
	}
}
