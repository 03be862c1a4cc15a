/*
 * Opens a parry window and resolves incoming attacks against it. execute sets Parry_Tick to 8 and
 * clears damage_immunity in the entity's player-variables capability, then syncs. onLivingAttack
 * runs at highest priority and also receives events that are already cancelled. When the attacked
 * entity's Player_Render_Type is "Hutao" and its Parry_Tick is positive, the handler cancels the
 * attack and consumes the window. It also sets fight_back and damage immunity, and grants feedback
 * and energy.
 */
package net.cysato.imaginarybranch.characters.hutao;

import net.cysato.imaginarybranch.capability.ImaginaryBranchModVariables;
import net.cysato.imaginarybranch.playerthings.global.ForwardRush;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * 【胡桃：防御】- 格挡系统
 * 功能：
 * 1. execute 开启格挡判定窗口 (Parry_Tick)。
 * 2. 窗口内受到攻击时判定格挡成功，取消此次攻击并播放格挡音效。
 */
@Mod.EventBusSubscriber
public class HutaoBlock {

	// --- 属性施加逻辑 ---
	public static void execute(LevelAccessor world, Entity entity) {
		// A null entity exits before any capability lookup.
		if (entity == null)
			return;
		entity.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
			// Any positive Parry_Tick makes the next attack a parry, and clearing damage_immunity
			// starts the window without leftover immunity.
			capability.Parry_Tick = 8.0;
			capability.damage_immunity = 0.0;
			capability.syncPlayerVariables(entity);
		});
	}

	// --- 格挡判定逻辑 (服务端核心) ---
	@SubscribeEvent(priority = EventPriority.HIGHEST, receiveCanceled = true)
	public static void onLivingAttack(LivingAttackEvent event) {
		Entity entity = event.getEntity();
		if (entity == null || entity.m_9236_().m_5776_())
			return;

		entity.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
			// Only entities whose render type is "Hutao" can parry, so attacks on any other entity
			// pass through unchanged.
			if (!"Hutao".equals(capability.Player_Render_Type))
				return;

			// The test is strictly greater than zero, so a Parry_Tick of 0 or below lets the
			// attack through.
			if (capability.Parry_Tick > 0) {
				// --- 格挡成功逻辑 ---

				// 【顿帧】弹反顿帧
				if (net.cysato.imaginarybranch.bullettime.ParryBulletTime.canUse(entity)) {
					net.cysato.imaginarybranch.bullettime.ParryBulletTime.trigger(entity);
				}

				capability.fight_back = 30;
				capability.damage_immunity = 20.0;
				// Zeroing Parry_Tick consumes the window, so a second attack in the same window is
				// not parried.
				capability.Parry_Tick = 0;

				// 在受击方位置强制拉开微量位移
				ForwardRush.execute(entity, -1.2, false);

				// 播放音效
				Level level = entity.m_9236_();
				ResourceLocation soundRes = new ResourceLocation("imaginary_branch:hutao_block");

				// 【屏震】格挡成功短暂余震
				net.cysato.imaginarybranch.utils.CameraServerHelper.sendBlockShake((Player) entity, 5.0f, 12);

				// The sound is played only if this id is registered and resolves to a non-null
				// event, so a missing sound is skipped silently.
				if (ForgeRegistries.SOUND_EVENTS.containsKey(soundRes)) {
					SoundEvent sound = ForgeRegistries.SOUND_EVENTS.getValue(soundRes);
					if (sound != null) {
						level.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), sound, SoundSource.NEUTRAL,
								6.0f, 1.0f);
					}
				}

				// 动画与能量
				capability.anime_state = "block_success";
				capability.Final_Energy += 2.0;
				// Syncing after every field change sends fight_back, anime_state and the energy
				// gain together, and HutaoBlockClient.handlePassiveBlock reacts to a positive
				// fight_back.
				capability.syncPlayerVariables(entity);

				// The event is cancelled last, after all state changes, so the parried attack
				// deals nothing.
				event.setCanceled(true);
			}
		});
	}
}
