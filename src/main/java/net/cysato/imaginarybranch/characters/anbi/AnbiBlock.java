/*
 * Runs the server-side half of Anbi's parry. execute opens a 12-tick parry window and clears
 * damage_immunity. onLivingAttack sees every attack first, including ones already cancelled. When
 * the target has the "Anbi" render type and an open window, it triggers bullet time if allowed,
 * grants fight_back and immunity, and closes the window. It then knocks the player back, shakes
 * the camera, plays the sound, sets the client animation state, syncs and cancels the damage.
 */
package net.cysato.imaginarybranch.characters.anbi;

import net.cysato.imaginarybranch.bullettime.ParryBulletTime;
import net.cysato.imaginarybranch.capability.ImaginaryBranchModVariables;
import net.cysato.imaginarybranch.playerthings.global.ForwardRush;
import net.cysato.imaginarybranch.utils.CameraServerHelper;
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
 * 城都暗守 - 成功弹反/格挡逻辑
 */
@Mod.EventBusSubscriber
public class AnbiBlock {

	/**
	 * Only arms the window; onLivingAttack later reads Parry_Tick through the same capability. A
	 * missing capability makes this a no-op.
	 */
	public static void execute(LevelAccessor world, Entity entity) {
		if (entity == null)
			return;

		entity.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(playerVariables -> {
			playerVariables.Parry_Tick = 12;        // 重置可弹反时间：12 tick = 0.6秒
			playerVariables.damage_immunity = 0;    // 重置无敌时间
			playerVariables.syncPlayerVariables(entity);
		});
	}

	/**
	 * HIGHEST priority with receiveCanceled lets the parry run before other handlers alter the
	 * event, even if another handler already cancelled it.
	 */
	@SubscribeEvent(priority = EventPriority.HIGHEST, receiveCanceled = true)
	public static void onLivingAttack(LivingAttackEvent event) {
		Entity entity = event.getEntity();
		if (entity == null || entity.m_9236_().m_5776_()) return;

		entity.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(playerVariables -> {
			// 确保是 Anbi
			if (!"Anbi".equals(playerVariables.Player_Render_Type)) return;

			// A zero or negative Parry_Tick means no window, so the attack passes through
			// untouched.
			if (playerVariables.Parry_Tick > 0) {
				if (ParryBulletTime.canUse(entity)) {
					ParryBulletTime.trigger(entity);
				}
				// fight_back is the value AnbiBlockClient.handlePassiveBlock reads to start the
				// client's parry_success state.
				playerVariables.fight_back = 40;
				playerVariables.damage_immunity = 60;        // 设置无敌时间：60 tick = 3秒
				// 消耗窗口期
				playerVariables.Parry_Tick = 0;

				// 强制后仰效果
				ForwardRush.execute(entity, -1.2);

				// 音效与特效
				Level level = entity.m_9236_();
				// The lookup is guarded twice, by containsKey and then a null check, so an
				// unregistered sound skips playback without throwing.
				ResourceLocation soundLoc = new ResourceLocation("imaginary_branch:miyabi_block");
				// The cast requires the attacked entity to be a Player, or this throws
				// ClassCastException.
				CameraServerHelper.sendBlockShake((Player) entity, 5f, 12);
				if (ForgeRegistries.SOUND_EVENTS.containsKey(soundLoc)) {
					SoundEvent soundEvent = ForgeRegistries.SOUND_EVENTS.getValue(soundLoc);
					if (soundEvent != null) {
						level.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), soundEvent, SoundSource.NEUTRAL, 6.0f, 1.0f);
					}
				}

				// 触发客户端动画
				playerVariables.anime_state = "parry_success";
				// Sync happens after every field change above, so the client receives fight_back,
				// immunity, the closed window and anime_state together.
				playerVariables.syncPlayerVariables(entity);

				// 取消伤害
				event.setCanceled(true);
			}
		});
	}
}
