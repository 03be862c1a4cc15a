/*
 * Implements Alice's timed parry. execute opens a 12-tick parry window in the player-variables
 * capability, and a LivingAttackEvent listener checks that window when the entity is attacked. A
 * hit that lands while Parry_Tick is positive is cancelled and turned into a counter state:
 * fight_back and damage_immunity are set, the player is pushed with ForwardRush, camera shake and
 * a sound are sent, and the variables are synced.
 */
package net.cysato.imaginarybranch.characters.alice;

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
public class AliceBlock {

    public static void execute(LevelAccessor world, Entity entity) {
        if (entity == null) return;
        
        entity.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(vars -> {

            // Sets a 12-tick window and resets damage_immunity to 0; both values are synced
            // together.
            vars.Parry_Tick = 12;
            vars.damage_immunity = 0;

            vars.syncPlayerVariables(entity);
        });
    }

    /**
     * HIGHEST priority with receiveCanceled lets the parry check see the attack even if another
     * listener already cancelled it, and cancel it before lower-priority listeners act.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST, receiveCanceled = true)
    public static void onLivingAttack(LivingAttackEvent event) {
        Entity entity = event.getEntity();
        if (entity == null || entity.m_9236_().m_5776_()) {
            return;
        }

        entity.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(vars -> {

            // Players of other render types keep the capability but are ignored, so attacks on
            // them proceed normally.
            if (!"Alice".equals(vars.Player_Render_Type)) {
                return;
            }

			// Any positive Parry_Tick counts as a parry; zeroing it below makes the window
			// single-use, so a second hit in the same window is not parried.
			if (vars.Parry_Tick > 0) {
                if (ParryBulletTime.canUse(entity)) {
                    ParryBulletTime.trigger(entity);
                }

                // fight_back is the value AliceBlockClient.handlePassiveBlock reads to start the
                // parry_success animation on the client.
                vars.fight_back = 30;
                vars.damage_immunity = 20;
                vars.Parry_Tick = 0;

                ForwardRush.execute(entity, -1.2);

                Level world = entity.m_9236_();
                CameraServerHelper.sendBlockShake((Player) entity, 5.0f, 12);
                
                ResourceLocation soundLoc = new ResourceLocation("imaginary_branch:alice_parry");
                // The sound is looked up by id on every parry and is skipped silently if it isn't
                // registered, so a missing sound never stops the parry.
                if (ForgeRegistries.SOUND_EVENTS.containsKey(soundLoc)) {
                    SoundEvent parrySound = ForgeRegistries.SOUND_EVENTS.getValue(soundLoc);
                    if (parrySound != null) {
                        world.m_6263_(null,
                                        entity.m_20185_(), entity.m_20186_(), entity.m_20189_(),
                                        parrySound, SoundSource.NEUTRAL,
                                        6.0F, 1.0F);
                    }
                }

                // anime_state is set before the sync so it goes out in the same update as the
                // other changed values.
                vars.anime_state = "parry_success";
                vars.syncPlayerVariables(entity);
                
                // Cancelling the event stops the attack, so the parried hit deals no damage.
                event.setCanceled(true);
            }

        });
    }
}
