/*
 * Cancels any hurt event whose causing entity FriendlyChecker treats as friendly to the victim, so
 * the damage never applies. Hurts without a causing entity are left alone.
 */
package net.cysato.imaginarybranch.playerthings.damagepack;

import net.cysato.imaginarybranch.playerthings.FriendlyChecker;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public class TeamDamageHandler {
    @SubscribeEvent
    public static void onPlayerHurt(LivingHurtEvent event) {
        if(event.getSource().m_7639_()==null)return;

        LivingEntity victim = event.getEntity();
        Entity attacker = event.getSource().m_7639_();

        if (FriendlyChecker.isFriendly(attacker, victim)) {
            event.setCanceled(true);
        }
    }
}
