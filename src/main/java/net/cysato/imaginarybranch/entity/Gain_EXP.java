/*
 * Gives custom experience to nearby players when a non-player living entity dies on the server.
 * The dead entity's registry path picks a fixed and percent reward from EXP_MAP, or a default
 * based on max health. Game rules set the sharing radius and whether the reward decays with
 * distance. Each player in range gets the fixed amount plus a percent of the experience their
 * current level needs, read through the player variables capability and LevelSystem.
 */
package net.cysato.imaginarybranch.entity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.cysato.imaginarybranch.capability.ImaginaryBranchModVariables;
import net.cysato.imaginarybranch.init.ImaginaryBranchModGameRules;
import net.cysato.imaginarybranch.playerthings.LevelSystem;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = "imaginary_branch") public class Gain_EXP {

	// 定义一个简单的数据类来存放奖励配置
	static class ExpReward {
		final int fixed;
		/**
		 * Percent of LevelSystem.getRequiredXP for the player's level, written as 2.0 for 2%.
		 */
		final double percent;

		ExpReward(int fixed, double percent) {
			this.fixed = fixed;
			this.percent = percent;
		}
	}

	// 【注册表】生物ID -> 经验配置 (固定值, 百分比)
	// 键为注册名的路径部分，例如：imaginary_branch:tyrfing -> "tyrfing"
	private static final Map<String, ExpReward> EXP_MAP = new HashMap<>();

	static { // --- BOSS 级别 ---
		// 泰尔格 (固定60, 2%)
		EXP_MAP.put("tyrfing", new ExpReward(60, 2.0));

		// --- 精英/怪物 ---
		EXP_MAP.put("archer_zombie", new ExpReward(60, 2.0));

		EXP_MAP.put("scythe_death_soldier", new ExpReward(60, 2.0));

		EXP_MAP.put("bug_0", new ExpReward(60, 2.0));

		EXP_MAP.put("bug_1", new ExpReward(60, 2.0));

	}

	@SubscribeEvent public static void onEntityDeath(LivingDeathEvent event) {
		LivingEntity deadEntity = event.getEntity();
		Level level = deadEntity.m_9236_();

		if (level.m_5776_())
			return;
		if (deadEntity instanceof Player)
			return;

		// 1. 获取实体 ID 字符串
		ResourceLocation registryName = ForgeRegistries.ENTITY_TYPES.getKey(deadEntity.m_6095_());
		if (registryName == null)
			return;
		String entityName = registryName.m_135815_();

		// 2. 获取配置
		int maxRange = level.m_46469_().m_46215_(ImaginaryBranchModGameRules.SHARED_XP_RANGE);
		boolean isDecay = level.m_46469_().m_46207_(ImaginaryBranchModGameRules.SHARED_XP_DECAY);

		if (maxRange <= 0)
			return;

		// The area query is coarse, so the distance check below drops anyone farther than
		// maxRange.
		List<Player> nearbyPlayers = level.m_45976_(Player.class, deadEntity.m_20191_().m_82400_(maxRange));
		if (nearbyPlayers.isEmpty())
			return;

		// 3. 确定基础奖励 (查表 or 默认公式)
		double tempFixedExp = 0;
		double tempPercentExp = 0;

		if (EXP_MAP.containsKey(entityName)) {
			// A. 如果在表里，读取表里的数值
			ExpReward reward = EXP_MAP.get(entityName);
			tempFixedExp = reward.fixed;
			tempPercentExp = reward.percent;
		} else {
			// B. 如果不在表里，使用默认计算公式
			float maxHealth = deadEntity.m_21233_();
			if (deadEntity instanceof Enemy) {
				// Example: an Enemy with 20 max health gets 20 + 3 = 23 fixed, and a non-enemy
				// with 20 gets 10 + 2 = 12.
				tempFixedExp = 20 + (maxHealth * 0.15);
			} else {
				tempFixedExp = 10 + (maxHealth * 0.1);
			}
			tempPercentExp = 0.0; // 默认没有百分比加成
		}

		// 锁定数值供 Lambda 使用
		final double finalBaseFixedExp = tempFixedExp;
		final double finalBasePercentExp = tempPercentExp;

		// 4. 分配经验
		for (Player player : nearbyPlayers) {
			double distance = player.m_20270_(deadEntity);
			if (distance > maxRange)
				continue;

			player.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(vars -> {
				// --- 计算公式：基础固定值 + (升级所需经验 * 百分比) ---
				double currentLevel = vars.Current_Level;
				// With percent 2.0 and a requiredXP of 1000, a listed mob gives 60 + 20 = 80
				// before decay.
				double requiredXP = LevelSystem.getRequiredXP(currentLevel);

				// 核心公式
				double calculatedBaseExp = finalBaseFixedExp + (requiredXP * (finalBasePercentExp / 100.0));

				// --- 衰减计算 ---
				double finalExp = calculatedBaseExp;
				if (isDecay) {
					// Players in the inner fifth of the range keep the full reward. In the middle
					// band the reward falls linearly from 1.0 to 0.2, and the outer fifth keeps
					// 0.2.
					double percentage = distance / maxRange;
					double multiplier = 1.0;

					if (percentage <= 0.2) {
						multiplier = 1.0;
					} else if (percentage <= 0.8) {
						// Example: maxRange 32 and distance 16 give percentage 0.5, progress 0.5
						// and multiplier 0.6.
						double progress = (percentage - 0.2) / 0.6;
						multiplier = 1.0 - (progress * 0.8);
					} else {
						multiplier = 0.2;
					}
					finalExp = calculatedBaseExp * multiplier;
				}

				int finalExpInt = (int) Math.round(finalExp);

				// Rewards that round to 0 are skipped.
				if (finalExpInt > 0) {
					LevelSystem.addExperience(player, finalExpInt);
				}
			});
		}
	}
}
