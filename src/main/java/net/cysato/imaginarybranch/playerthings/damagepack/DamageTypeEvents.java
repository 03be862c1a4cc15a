/*
 * Reacts on the server to damage by its type and drives per-tick status upkeep. onLivingDamage
 * runs at lowest priority, so onHit sees the amount after other listeners. A CUT hit has a chance
 * to stack laceration, a PIERCE hit has a chance to stack armor break or bleeding, and an IMPACT
 * hit always goes to ToughnessBreakthrough. Every living tick also advances the toughness-break
 * timer and paralysis.
 */
package net.cysato.imaginarybranch.playerthings.damagepack;

import net.cysato.imaginarybranch.init.ImaginaryBranchDamageTypes;
import net.cysato.imaginarybranch.init.ImaginaryBranchModMobEffects;
import net.cysato.imaginarybranch.potion.ParalysisEffectHandler;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "imaginary_branch", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class DamageTypeEvents {
    /**
     * Compared against a random float in [0,1), so it gives a 10% chance per qualifying hit.
     */
    private static final float PROC_CHANCE = 0.1F;

    private DamageTypeEvents() {
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onLivingDamage(LivingDamageEvent event) {
        if (event.isCanceled()) {
            return;
        }
        onHit(event.getEntity(), event.getSource(), event.getAmount());
    }

    /**
     * Public so other code can trigger the same effects. It ignores the client side, dead targets
     * and hits of zero or less.
     */
    public static void onHit(LivingEntity target, DamageSource source, float amount) {
        if (target.m_9236_().m_5776_() || !target.m_6084_() || amount <= 0.0F) {
            return;
        }
        // The roll is only made when the damage type matches. The branches are exclusive, and
        // IMPACT has no roll.
        if (source.m_276093_(ImaginaryBranchDamageTypes.CUT) && target.m_217043_().m_188501_() < PROC_CHANCE) {
            stack(target, ImaginaryBranchModMobEffects.LACERATION.get(), 80);
        } else if (source.m_276093_(ImaginaryBranchDamageTypes.PIERCE) && target.m_217043_().m_188501_() < PROC_CHANCE) {
            int duration = 120;
            MobEffectInstance lacerationEffect = target.m_21124_(ImaginaryBranchModMobEffects.LACERATION.get());
            if (lacerationEffect != null) {
                // Follows laceration: infinite laceration makes this effect infinite; otherwise it
                // lasts at least 120 ticks or laceration's remaining time. For example, 200 ticks
                // left gives 200.
                duration = lacerationEffect.m_267577_() ? -1 : Math.max(duration, lacerationEffect.m_19557_());
            }
            // A fair coin picks armor break or bleeding.
            boolean chooseArmor = target.m_217043_().m_188499_();
            MobEffect effect = chooseArmor
                    ? ImaginaryBranchModMobEffects.ARMOR_BROKEN.get()
                    : ImaginaryBranchModMobEffects.BLEEDING.get();
            stack(target, effect, duration);
        } else if (source.m_276093_(ImaginaryBranchDamageTypes.IMPACT)) {
            ToughnessBreakthrough.reduce(target, source, amount);
        }
    }

    private static void stack(LivingEntity target, MobEffect effect, int duration) {
        MobEffectInstance existing = target.m_21124_(effect);
        // Each reapplication adds one level, capped at the most a byte can store and sync. The
        // first application starts at amplifier 0.
        int amplifier = existing == null ? 0 : Math.min(Byte.MAX_VALUE, existing.m_19564_() + 1);
        if (existing != null) {
            // An infinite duration on either side stays infinite; otherwise the longer one wins.
            // For example, existing amplifier 2 with 30 ticks left plus a new 80 gives amplifier 3
            // for 80 ticks.
            duration = existing.m_267577_() || duration == -1 ? -1 : Math.max(duration, existing.m_19557_());
        }
        target.m_7292_(new MobEffectInstance(effect, duration, amplifier));
    }

    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        LivingEntity entity = event.getEntity();
        if (entity.m_9236_().m_5776_()) {
            return;
        }
        // Toughness is checked before paralysis, so an expired break is cleared first.
        ToughnessBreakthrough.tick(entity);
        ParalysisEffectHandler.tick(entity);
    }
}
