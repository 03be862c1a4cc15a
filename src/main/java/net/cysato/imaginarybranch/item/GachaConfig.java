/*
 * Defines eleven integer gacha weights in a Forge config spec and mirrors them into plain static
 * ints. Each entry lives under the "gacha.ticket_0." path and is limited to the range 0 to
 * Integer.MAX_VALUE. When the config built from SPEC loads or reloads, onLoad copies every entry
 * into its cached field. getWeight then maps a reward key to that cached value, or to the caller's
 * default for any key it does not list. Until the first load event, the cached ints keep their
 * initializers, which equal the spec defaults.
 */
package net.cysato.imaginarybranch.item;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.config.ModConfigEvent;

/**
 * 抽卡概率配置
 * 使用 Forge ConfigSpec 管理各抽卡结果的权重。
 */
@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD)
public class GachaConfig
{
	/**
	 * Static initializers run in textual order, so BUILDER must exist before the weight fields
	 * below. Each weight call appends one entry to it, and SPEC is built only after all eleven are
	 * defined.
	 */
	private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();

	// 11 种物品的权重条目
	private static final ForgeConfigSpec.IntValue DIAMOND_WEIGHT = weight("diamond_weight", 20);
	private static final ForgeConfigSpec.IntValue GOLD_INGOT_WEIGHT = weight("gold_ingot_weight", 30);
	private static final ForgeConfigSpec.IntValue IRON_INGOT_WEIGHT = weight("iron_ingot_weight", 50);
	private static final ForgeConfigSpec.IntValue REMINISCENCE_PRISM_WEIGHT = weight("reminiscence_prism_weight", 30);
	private static final ForgeConfigSpec.IntValue MIYABI_TOKEN_WEIGHT = weight("miyabi_token_weight", 10);
	private static final ForgeConfigSpec.IntValue ZHAO_TOKEN_WEIGHT = weight("zhao_token_weight", 10);
	private static final ForgeConfigSpec.IntValue BAILU_TOKEN_WEIGHT = weight("bailu_token_weight", 10);
	private static final ForgeConfigSpec.IntValue BROWNIE_TOKEN_WEIGHT = weight("brownie_token_weight", 10);
	private static final ForgeConfigSpec.IntValue HUTAO_TOKEN_WEIGHT = weight("hutao_token_weight", 10);
	private static final ForgeConfigSpec.IntValue MARCH7TH_TOKEN_WEIGHT = weight("march7th_token_weight", 10);
	private static final ForgeConfigSpec.IntValue RESONANCE_CRYSTAL_WEIGHT = weight("resonance_crystal_weight", 20);

	public static final ForgeConfigSpec SPEC = BUILDER.build();

	// 缓存的权重值 (在加载/重载时更新)
	public static int diamondWeight = 20;
	public static int goldIngotWeight = 30;
	public static int ironIngotWeight = 50;
	public static int reminiscencePrismWeight = 30;
	public static int miyabiTokenWeight = 10;
	public static int zhaoTokenWeight = 10;
	public static int bailuTokenWeight = 10;
	public static int brownieTokenWeight = 10;
	public static int hutaoTokenWeight = 10;
	public static int march7thTokenWeight = 10;
	public static int resonanceCrystalWeight = 20;

	/**
	 * Every entry shares the same comment text, and its translation key and path are derived from
	 * name. For example, "diamond_weight" becomes the path "gacha.ticket_0.diamond_weight". The
	 * lower bound of 0 is what allows a result to be switched off.
	 */
	private static ForgeConfigSpec.IntValue weight(String name, int defaultValue)
	{
		return BUILDER
				.comment("#Ticket_0 抽卡结果权重。设置为 0 以禁用此结果。")
				.translation("config.imaginary_branch.gacha.ticket_0." + name)
				.defineInRange("gacha.ticket_0." + name, defaultValue, 0, Integer.MAX_VALUE);
	}

	@SubscribeEvent
	public static void onLoad(final ModConfigEvent event)
	{
		// ModConfigEvent is delivered for every config of the mod, on both load and reload. The
		// identity check ensures only the config built from SPEC refreshes the cached weights.
		if(event.getConfig().getSpec() != SPEC)
			return;

		diamondWeight = DIAMOND_WEIGHT.get();
		goldIngotWeight = GOLD_INGOT_WEIGHT.get();
		ironIngotWeight = IRON_INGOT_WEIGHT.get();
		reminiscencePrismWeight = REMINISCENCE_PRISM_WEIGHT.get();
		miyabiTokenWeight = MIYABI_TOKEN_WEIGHT.get();
		zhaoTokenWeight = ZHAO_TOKEN_WEIGHT.get();
		bailuTokenWeight = BAILU_TOKEN_WEIGHT.get();
		brownieTokenWeight = BROWNIE_TOKEN_WEIGHT.get();
		hutaoTokenWeight = HUTAO_TOKEN_WEIGHT.get();
		march7thTokenWeight = MARCH7TH_TOKEN_WEIGHT.get();
		resonanceCrystalWeight = RESONANCE_CRYSTAL_WEIGHT.get();
	}

	public static int getWeight(String key, int defaultWeight)
	{
		// Keys are the Ticket_0_Pool config keys, without the "_weight" suffix used in the spec
		// paths. For example, "hutao_token" returns hutaoTokenWeight, while an unlisted key such
		// as "emerald" returns defaultWeight unchanged. A null key throws NullPointerException,
		// because a string switch dereferences its selector.
		return switch(key)
		{
			case "diamond" -> diamondWeight;
			case "gold_ingot" -> goldIngotWeight;
			case "iron_ingot" -> ironIngotWeight;
			case "reminiscence_prism" -> reminiscencePrismWeight;
			case "miyabi_token" -> miyabiTokenWeight;
			case "zhao_token" -> zhaoTokenWeight;
			case "bailu_token" -> bailuTokenWeight;
			case "brownie_token" -> brownieTokenWeight;
			case "hutao_token" -> hutaoTokenWeight;
			case "march7th_token" -> march7thTokenWeight;
			case "resonance_crystal" -> resonanceCrystalWeight;
			default -> defaultWeight;
		};
	}
}
