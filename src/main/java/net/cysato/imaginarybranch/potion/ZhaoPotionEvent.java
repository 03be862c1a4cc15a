/*
 * Handles the AETHER_ZHAO effect through two server-side damage listeners. onPlayerHurt acts only
 * for players whose Player_Render_Type is "Zhao": a lethal hit at depth 6 or more while the effect
 * is active is cancelled and shortens the effect, and otherwise a hit that drops health below 80%
 * with six beans and no active effect starts the effect and spends the beans. onPlayerAttack runs
 * whenever any holder of the effect deals damage and does not check render type. It heals the
 * attacker, may turn overheal into temp health, heals nearby allies and gives nearby non-allies
 * two effects.
 */
package net.cysato.imaginarybranch.potion;

import java.util.List;

import net.cysato.imaginarybranch.api.ForcedEffectClear;
import net.cysato.imaginarybranch.capability.ImaginaryBranchModVariables;
import net.cysato.imaginarybranch.init.ImaginaryBranchModMobEffects;
import net.cysato.imaginarybranch.playerthings.SoundPlayer;
import net.cysato.imaginarybranch.playerthings.TempHealthManager;
import net.cysato.imaginarybranch.pvp.PvpCombatRules;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public class ZhaoPotionEvent {
    @SubscribeEvent
    public static void onPlayerHurt(LivingDamageEvent event) {
        if (event.getEntity() instanceof Player player && !player.m_9236_().m_5776_()) {
            player.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(vars -> {
                if (!"Zhao".equals(vars.Player_Render_Type)) {
                    return;
                }

                // The amount is not yet applied, so 6 health taking 8 damage predicts −2 and
                // counts as lethal.
                float predictedHealth = player.m_21223_() - event.getAmount();
                MobEffectInstance zhaoEffect = player.m_21124_(ImaginaryBranchModMobEffects.AETHER_ZHAO.get());

                if (predictedHealth <= 0.0F
                        && vars.Current_Sync_Depth >= 6.0
                        && zhaoEffect != null) {
                    event.setCanceled(true);
                    player.m_21153_(1.0F);
                    vars.damage_immunity = 100.0;
                    // 450 ticks left becomes 250 and is re-added, while 150 becomes −50 and the
                    // effect simply ends.
                    int newDuration = zhaoEffect.m_19557_() - 200;
                    // The old instance is removed first so that the re-added one carries the
                    // shortened duration.
                    ForcedEffectClear.execute(() -> player.m_21195_(ImaginaryBranchModMobEffects.AETHER_ZHAO.get()));
                    if (newDuration > 0) {
                        player.m_7292_(new MobEffectInstance(
                                ImaginaryBranchModMobEffects.AETHER_ZHAO.get(),
                                newDuration,
                                5
                        ));
                    }
                    vars.syncPlayerVariables(player);
                    // Returning here stops this hit from also starting the bean trigger.
                    return;
                }

                // The int cast means 6.0 passes and 5.9 truncates to 5 and fails.
                boolean isFullBeans = (int)vars.ZZZ_Bean == 6;
                // With max health 20 the threshold is 16, so 18 health taking 3 damage (15) starts
                // the effect.
                if (predictedHealth < player.m_21233_() * 0.8F
                        && isFullBeans
                        && zhaoEffect == null) {
                    SoundPlayer.play(player, "imaginary_branch:zhao_effect_start", 10.0F, 1.0F, true);
                    int duration = vars.Current_Sync_Depth >= 5.0 ? 600 : 200;
                    player.m_7292_(new MobEffectInstance(
                            ImaginaryBranchModMobEffects.AETHER_ZHAO.get(),
                            duration,
                            5
                    ));
                    // Resetting the beans to 0 means six must be gathered again before the next
                    // trigger.
                    vars.ZZZ_Bean = 0.0;
                    vars.syncPlayerVariables(player);
                }
            });
        }
    }

    @SubscribeEvent
    public static void onPlayerAttack(LivingDamageEvent event) {
        // The attacker is the source's m_7639_, and only a Player there on the server continues.
        if (event.getSource().m_7639_() instanceof Player attacker && !attacker.m_9236_().m_5776_()) {
            attacker.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(vars -> {
                if (attacker.m_21023_(ImaginaryBranchModMobEffects.AETHER_ZHAO.get())) {
                    double depth = vars.Current_Sync_Depth;
                    // At max health 20, depth ≥ 1 gives 4 + 1 = 5 before scaling, and lower depth
                    // gives 2 + 0.4 = 2.4.
                    float baseHeal = depth >= 1.0 ? 4.0F : 2.0F;
                    float pctHeal = depth >= 1.0 ? 0.05F : 0.02F;
                    float healAmount = PvpCombatRules.scaleHealing(attacker, attacker, baseHeal + (attacker.m_21233_() * pctHeal));

                    if (depth >= 4.0) {
                        float potentialHP = attacker.m_21223_() + healAmount;
                        // At 18 health, a heal of 5 and max 20, the potential is 23 and the
                        // overflow 3, which adds 0.6 to Temp_Health_Amount, capped at 20, for 1200
                        // ticks.
                        float overflow = potentialHP > attacker.m_21233_() ? potentialHP - attacker.m_21233_() : 0.0F;
                        if (overflow > 0.0F) {
                            double newTotalBonus = Math.min(20.0, vars.Temp_Health_Amount + (overflow * 0.2));
                            TempHealthManager.apply(attacker, PvpCombatRules.capTempHealth(attacker, attacker, (float) newTotalBonus), 1200);
                        }
                    }
                    // The heal comes after the overflow check, so the overflow is worked out from
                    // health before this heal.
                    attacker.m_5634_(healAmount);

                    if (depth >= 1.0) {
                        // Allies are other players within 8 blocks of the attacker's box for whom
                        // m_7307_ holds, and each gets a scaled 2.0 heal on every hit.
                        List<Player> allies = attacker.m_9236_().m_6443_(
                                Player.class,
                                attacker.m_20191_().m_82400_(8.0),
                                p -> p != attacker && p.m_7307_(attacker)
                        );
                        allies.forEach(ally -> ally.m_5634_(PvpCombatRules.scaleHealing(attacker, ally, 2.0F)));
                    }

                    if (depth >= 2.0) {
                        // Every other living entity within 10 blocks that is not an ally gets the
                        // two 60-tick effects, at amplifiers 1 and 3.
                        List<LivingEntity> enemies = attacker.m_9236_().m_6443_(
                                LivingEntity.class,
                                attacker.m_20191_().m_82400_(10.0),
                                e -> e != attacker && !e.m_7307_(attacker)
                        );
                        for (LivingEntity enemy : enemies) {
                            enemy.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 60, 1));
                            enemy.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 60, 3));
                        }
                    }
                }
            });
        }
    }
}
