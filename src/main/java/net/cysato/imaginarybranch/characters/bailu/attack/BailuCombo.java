/*
 * Applies the server-side result of one Bailu basic-attack stage. Every call first changes the
 * caster's capability values, then the chosen stage schedules its hit through queueServerWork, so
 * damage lands a few ticks after the call. Stages 1 and 3 also spawn a photon effect at once, and
 * stage 4 draws a particle line along the view direction and hits three points ahead. A stage
 * outside 1 to 4 still gets the capability changes but no hit.
 */
package net.cysato.imaginarybranch.characters.bailu.attack;

import net.cysato.imaginarybranch.ImaginaryBranchMod;
import net.cysato.imaginarybranch.capability.ImaginaryBranchModVariables;
import net.cysato.imaginarybranch.characters.photon_call;
import net.cysato.imaginarybranch.init.ImaginaryBranchDamageTypes;
import net.cysato.imaginarybranch.playerthings.damagepack.DamageExecutor;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.Vec3;

public class BailuCombo {

    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity, int comboStage) {
        if (entity == null) return;

        // --- 能量、免疫、视角锁定 ---
        entity.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(cap -> {
            // Every stage adds 2 Final_Energy, so a full chain from 1 to 4 gives 8; stages 2 and 3
            // also add 1 ZZZ_Energy_Skill each.
            cap.Final_Energy += 2;
            if (comboStage == 2 || comboStage == 3) {
                cap.ZZZ_Energy_Skill += 1;
            }
            if (comboStage == 4) {
                // Stage 4 sets damage_immunity and Freeze_View rather than adding to them, so it
                // replaces any larger value left from before.
                cap.damage_immunity = 16.0;
                cap.Freeze_View = 20.0;
            }
            cap.syncPlayerVariables(entity);
        });
        // --- 能量逻辑结束 ---

        switch (comboStage) {
            case 1 -> {
                // 重叠爆发：张开再合上
                float finalYaw = entity.m_146908_();
                photon_call.spawn(entity, "photon:bailu_attack_1",
                        entity.m_20185_(), entity.m_20186_(), entity.m_20189_(),
                        1.0, finalYaw);

                // 计时生效
                ImaginaryBranchMod.queueServerWork(8, () -> {
                    // Runs 8 ticks after the call and reads the captured entity then, so the hit
                    // follows wherever the entity stands at that moment, not where the effect was
                    // spawned.
                    DamageExecutor.execute(entity, 0.0, 1.5, ImaginaryBranchDamageTypes.IMPACT, 3.0, 6.0, 3.0, false);
                });
            }
            case 2 -> {
                // 胸部重击
                ImaginaryBranchMod.queueServerWork(13, () -> {
                    DamageExecutor.execute(entity, 2.0, 1.5, ImaginaryBranchDamageTypes.IMPACT, 3.0, 6.0, 3.0, false);
                });
            }
            case 3 -> {
                // =========================================================
                // 多重重叠爆发：张开再合上
                // =========================================================

                float entityYaw = entity.m_146908_();
                // The roll follows the yaw: a yaw of 0 passes -90 to Mth.m_14177_, and a yaw of 90
                // passes -180.
                float calculatedRoll = Mth.m_14177_(-entityYaw - 90.0f	);

                photon_call.spawn(entity, "photon:bailu_attack_1",
                        entity.m_20185_(), entity.m_20186_()+1.5, entity.m_20189_(),
                        0.6, -90.0f, -90.0f, calculatedRoll);

                // 伤害判定延迟
                ImaginaryBranchMod.queueServerWork(7, () -> {
                    DamageExecutor.execute(entity, 3.0, 1.5, ImaginaryBranchDamageTypes.IMPACT, 4.0, 8.0, 4.0, false);
                });
            }
            case 4 -> {
                // --- 6 tick 后计算声波路径 ---
                ImaginaryBranchMod.queueServerWork(6, () -> {
                    if (world instanceof ServerLevel serverLevel) {
                        // The direction is read when the queued work runs, 6 ticks after the call,
                        // so turning during the delay changes where the wave goes.
                        Vec3 dir = entity.m_20154_(); // 玩家视线方向
                        Vec3 startPos = entity.m_20182_().m_82520_(0, entity.m_20192_() - 0.2, 0); // 起始点（眼睛高度略下方）

                        // 1. 沿视线生成 15 格的声波路径，每格一个粒子
                        for (int i = 1; i <= 15; i++) {
                            // Particles sit at 1 to 15 multiples of dir from a point 0.2 below eye
                            // height, following the full three-dimensional direction.
                            Vec3 pathPos = startPos.m_82549_(dir.m_82490_(i));
                            // 在空中发射声波粒子
                            serverLevel.m_8767_(ParticleTypes.f_235902_, pathPos.f_82479_, pathPos.f_82480_, pathPos.f_82481_, 1, 0, 0, 0, 0);
                        }

                        // 2. 在水平方向 5 格、10 格、15 格位置进行伤害判定
                        DamageExecutor.executeAt(entity, entity.m_20185_() + dir.f_82479_ * 5, entity.m_20186_() + 1.5, entity.m_20189_() + dir.f_82481_ * 5,
                                ImaginaryBranchDamageTypes.IMPACT, 3.0, 6.0, 4.0, true);

                        // Hit points use only the x and z parts of dir, at a fixed height of 1.5
                        // above the entity, so they stay level even when the particles tilt. With
                        // a horizontal part of 0.6 along x, the three points fall 3, 6 and 9
                        // blocks out; looking straight up puts all three on the entity.
                        DamageExecutor.executeAt(entity, entity.m_20185_() + dir.f_82479_ * 10, entity.m_20186_() + 1.5, entity.m_20189_() + dir.f_82481_ * 10,
                                ImaginaryBranchDamageTypes.IMPACT, 3.0, 6.0, 4.0, true);

                        DamageExecutor.executeAt(entity, entity.m_20185_() + dir.f_82479_ * 15, entity.m_20186_() + 1.5, entity.m_20189_() + dir.f_82481_ * 15,
                                ImaginaryBranchDamageTypes.IMPACT, 3.0, 6.0, 4.0, true);
                    }
                });
            }
        }
    }
}
