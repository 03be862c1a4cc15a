/*
 * Creates three PLAYER-category game rule keys through GameRules.m_46189_ and keeps them in static
 * fields for other code to read.
 */
package net.cysato.imaginarybranch.init;

import net.minecraft.world.level.GameRules;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD)
public class ImaginaryBranchModGameRules {

	public static GameRules.Key<GameRules.IntegerValue> SHARED_XP_RANGE;
	public static GameRules.Key<GameRules.BooleanValue> SHARED_XP_DECAY;
	public static GameRules.Key<GameRules.IntegerValue> PLAYER_MAX_LEVEL;

	/**
	 * Until load() runs, all three fields are null; the keys get value holders built from 50, true
	 * and 60 respectively.
	 */
	public static void load() {
		SHARED_XP_RANGE = GameRules.m_46189_("SharedXpRange", GameRules.Category.PLAYER, GameRules.IntegerValue.m_46312_(50));
		SHARED_XP_DECAY = GameRules.m_46189_("SharedXpDecay", GameRules.Category.PLAYER, GameRules.BooleanValue.m_46250_(true));
		PLAYER_MAX_LEVEL = GameRules.m_46189_("PlayerMaxLevel", GameRules.Category.PLAYER, GameRules.IntegerValue.m_46312_(60));
	}
}
