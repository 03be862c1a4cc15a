/*
 * Handles the server side of the heavy attack, which spends ZZZ_Bean in tiers of 2, 4 or 6.
 * execute picks the highest tier the beans allow and deducts it in one step. At Current_Sync_Depth
 * 6 or more, a tier chains every lower action in sequence; below 6, only the single action for
 * that tier runs. The 2- and 4-bean actions fire fans of slash projectiles built by spawnSlash,
 * the 6-bean action queues direct damage hits, and any spend adds 20 Final_Energy.
 */
package net.cysato.imaginarybranch.characters.miyabi.attack;

import net.cysato.imaginarybranch.ImaginaryBranchMod;
import net.cysato.imaginarybranch.capability.ImaginaryBranchModVariables;
import net.cysato.imaginarybranch.entity.bullet.MiyabiSlashEntity;
import net.cysato.imaginarybranch.init.ImaginaryBranchDamageTypes;
import net.cysato.imaginarybranch.init.ImaginaryBranchModEntities;
import net.cysato.imaginarybranch.playerthings.damagepack.DamageExecutor;
import net.cysato.imaginarybranch.playerthings.damagepack.GlobalPercentageDamage;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;

public class MiyabiSPAttack {
	public MiyabiSPAttack() {

	}

	public static void execute(LevelAccessor world, double x, double y,
							   double z, Entity entity) {
		if (entity == null)
			return;
		entity.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
			// The count is saved before the deduction, so the energy bonus below still sees the
			// bean count that chose the tier.
			final double beansBefore = capability.ZZZ_Bean;
			// With 7 beans at depth 6, all six are spent at once and actions run at delays 0, 10
			// and 22, leaving 1 bean; at depth 5 the same 7 beans run only perform6BeanAction.
			// Under 2 beans neither branch spends anything.
			if (capability.Current_Sync_Depth >= 6) {
				//分支判断
				if (capability.ZZZ_Bean >= 6) {
					capability.ZZZ_Bean -= 6;
					perform2BeanAction(world, entity, capability);
					// 框架：处理连击逻辑
					ImaginaryBranchMod.queueServerWork(10, () -> {
						perform4BeanAction(world, entity, capability);
					});
					ImaginaryBranchMod.queueServerWork(22, () -> {
						perform6BeanAction(world, entity, capability);
					});
				} else if (capability.ZZZ_Bean >= 4) {
					capability.ZZZ_Bean -= 4;
					perform2BeanAction(world, entity, capability);
					ImaginaryBranchMod.queueServerWork(10, () -> {
						perform4BeanAction(world, entity, capability);
					});
				} else
                    if (capability.ZZZ_Bean >= 2) {
					capability.ZZZ_Bean -= 2;
					perform2BeanAction(world, entity, capability);
				}
			} else {
                if (capability.ZZZ_Bean >= 6) {
					capability.ZZZ_Bean -= 6;
					perform6BeanAction(world, entity, capability);
				} else if (capability.ZZZ_Bean >= 4) {
					capability.ZZZ_Bean -= 4;
					perform4BeanAction(world, entity, capability);
				} else if (capability.ZZZ_Bean >= 2) {
					capability.ZZZ_Bean -= 2;
					perform2BeanAction(world, entity, capability);
				}
			}

            
            if (beansBefore >= 2) {
				// Runs only when at least 2 beans were held, so Final_Energy rises by 20 only
				// when a tier was spent.
				capability.Final_Energy = capability.Final_Energy + 20;
				capability.syncPlayerVariables(entity);
			}
		});
	}

	public static void perform6BeanAction(LevelAccessor world, Entity entity,
										  ImaginaryBranchModVariables.PlayerVariables capability) {
		// In the depth-6 chain this runs last, so its 50 replaces the 15 set by the earlier
		// actions.
		capability.damage_immunity = 50;

		ImaginaryBranchMod.queueServerWork(12, () -> {
			DamageExecutor.execute(entity, 0, 1.5,
					ImaginaryBranchDamageTypes.CUT, 4,
					8, 6, false);
			GlobalPercentageDamage.execute(world, entity, entity.m_20185_(), entity.m_20186_() + 1.5, entity.m_20189_(),
					8, 3, 10, 10);

		});

		// Seven hits land on consecutive delays 30 through 36, counted from when this method is
		// called; in the depth-6 chain that call itself comes 22 later.
		for (int i = 0; i < 7; i++) {
			ImaginaryBranchMod.queueServerWork(30 + i, () -> {
				DamageExecutor.execute(entity, 1, 1.5,
						ImaginaryBranchDamageTypes.CUT, 6,
						12, 2.5, true);
			});
		}
	}

	public static void perform4BeanAction(LevelAccessor world, Entity entity,
										  ImaginaryBranchModVariables.PlayerVariables capability) {
		capability.damage_immunity = 15;

		ImaginaryBranchMod.queueServerWork(4, () -> {
			// The slashes need a living shooter and a Level; otherwise the delayed task does
			// nothing, though the immunity above is already set.
			if (entity instanceof LivingEntity shooter && world instanceof Level level) {
                // 生成 5 个散射的命刃
                spawnSlash(shooter, level, 0.6);  // 向左偏移
                spawnSlash(shooter, level, -0.6); // 向右偏移
                spawnSlash(shooter, level, 1.5);  // 更宽的偏移（左）
                spawnSlash(shooter, level, -1.5); // 更宽的偏移（右）
                spawnSlash(shooter, level, 0.0);  // 中间
            }
		});
	}

	public static void perform2BeanAction(LevelAccessor world, Entity entity,
										  ImaginaryBranchModVariables.PlayerVariables capability) {
		capability.damage_immunity = 15;

		ImaginaryBranchMod.queueServerWork(4, () -> {
			if (entity instanceof LivingEntity shooter && world instanceof Level level) {
				// 生成3个散射的命刃
				spawnSlash(shooter, level, 0.6);  // 左
				spawnSlash(shooter, level, -0.6); // 右
				spawnSlash(shooter, level, 0.0);  // 中
			}
		});
	}

	/**
	 * 辅助方法：生成并配置命刃实体
	 */
	public static void spawnSlash(LivingEntity shooter, Level level, double offset) {
		MiyabiSlashEntity slash = new MiyabiSlashEntity(
				ImaginaryBranchModEntities.MiyabiSlashEntity.get(),
				shooter, level);

		// 属性配置
		slash.m_36781_(5.0); // 基础伤害
		slash.m_36735_((byte) 1); // 穿透等级

		// 位置设定：视线正前方 1.0 米，高度 +1.0
		double lookX = shooter.m_20154_().f_82479_;
		double lookZ = shooter.m_20154_().f_82481_;
		// The start point is one look vector ahead of the shooter and one up. The direction set
		// next adds offset times the horizontal perpendicular (z, -x) to the look vector and keeps
		// its y: looking along (0, y, 1), offset 0.6 gives (0.6, y, 1) and -0.6 gives (-0.6, y,
		// 1), mirroring the fan.
		slash.m_6034_(
				shooter.m_20185_() + lookX,
				shooter.m_20186_() + 1.0,
				shooter.m_20189_() + lookZ
		);

        // 方向设定：以玩家当前视线为中心，叠加水平偏移量实现散射
        // 使用垂直于视线的水平向量 (z, -x) 计算偏移
        slash.m_6686_(
                lookX + lookZ * offset,
                shooter.m_20154_().f_82480_,
                lookZ - lookX * offset,
                1.0f, 0.0f
        );

        // 推送到世界
        level.m_7967_(slash);
    }
}
