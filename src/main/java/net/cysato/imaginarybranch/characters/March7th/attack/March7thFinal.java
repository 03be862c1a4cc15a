/*
 * Server side of the ultimate. When the client's flag is set and the stored Final_Energy is at
 * least 100, it spends 100, sets damage_immunity to 120.0 and syncs. It then queues per-tick jobs:
 * from tick 43 to 75 one that zeroes the caster's f_19789_, and from 66 to 106 one that spawns two
 * ice arrows above and beside the caster, aimed at a point 30 blocks ahead. Each volley tick reads
 * the caster's current position and facing, so turning during the volley redirects later arrows.
 */
package net.cysato.imaginarybranch.characters.March7th.attack;

import net.cysato.imaginarybranch.ImaginaryBranchMod;
import net.cysato.imaginarybranch.capability.ImaginaryBranchModVariables;
import net.cysato.imaginarybranch.entity.bullet.IceArrowEntity;
import net.cysato.imaginarybranch.init.ImaginaryBranchModEntities;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.Vec3;

/**
 * 三月七终结技（服务端逻辑）
 */
public class March7thFinal {

    /**
     * 执行终结技效果
     * @param world 世界
     * @param entity 施法者
     * @param hasEnergy 是否有足够能量
     */
    public static void execute(LevelAccessor world, Entity entity, boolean hasEnergy) {
        // A null caster does nothing and spends no energy.
        if (entity == null) {
            return;
        }

        entity.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
            // The client's flag and the server-held energy must both pass. For example, 99.5
            // energy fails even if hasEnergy is true, and nothing changes.
            if (hasEnergy && capability.Final_Energy >= 100) {
                // 1. 消耗能量
                capability.Final_Energy -= 100;

                // 2. 设置伤害免疫
                capability.damage_immunity = 120.0;

                // Synced right after the spend, before any queued work runs.
                capability.syncPlayerVariables(entity);
                // 3. 动画中前段每 tick 清零摔落距离
                for (int t = 43; t <= 75; t++) {
                    // The loop variable is copied for the lambda and doubles as the queue delay.
                    final int tickSnapshot = t;
                    ImaginaryBranchMod.queueServerWork(tickSnapshot, () -> {
                        entity.f_19789_ = 0.0f;
                    });
                }

                // 4. 在第66-106 tick 持续发射箭雨
                for (int t = 66; t <= 106; t++) {
                    // That is 41 jobs at ticks 66 through 106 inclusive, two arrows each, so up to
                    // 82 arrows in all.
                    final int tickSnapshot = t;
                    ImaginaryBranchMod.queueServerWork(tickSnapshot, () -> {
                        spawnUltimateArrowRain(world, entity);
                    });
                }
            }
        });
    }

    /**
     * 生成终结技的箭雨效果
     * 从玩家不同角度左右上方射出冰箭，弹道向玩家正前方30格远飞去
     */
    private static void spawnUltimateArrowRain(LevelAccessor world, Entity entity) {
        if (world instanceof Level level) {
            if (!level.m_5776_()) {
                Vec3 eyePos = new Vec3(entity.m_20185_(), entity.m_20188_(), entity.m_20189_());
                // 玩家正前方 30 格的目标位置（最终落点）
                Vec3 lookVec = entity.m_20154_();
                // The aim point is 30 blocks along the current look vector from eyePos.
                Vec3 targetPos = eyePos.m_82549_(lookVec.m_82490_(30.0D));

                // 玩家朝向三角函数基
                float yawRad = entity.m_146908_() * ((float) Math.PI / 180F);
                double rightX = Math.cos(yawRad);
                double rightZ = Math.sin(yawRad);
                double forwardX = -Math.sin(yawRad);
                double forwardZ = Math.cos(yawRad);

                // 生成 2 支冰箭，分别随机出现在左右上方的不同位置
                for (int i = 0; i < 2; i++) {
                    // 产生三月七的冰箭
                    IceArrowEntity arrow = new IceArrowEntity(ImaginaryBranchModEntities.ICE_ARROW.get(), level);
                    // Unlike the combo arrows, these carry 3.0 additional damage.
                    arrow.setAdditionalDamage(3.0);

                    if (entity instanceof LivingEntity livingEntity) {
                        arrow.m_5602_(livingEntity);
                    }

                    // 随机生成位置：左侧或右侧的不同高度
                    // 玩家左右 -6 到 +6 格，上方 2-6 格
                    double sideOffset = (Math.random() - 0.5D) * 12.0D;  // -6 到 +6 之间随机（左右随机地出现）
                    double forwardOffset = (Math.random() - 0.5D) * 2.0D;  // -1 到 +1（在 -1 到 1 范围内轻微前后浮动）
                    double upOffset = 2.0D + Math.random() * 4.0D;  // 2 到 6 个高度

                    // Example: with sideOffset 4, forwardOffset 0 and yaw 0, the arrow spawns 4
                    // blocks along +x from the caster.
                    double spawnX = entity.m_20185_() + forwardX * forwardOffset + rightX * sideOffset;
                    double spawnY = entity.m_20186_() + upOffset;
                    double spawnZ = entity.m_20189_() + forwardZ * forwardOffset + rightZ * sideOffset;

                    arrow.m_6034_(spawnX, spawnY, spawnZ);

                    // 计算从生成点到目标位置的方向向量
                    double dirX = targetPos.f_82479_ - spawnX;
                    double dirY = targetPos.f_82480_ - spawnY;
                    double dirZ = targetPos.f_82481_ - spawnZ;

                    // The direction is not normalised. Every arrow in the tick converges on the
                    // same aim point, with speed 3.0 and spread 2.0.
                    arrow.m_6686_(dirX, dirY, dirZ, 3.0F, 2.0F);

                    level.m_7967_(arrow);
                }
            }
        }
    }
}
