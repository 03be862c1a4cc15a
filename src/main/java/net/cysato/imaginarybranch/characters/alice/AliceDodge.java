/*
 * Applies an Alice dodge. It removes MOVEMENT_FREEZE, grants 5 damage immunity through the
 * capability, and applies a short or long effect according to a two-stage chain. The stage and the
 * tick of the last dodge are kept in the entity's persistent data under AliceDodgeStage and
 * AliceLastDodgeTime.
 */
package net.cysato.imaginarybranch.characters.alice;

import net.cysato.imaginarybranch.capability.ImaginaryBranchModVariables;
import net.cysato.imaginarybranch.init.ImaginaryBranchModMobEffects;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.LevelAccessor;

public class AliceDodge {

    public static void execute(LevelAccessor world, Entity entity) {
        if (entity == null) return;
        LivingEntity living = (LivingEntity) entity;

        if (living.m_21023_(ImaginaryBranchModMobEffects.MOVEMENT_FREEZE.get())) {
            living.m_21195_(ImaginaryBranchModMobEffects.MOVEMENT_FREEZE.get());
        }

        entity.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(v -> {
            v.damage_immunity = 5;
            v.syncPlayerVariables(entity);
        });

        int tick = entity.f_19797_;
        int lastStart = entity.getPersistentData().m_128451_("AliceLastDodgeTime");
        int stage = entity.getPersistentData().m_128451_("AliceDodgeStage");
        // Stage is only ever stored as 1 or 2, so 0 means no dodge has been recorded yet.
        if (stage == 0) stage = 1;
        // The chain restarts after more than 25 ticks, or when tick is below the stored value. For
        // example, a last dodge at 100 and now 130 gives 30 > 25, so the chain is back at stage 1.
        if (tick - lastStart > 25 || tick < lastStart) {
            stage = 1;
        }
        // Stage 1 applies a 5-long effect and arms stage 2; stage 2 applies a 40-long one and
        // returns to stage 1. Both branches record the current tick.
        if (stage == 1) {
            living.m_7292_(new MobEffectInstance(MobEffects.f_19619_, 5, 0, false, false));
            entity.getPersistentData().m_128405_("AliceDodgeStage", 2);
            entity.getPersistentData().m_128405_("AliceLastDodgeTime", tick);
        } else {
            living.m_7292_(new MobEffectInstance(MobEffects.f_19619_, 40, 0, false, false));
            entity.getPersistentData().m_128405_("AliceDodgeStage", 1);
            entity.getPersistentData().m_128405_("AliceLastDodgeTime", tick);
        }
    }
}
