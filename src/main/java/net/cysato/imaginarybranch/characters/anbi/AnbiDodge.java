/*
 * Runs the server side of Anbi's dodge. It removes MOVEMENT_FREEZE, grants 5 ticks of
 * damage_immunity, and alternates a short and a long effect. The stage and the last dodge tick
 * live in the entity's persistent data, so they survive between calls.
 */
package net.cysato.imaginarybranch.characters.anbi;

import net.cysato.imaginarybranch.capability.ImaginaryBranchModVariables;
import net.cysato.imaginarybranch.init.ImaginaryBranchModMobEffects;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.LevelAccessor;

/**
 * 城都暗守 - 默认闪避 (服务端)
 */
public class AnbiDodge {

	public static void execute(LevelAccessor world, final Entity entity) {
		if (entity == null)
			return;

		// Callers must pass a LivingEntity; any other entity throws ClassCastException here.
		LivingEntity livingEntity = (LivingEntity) entity;
		if (livingEntity.m_21023_(ImaginaryBranchModMobEffects.MOVEMENT_FREEZE.get()))
			livingEntity.m_21195_(ImaginaryBranchModMobEffects.MOVEMENT_FREEZE.get());

		// 短暂冲刺无敌时间 (约0.25秒)
		entity.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(playerVariables -> {
			playerVariables.damage_immunity = 5;
			playerVariables.syncPlayerVariables(entity);
		});

		// 给予隐身
		int currentTime = entity.f_19797_;
		// Missing keys read as 0, so a first dodge reads stage 0, which is promoted to stage 1
		// below.
		int lastDodgeTime = entity.getPersistentData().m_128451_("AnbiLastDodgeTime");
		int stage = entity.getPersistentData().m_128451_("AnbiDodgeStage");
		if (stage == 0) stage = 1;

		// A gap over 25 ticks restarts the cycle, and so does a tick count lower than the stored
		// one. Example: dodges at ticks 100, 120, 130 and 200 give short, long, short, short.
		if (currentTime - lastDodgeTime > 25 || currentTime < lastDodgeTime) stage = 1;

		if (stage == 1) {
			// 第一段：极短瞬隐
			livingEntity.m_7292_(new MobEffectInstance(MobEffects.f_19619_, 5, 0, false, false));
			entity.getPersistentData().m_128405_("AnbiDodgeStage", 2);
		} else {
			// 第二段：较长瞬隐 (2.0s)
			livingEntity.m_7292_(new MobEffectInstance(MobEffects.f_19619_, 40, 0, false, false));
			entity.getPersistentData().m_128405_("AnbiDodgeStage", 1);
		}
		entity.getPersistentData().m_128405_("AnbiLastDodgeTime", currentTime);
	}
}
