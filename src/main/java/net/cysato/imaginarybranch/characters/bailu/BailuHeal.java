/*
 * Heals the caster and friendly players around it, with bonuses that grow with the caster's
 * Current_Sync_Depth. Healing past a target's m_21233_ value becomes capped temporary health
 * through TempHealthManager, stacks SHENGXI, and from depth 1 adds energy to the target's
 * capability. PvpCombatRules can scale the heal and cap the temporary health for each caster and
 * target pair.
 */
package net.cysato.imaginarybranch.characters.bailu;

import java.util.List;

import net.cysato.imaginarybranch.capability.ImaginaryBranchModVariables;
import net.cysato.imaginarybranch.init.ImaginaryBranchModMobEffects;
import net.cysato.imaginarybranch.playerthings.FriendlyChecker;
import net.cysato.imaginarybranch.playerthings.TempHealthManager;
import net.cysato.imaginarybranch.pvp.PvpCombatRules;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;

public class BailuHeal {

    public static void executeAreaHeal(Player caster, float baseHeal, float hpMultiplier, double radius, int tempHealthDuration) {
        // One-element array so the capability lambda can write the depth; it stays 0 when the
        // caster has no capability, which turns off every depth bonus.
        int[] syncDepth = {0};

        caster.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(cap -> {
            syncDepth[0] = (int) cap.Current_Sync_Depth;
        });

        // baseHeal 4 with m_21233_ 20 and multiplier 0.1 gives 6; depth 2 or more raises it to
        // 6.9.
        float healAmount = baseHeal + (caster.m_21233_() * hpMultiplier);

        if (syncDepth[0] >= 2) {
            healAmount *= 1.15f;
        }

        List<Player> nearbyPlayers = caster.m_9236_().m_45976_(Player.class, caster.m_20191_().m_82400_(radius));

        for (Player target : nearbyPlayers) {

            // The caster is healed whenever it is in the list, whatever FriendlyChecker says;
            // other players must pass isFriendly.
            if (target == caster || FriendlyChecker.isFriendly(caster, target)) {
                // From depth 3, seven effects are removed from each healed player before the heal.
                if (syncDepth[0] >= 3) {
                    target.m_21195_(MobEffects.f_19614_);
                    target.m_21195_(MobEffects.f_19597_);
                    target.m_21195_(MobEffects.f_19613_);
                    target.m_21195_(MobEffects.f_19599_);
                    target.m_21195_(MobEffects.f_19615_);
                    target.m_21195_(MobEffects.f_19610_);
                    target.m_21195_(MobEffects.f_216964_);
                }

                // Overflow is measured before m_5634_ changes the target's health. Healing 6 at 18
                // of 20 gives an overflow of 4.
                // In PvP combat the heal and its temporary health are scaled and capped.
                float heal = PvpCombatRules.scaleHealing(caster, target, healAmount);
                float potentialHP = target.m_21223_() + heal;
                float overflow = 0.0f;

                if (potentialHP > target.m_21233_()) {
                    overflow = potentialHP - target.m_21233_();
                }

                target.m_5634_(heal);

                if (overflow > 0) {
                    // Temporary health is at most 20% of the target's m_21233_: overflow 6 on a
                    // target of 20 gives 4 before PvP capping.
                    float maxBonusLimit = target.m_21233_() * 0.20f;
                    double finalTempHealth = PvpCombatRules.capTempHealth(caster, target, Math.min(overflow, maxBonusLimit));

                    TempHealthManager.apply(target, finalTempHealth, tempHealthDuration);

                    MobEffect shengxiEffect = ImaginaryBranchModMobEffects.SHENGXI.get();
                    int durationTicks = 600;
                    int maxAmp = (syncDepth[0] >= 5) ? 4 : 2;

                    MobEffectInstance currentEffect = target.m_21124_(shengxiEffect);
                    if (currentEffect != null) {
                        int currentAmp = currentEffect.m_19564_();
                        // Each overflowing heal resets SHENGXI to 600 ticks and raises its
                        // amplifier by one, up to 2, or 4 from depth 5; a new effect starts at 0.
                        int newAmp = Math.min(currentAmp + 1, maxAmp);
                        target.m_7292_(new MobEffectInstance(shengxiEffect, durationTicks, newAmp));
                    } else {
                        target.m_7292_(new MobEffectInstance(shengxiEffect, durationTicks, 0));
                    }

                    if (syncDepth[0] >= 1) {
                        // Energy uses the uncapped overflow, so overflow 6 grants 0.6 even though
                        // temporary health is capped at 4.
                        float extra_energy = overflow * 0.1f;
                        target.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null)
                                .ifPresent(cap -> {
                                    cap.Final_Energy += extra_energy;
                                    cap.syncPlayerVariables(target);
                                });
                    }
                }
            }
        }
    }
}
