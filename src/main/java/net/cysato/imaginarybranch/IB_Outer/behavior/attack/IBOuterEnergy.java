/*
 * Adds to or subtracts from the ZZZ_Energy_Skill and Final_Energy values in the player capability,
 * clamping each to 0 through 100 and syncing after each change. charge takes signed amounts, so a
 * negative charge drains energy. The consume methods take positive costs only.
 */
package net.cysato.imaginarybranch.IB_Outer.behavior.attack;

import net.cysato.imaginarybranch.capability.ImaginaryBranchModVariables;
import net.minecraft.world.entity.Entity;

/**
 * IB_Outer 能量条充能 / 消耗小工具：操作 {@code ZZZ_Energy_Skill} 与 {@code Final_Energy}，
 * 结果限制在 0 到上限之间并同步给客户端。
 */
public final class IBOuterEnergy {
    private IBOuterEnergy() {}

    public static final double MAX_SKILL_ENERGY = 100.0;
    public static final double MAX_FINAL_ENERGY = 100.0;

    public static void charge(Entity entity, int skillCharge, int finalCharge) {
        // When both amounts are zero, the capability lookup and sync are skipped entirely.
        if (entity == null || (skillCharge == 0 && finalCharge == 0)) return;
        entity.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null)
                .ifPresent(vars -> {
                    if (skillCharge != 0) {
                        // Clamping worked through: 95 + 10 gives 100, and 5 + (-10) gives 0.
                        vars.ZZZ_Energy_Skill = clamp(vars.ZZZ_Energy_Skill + skillCharge, 0.0, MAX_SKILL_ENERGY);
                    }
                    if (finalCharge != 0) {
                        vars.Final_Energy = clamp(vars.Final_Energy + finalCharge, 0.0, MAX_FINAL_ENERGY);
                    }
                    vars.syncPlayerVariables(entity);
                });
    }

    public static void consumeSkill(Entity entity, int cost) {
        // A cost of zero or less is ignored, so consuming can never refill. A cost above the
        // current energy just clamps to 0.
        if (entity == null || cost <= 0) return;
        entity.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null)
                .ifPresent(vars -> {
                    vars.ZZZ_Energy_Skill = clamp(vars.ZZZ_Energy_Skill - cost, 0.0, MAX_SKILL_ENERGY);
                    vars.syncPlayerVariables(entity);
                });
    }

    public static void consumeFinal(Entity entity, int cost) {
        if (entity == null || cost <= 0) return;
        entity.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null)
                .ifPresent(vars -> {
                    vars.Final_Energy = clamp(vars.Final_Energy - cost, 0.0, MAX_FINAL_ENERGY);
                    vars.syncPlayerVariables(entity);
                });
    }

    /**
     * NaN fails both comparisons and passes through unchanged.
     */
    private static double clamp(double v, double min, double max) {
        return v < min ? min : (v > max ? max : v);
    }
}
