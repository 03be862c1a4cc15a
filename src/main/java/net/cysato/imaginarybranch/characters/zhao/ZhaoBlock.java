/*
 * Implements Zhao's parry on the server side of an incoming attack: execute opens a 10-tick window
 * by writing Parry_Tick into the player capability, and onLivingAttack consumes that window when a
 * hit lands inside it. A successful parry triggers bullet time when it can be used, grants 20
 * ticks of damage_immunity and a 30-tick fight_back value, rushes the entity, plays shake and
 * sound, sets anim_state and cancels the attack. The two methods share state only through the
 * capability, so each batch of writes is followed by syncPlayerVariables.
 */
package net.cysato.imaginarybranch.characters.zhao;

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

@Mod.EventBusSubscriber
public class ZhaoBlock {

    public static void execute(LevelAccessor world, Entity entity) {
        if (entity == null) return;

        entity.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
            // 开启弹反检测窗口 (10 Tick)
            capability.Parry_Tick = 10.0;
            // Clearing damage_immunity here means immunity left over from an earlier parry does
            // not carry into the new window.
            capability.damage_immunity = 0.0; // 重置免疫

            capability.syncPlayerVariables(entity);
        });
    }

    /**
     * HIGHEST priority together with receiveCanceled lets the parry check still see an attack that
     * another handler has already cancelled.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST, receiveCanceled = true)
    public static void onLivingAttack(LivingAttackEvent event) {
        Entity entity = event.getEntity();
        if (entity == null || entity.m_9236_().m_5776_()) return;

        entity.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
            // 只允许赵使用
            if (!"Zhao".equals(capability.Player_Render_Type)) return;

            // 1. 检查弹反窗口
            if (capability.Parry_Tick > 0) {

                // 2. 可用时触发时停
                if (ParryBulletTime.canUse(entity)) {
                    ParryBulletTime.trigger(entity);
                }

                // 3. 设置键位调用冷却 (30 ticks)
                capability.fight_back = 30.0;
                capability.damage_immunity = 20.0; // 1秒免疫
                // Zeroing Parry_Tick consumes the window, so a second hit arriving in the same
                // window is not cancelled by this branch.
                capability.Parry_Tick = 0.0;

                // 4. 触发瞬移反击
                ForwardRush.execute(entity, -1.2);

                // 5. 格挡特效
                Level world = entity.m_9236_();
                String sound = "imaginary_branch:miyabi_block";

                // 触发画面抖动 (强度 5.0F，持续 12 ticks)
                CameraServerHelper.sendBlockShake((Player) entity, 5.0F, 12);

                // The sound plays only when the id is registered; otherwise the parry still
                // succeeds, just silently.
                if (ForgeRegistries.SOUND_EVENTS.containsKey(new ResourceLocation(sound))) {
                    SoundEvent soundEvent = ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation(sound));
                    if (soundEvent != null) world.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), soundEvent, SoundSource.NEUTRAL, 6, 1);
                }

                // 6. 直接切换为成功动画
                capability.anime_state = "block_success";
                capability.syncPlayerVariables(entity);

                // 7. 取消伤害
                event.setCanceled(true);
            }
        });
    }
}
