/*
 * Server side of the Bailu skill: when SKILL_COOLDOWN is absent, it applies that effect, grants
 * immunity and energy, syncs, and schedules an area heal 34 ticks later. The heal runs only if
 * m_6084_ still holds and the entity is a Player.
 */
package net.cysato.imaginarybranch.characters.bailu.attack;

import net.cysato.imaginarybranch.ImaginaryBranchMod;
import net.cysato.imaginarybranch.capability.ImaginaryBranchModVariables;
import net.cysato.imaginarybranch.characters.bailu.BailuHeal;
import net.cysato.imaginarybranch.init.ImaginaryBranchModMobEffects;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.LevelAccessor;

public class BailuSkill {

    public static void execute(LevelAccessor world, Entity entity, boolean hasEnergy) {
        if (!(entity instanceof LivingEntity living)) return;

        // 检查冷却 BUFF，冷却中不释放
        if (living.m_21023_(ImaginaryBranchModMobEffects.SKILL_COOLDOWN.get())) return;

        entity.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(cap -> {
            // 触发后加入冷却 BUFF，维持 8 秒
            living.m_7292_(new MobEffectInstance(ImaginaryBranchModMobEffects.SKILL_COOLDOWN.get(), 160, 0, false, false, false));

            // 免疫与能量回复
            cap.damage_immunity = 36;
            cap.Final_Energy += 4;
            cap.ZZZ_Energy_Skill += 2;
            cap.syncPlayerVariables(entity);

            // 34 tick 后进行范围治疗
            ImaginaryBranchMod.queueServerWork(34, () -> {
                if (entity.m_6084_() && entity instanceof Player caster) {
                    BailuHeal.executeAreaHeal(caster, 4.0f, 0.10f, 20.0, 1200);
                }
            });
        });
    }
}
