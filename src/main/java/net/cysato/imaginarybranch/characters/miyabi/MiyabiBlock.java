/*
 * Implements a timed parry for the Miyabi character. The key press opens a short window in the
 * player capability, and a server-side attack listener consumes that window when a hit lands
 * during it. A successful parry cancels the incoming attack. In the same step it sets the counter
 * and immunity timers, refunds Final_Energy, optionally triggers bullet time, pushes the entity
 * with ForwardRush, shakes the camera, plays a sound and sets the success animation, then syncs
 * the capability to the client.
 */
package net.cysato.imaginarybranch.characters.miyabi;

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
public class MiyabiBlock {

    // 1. 按键发动时，提前设好判定窗口
    public static void execute(LevelAccessor world, Entity entity) {
        if (entity == null) return;

        // 只设置判定窗口
        entity.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
            // Opens a 5-tick parry window; onLivingAttack treats any value above 0 as an active
            // parry.
            capability.Parry_Tick = 5.0; // 5tick 的格挡判定帧
            // Leftover immunity is cleared, so pressing parry does not by itself keep the entity
            // invulnerable.
            capability.damage_immunity = 0.0;
            // Sends the new window to the client's copy of the variables.
            capability.syncPlayerVariables(entity);
        });
    }

    // 2. 玩家受击判定逻辑
    @SubscribeEvent(priority = EventPriority.HIGHEST, receiveCanceled = true)
    public static void onLivingAttack(LivingAttackEvent event) {
        // HIGHEST priority with receiveCanceled means this listener runs ahead of others and still
        // runs when another listener has already canceled the attack.
        Entity entity = event.getEntity();
        // Client-side levels are skipped, so only the server decides whether a parry succeeds.
        if (entity == null || entity.m_9236_().m_5776_()) return;

        entity.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {

            // 角色防呆检查
            if (!"Miyabi".equals(capability.Player_Render_Type)) return;

            // 如果处于激活格挡状态 (Parry_Tick > 0)
            if (capability.Parry_Tick > 0) {

                // 格挡瞬间触发子弹时间
                if (ParryBulletTime.canUse(entity)) {
                    // Bullet time is optional; the rest of the parry still happens when canUse
                    // refuses it.
                    ParryBulletTime.trigger(entity);
                }

                // 正式开启反击计时器与无敌时间
                capability.fight_back = 40.0;
                // Sets fight_back to 40 and immunity to 20; MiyabiBlockClient watches for
                // fight_back above 0 to play the success animation once.
                capability.damage_immunity = 20.0;

                // 消耗格挡状态
                capability.Parry_Tick = 0.0;

                // 终焉返还精力
                capability.Final_Energy += 2.0;

                // 前冲
                ForwardRush.execute(entity,-1.2);

                // 2. 播放格挡音效
                Level level = entity.m_9236_();
                // The sound is looked up by id at runtime, so if it is not registered, the sound
                // is skipped and the parry still completes.
                ResourceLocation soundLocation = new ResourceLocation("imaginary_branch:miyabi_block");

                // 剧烈震动
                CameraServerHelper.sendBlockShake((Player) entity,5.0f,12);

                // 播放音效
                if (ForgeRegistries.SOUND_EVENTS.containsKey(soundLocation)) {
                    SoundEvent soundEvent = ForgeRegistries.SOUND_EVENTS.getValue(soundLocation);
                    if (soundEvent != null) {
                        // Played with a null player at the entity's position, so nearby clients
                        // hear it, at volume 6 and pitch 1.
                        level.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(),
                                soundEvent, SoundSource.NEUTRAL, 6.0F, 1.0F);
                    }
                }

                // 2. 播放格挡动画
                capability.anime_state = "block_new_success";
                // One sync carries every parry change, including anime_state, to the client;
                // canceling the event after it stops the attack so no damage is dealt.
                capability.syncPlayerVariables(entity);

                // 【核心】完美格挡不扣血，直接取消攻击
                event.setCanceled(true);
            }
        });
    }
}
