/*
 * Applies PvP balance rules between two distinct players while the config flag is on. scaleDamage
 * multiplies damage by the attacker's character multiplier and by clamped level and sync-depth
 * gaps. markCombat writes an expiry value into both players' persistent data, and
 * isInRecentPvpCombat compares against it. The healing, shield and temporary-health helpers shrink
 * their amounts only inside that window, while percent-damage throttling and the survival cooldown
 * keep their own expiry values.
 */
package net.cysato.imaginarybranch.pvp;

import net.cysato.imaginarybranch.capability.ImaginaryBranchModVariables;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public final class PvpCombatRules {
	private static final String COMBAT_UNTIL = "ImaginaryBranchPvpCombatUntil";
	private static final String PERCENT_WINDOWS = "ImaginaryBranchPvpPercentWindows";
	private static final String SURVIVAL_UNTIL = "ImaginaryBranchPvpSurvivalUntil";
	private static final long COMBAT_DURATION_TICKS = 200;
	private static final long PERCENT_WINDOW_TICKS = 20;

	private PvpCombatRules() {
	}

	/**
	 * The source's m_7639_ entity is treated as the attacker, so a null or non-player one gives
	 * false.
	 */
	public static boolean isPlayerPvp(LivingEntity target, DamageSource source) {
		return isPlayerPvp(source.m_7639_(), target);
	}

	public static boolean isPlayerPvp(Entity attacker, LivingEntity target) {
		return PvpBalanceConfig.isEnabled()
				&& attacker instanceof Player
				&& target instanceof Player
				&& attacker != target;
	}

	/**
	 * Example with defaults and no character match: attacker level 30 against target level 10
	 * gives 20 × 0.006 = 0.12, exactly the cap, so levelScale is 1.12. A sync-depth gap of 3 gives
	 * 1.09, so a 10-damage hit becomes 10 × 0.55 × 1.12 × 1.09 ≈ 6.71. Negative gaps clamp
	 * symmetrically, down to 0.88 and 0.82.
	 */
	public static float scaleDamage(Player attacker, Player target, float damage) {
		float characterMultiplier = attacker.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY)
				.map(vars -> PvpBalanceConfig.characterDamageMultiplier(vars.Player_Render_Type))
				.orElse(PvpBalanceConfig.damageMultiplier());
		double levelDifference = value(attacker, true) - value(target, true);
		double syncDepthDifference = value(attacker, false) - value(target, false);
		double levelScale = 1.0 + clamp(
				levelDifference * PvpBalanceConfig.levelDifferencePerLevel(),
				-PvpBalanceConfig.levelDifferenceCap(),
				PvpBalanceConfig.levelDifferenceCap());
		double syncDepthScale = 1.0 + clamp(
				syncDepthDifference * PvpBalanceConfig.syncDepthPerLevel(),
				-PvpBalanceConfig.syncDepthCap(),
				PvpBalanceConfig.syncDepthCap());
		return (float) (damage * characterMultiplier * levelScale * syncDepthScale);
	}

	public static void markCombat(Player first, Player second) {
		// Both players get the same expiry, taken from first's level, and each call restarts the
		// window rather than extending it.
		long until = first.m_9236_().m_46467_() + COMBAT_DURATION_TICKS;
		first.getPersistentData().m_128356_(COMBAT_UNTIL, until);
		second.getPersistentData().m_128356_(COMBAT_UNTIL, until);
	}

	public static boolean isInRecentPvpCombat(Player player) {
		return PvpBalanceConfig.isEnabled()
				&& player.getPersistentData().m_128454_(COMBAT_UNTIL) > player.m_9236_().m_46467_();
	}

	/**
	 * Either side being in combat is enough, e.g. a 10-point heal becomes 4 with the default 0.4.
	 */
	public static float scaleHealing(Player caster, Player target, float amount) {
		return isInRecentPvpCombat(caster) || isInRecentPvpCombat(target)
				? amount * PvpBalanceConfig.healingMultiplier()
				: amount;
	}

	public static float capTempHealth(Player caster, Player target, float amount) {
		if (!isInRecentPvpCombat(caster) && !isInRecentPvpCombat(target)) {
			return amount;
		}
		// With the default ratio 0.08 and a target m_21233_ of 20, the cap is 1.6; smaller amounts
		// pass through.
		return Math.min(amount, target.m_21233_() * PvpBalanceConfig.tempHealthMaxRatio());
	}

	public static double capShield(Player caster, Player target, double amount) {
		if (!isInRecentPvpCombat(caster) && !isInRecentPvpCombat(target)) {
			return amount;
		}
		return Math.min(amount, target.m_21233_() * PvpBalanceConfig.shieldMaxHealthRatio());
	}

	/**
	 * Applies the per-hit cap first, then the per-pair window. With defaults (3 per hit, 12 per
	 * window), four hits requesting 5 each return 3, and a fifth hit in the same 20-tick window
	 * returns 0. Non-player targets pass through unchanged.
	 */
	public static float limitPercentDamage(Player attacker, LivingEntity target, float requestedPercent, boolean trueDamage) {
		if (!isPlayerPvp(attacker, target)) {
			return requestedPercent;
		}
		float perHitCap = trueDamage
				? PvpBalanceConfig.maxTruePercentDamage()
				: PvpBalanceConfig.maxNormalPercentDamage();
		float capped = Math.min(requestedPercent, perHitCap);
		// Per-attacker window stored on the target, keyed by the attacker's UUID
		CompoundTag windows = target.getPersistentData().m_128469_(PERCENT_WINDOWS);
		String key = attacker.m_20148_().toString();
		CompoundTag window = windows.m_128469_(key);
		long now = target.m_9236_().m_46467_();
		// An expired window is replaced by a fresh one starting now, so the budget resets only
		// after 20 ticks pass, not on each hit.
		if (window.m_128454_("until") <= now) {
			window = new CompoundTag();
			window.m_128356_("until", now + PERCENT_WINDOW_TICKS);
			window.m_128350_("amount", 0.0F);
		}
		float available = Math.max(0.0F, PvpBalanceConfig.percentDamageWindowCap() - window.m_128457_("amount"));
		float result = Math.min(capped, available);
		window.m_128350_("amount", window.m_128457_("amount") + result);
		windows.m_128365_(key, window);
		target.getPersistentData().m_128365_(PERCENT_WINDOWS, windows);
		return result;
	}

	/**
	 * Checks and consumes in one call: a true result starts the cooldown, so call it only when the
	 * effect will fire. It checks neither the PvP flag nor combat state.
	 */
	public static boolean canUseSurvivalEffect(Player player) {
		long now = player.m_9236_().m_46467_();
		if (player.getPersistentData().m_128454_(SURVIVAL_UNTIL) > now) {
			return false;
		}
		player.getPersistentData().m_128356_(
				SURVIVAL_UNTIL,
				now + PvpBalanceConfig.survivalCooldownTicks());
		return true;
	}

	private static double value(Player player, boolean level) {
		return player.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY)
				.map(vars -> level ? vars.Current_Level : vars.Current_Sync_Depth)
				.orElse(0.0);
	}

	private static double clamp(double value, double minimum, double maximum) {
		return Math.max(minimum, Math.min(maximum, value));
	}
}
