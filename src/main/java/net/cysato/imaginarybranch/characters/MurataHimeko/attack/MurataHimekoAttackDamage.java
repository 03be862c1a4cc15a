/*
 * Schedules server-side hits from the player's current animation state. It reads anime_state from
 * the player variables capability, and for attack_1, attack_2 or attack_3 it queues DamageExecutor
 * calls through ImaginaryBranchMod.queueServerWork. Any other state, or an entity without the
 * capability, produces no hit.
 */
package net.cysato.imaginarybranch.characters.MurataHimeko.attack;

import net.cysato.imaginarybranch.ImaginaryBranchMod;
import net.cysato.imaginarybranch.capability.ImaginaryBranchModVariables;
import net.cysato.imaginarybranch.init.ImaginaryBranchDamageTypes;
import net.cysato.imaginarybranch.playerthings.damagepack.DamageExecutor;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

//payload:鼠泽命中处理系统
public class MurataHimekoAttackDamage {

    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        if (entity == null) return;

        // anime_state is read once here. The queued tasks capture only the entity, so they still
        // run DamageExecutor if anime_state changes before their delay ends.
        entity.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(cap -> {
            String animeState = cap.anime_state;

            // 用独立的全局伤害逻辑
            if (animeState.equals("attack_1")) {
                // 刺激伤害
                ImaginaryBranchMod.queueServerWork(3, () -> {
                    // attack_1 and attack_2 queue the same call at delay 3; they differ only in
                    // the last numeric argument, 3.0 here against 5.0 for attack_2.
                    DamageExecutor.execute(entity, 2.0, 1.5, ImaginaryBranchDamageTypes.IB_NORMAL, 3.0, 6.0, 3.0, false);
                });
            } else if (animeState.equals("attack_2")) {
                // 刺激伤害
                ImaginaryBranchMod.queueServerWork(3, () -> {
                    DamageExecutor.execute(entity, 2.0, 1.5, ImaginaryBranchDamageTypes.IB_NORMAL, 3.0, 6.0, 5.0, false);
                });
            } else if (animeState.equals("attack_3")) {
                // 第一段刺激伤害
                ImaginaryBranchMod.queueServerWork(3, () -> {
                    // attack_3 makes two hits. This one is at delay 3, and the second is at delay
                    // 6 with first argument 0.0 and the pair 5.0/10.0 in place of 4.0/8.0.
                    DamageExecutor.execute(entity, 3.0, 1.5, ImaginaryBranchDamageTypes.IB_NORMAL, 4.0, 8.0, 6.0, false);
                });

                // 第二段刺激伤害
                ImaginaryBranchMod.queueServerWork(6, () -> {
                    DamageExecutor.execute(entity, 0.0, 1.5, ImaginaryBranchDamageTypes.IB_NORMAL, 5.0, 10.0, 6.0, false);
                });
            }
        });
    }
}
