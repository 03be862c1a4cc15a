/*
 * Server side of the bean-spending special attack. It needs at least two ZZZ_Bean, picks a tier
 * from Current_Sync_Depth and the bean count, subtracts that tier's beans, runs the matching
 * perform action, then adds 20 Final_Energy and syncs. Each perform action sets damage_immunity at
 * once and queues its own DamageExecutor hits. spawnSlash builds a MiyabiSlashEntity beside an
 * owner and adds it to the level.
 */
package net.cysato.imaginarybranch.characters.MurataHimeko.attack;

import net.cysato.imaginarybranch.ImaginaryBranchMod;
import net.cysato.imaginarybranch.capability.ImaginaryBranchModVariables;
import net.cysato.imaginarybranch.entity.bullet.MiyabiSlashEntity;
import net.cysato.imaginarybranch.init.ImaginaryBranchDamageTypes;
import net.cysato.imaginarybranch.init.ImaginaryBranchModEntities;
import net.cysato.imaginarybranch.playerthings.damagepack.DamageExecutor;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;

public class MurataHimekoSPAttack {

    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        if (entity == null) return;

        entity.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(cap -> {
            // Because fewer than two beans return here, one branch of each chain below always
            // matches, so the 20 Final_Energy is added only when beans are spent.
            if (cap.ZZZ_Bean < 2.0) return;
            if (cap.Current_Sync_Depth >= 6.0) {
                // 同步深度>=6：按消耗的豆数依次释放 2豆 -> 4豆 -> 6豆 的效果
                if (cap.ZZZ_Bean >= 6.0) {
                    cap.ZZZ_Bean -= 6.0;
                    perform2BeanAction(world, entity,cap);
                    // These tasks capture cap and later write damage_immunity on the same object.
                    // They do not call syncPlayerVariables, which this method runs before they
                    // fire.
                    ImaginaryBranchMod.queueServerWork(40, () -> perform4BeanAction(world, entity,cap));
                    ImaginaryBranchMod.queueServerWork(53, () -> perform6BeanAction(world, entity,cap));
                }
                else if (cap.ZZZ_Bean >= 4.0) {
                    cap.ZZZ_Bean -= 4.0;
                    perform2BeanAction(world, entity,cap);
                    ImaginaryBranchMod.queueServerWork(40, () -> perform4BeanAction(world, entity,cap));
                } else if (cap.ZZZ_Bean >= 2.0) {
                    cap.ZZZ_Bean -= 2.0;
                    perform2BeanAction(world, entity,cap);
                }


            } else {
                // 同步深度<6：固定优先级 6豆 -> 4豆 -> 2豆
                if (cap.ZZZ_Bean >= 6.0) {
                    cap.ZZZ_Bean -= 6.0;
                    perform6BeanAction(world, entity,cap);
                } else if (cap.ZZZ_Bean >= 4.0) {
                    cap.ZZZ_Bean -= 4.0;
                    perform4BeanAction(world, entity,cap);
                } else if (cap.ZZZ_Bean >= 2.0) {
                    cap.ZZZ_Bean -= 2.0;
                    perform2BeanAction(world, entity,cap);
                }
            }

            // 终结技能量+20
            cap.Final_Energy += 20.0;
            cap.syncPlayerVariables(entity);
        });
    }

    // 6颗豆的效果
    public static void perform6BeanAction(LevelAccessor world, Entity entity, ImaginaryBranchModVariables.PlayerVariables cap) {
        // The 6-bean tier sets the largest damage_immunity, 50, and queues one hit at delay 40.
        cap.damage_immunity = 50.0;

        // 40tick时斩击伤害4
            ImaginaryBranchMod.queueServerWork(40, () -> {
            DamageExecutor.execute(entity, 0.0, 1.5, ImaginaryBranchDamageTypes.IB_NORMAL, 4.0, 8.0, 8.0, false);
        });

    }

    // 4颗豆的效果
    public static void perform4BeanAction(LevelAccessor world, Entity entity, ImaginaryBranchModVariables.PlayerVariables cap) {
        cap.damage_immunity = 15.0;

        cap.damage_immunity = 15.0;

        // 36tick时斩击伤害4
        ImaginaryBranchMod.queueServerWork(36, () -> {
            // The delay counts from when this action is called. When chained at delay 40, the hit
            // lands 76 after the special attack starts.
            DamageExecutor.execute(entity, 0.0, 1.5, ImaginaryBranchDamageTypes.IB_NORMAL, 4.0, 8.0, 13.0, false);
        });
    }

    // 2颗豆的效果
    public static void perform2BeanAction(LevelAccessor world, Entity entity, ImaginaryBranchModVariables.PlayerVariables cap) {
        // Queues three hits at delays 8, 12 and 20. They share every argument except the last,
        // which is 9.0 for the final hit instead of 6.0.
        cap.damage_immunity = 15.0;

        // 8tick时斩击伤害4
        ImaginaryBranchMod.queueServerWork(8, () -> {
            DamageExecutor.execute(entity, 0.0, 1.5, ImaginaryBranchDamageTypes.IB_NORMAL, 4.0, 8.0, 6.0, false);
        });
        // 12tick时斩击伤害4
        ImaginaryBranchMod.queueServerWork(12, () -> {
            DamageExecutor.execute(entity, 0.0, 1.5, ImaginaryBranchDamageTypes.IB_NORMAL, 4.0, 8.0, 6.0, false);
        });
        // 20tick时斩击伤害4
        ImaginaryBranchMod.queueServerWork(20, () -> {
            DamageExecutor.execute(entity, 0.0, 1.5, ImaginaryBranchDamageTypes.IB_NORMAL, 4.0, 8.0, 9.0, false);
        });
    }

    public static void spawnSlash(LivingEntity owner, Level level, double direction) {
        // The type comes from the registered MiyabiSlashEntity supplier and is cast to the raw
        // EntityType for this constructor.
        MiyabiSlashEntity slash = new MiyabiSlashEntity((EntityType) ImaginaryBranchModEntities.MiyabiSlashEntity.get(), owner, level);
        slash.m_36781_(5.0);
        slash.m_36735_(1);

        // The start point is offset from the owner by the f_82479_ and f_82481_ components of
        // owner.m_20154_ and raised 1.0 above m_20186_.
        slash.m_6034_(owner.m_20185_() + owner.m_20154_().f_82479_,
                owner.m_20186_() + 1.0,
                owner.m_20189_() + owner.m_20154_().f_82481_);

        // direction bends the launch vector to one side. With 0 the vector equals m_20154_; with 1
        // a vector (a, b, c) becomes (a + c, b, c − a).
        slash.m_6686_(owner.m_20154_().f_82479_ + owner.m_20154_().f_82481_ * direction,
                owner.m_20154_().f_82480_,
                owner.m_20154_().f_82481_ - owner.m_20154_().f_82479_ * direction,
                1.0F, 0.0F);

        level.m_7967_(slash);
    }
}
