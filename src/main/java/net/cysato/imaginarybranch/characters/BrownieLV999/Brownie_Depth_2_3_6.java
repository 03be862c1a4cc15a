/*
 * Implements Brownie sync-depth perks through two event handlers. On server player ticks, any
 * Brownie render type at depth 3 or more outside BrownieFinal regains 1 Final_Energy per second up
 * to 200. BrownieFinal at depth 2 or more keeps beneficial effects other than resistance from
 * running down. When a BrownieFinal player at depth 6 or more is the source of damage, an extra
 * 20% is dealt as a randomly picked damage type. A thread-local flag stops that extra hit from
 * triggering itself.
 */
package net.cysato.imaginarybranch.characters.BrownieLV999;

import java.util.ArrayList;
import java.util.List;

import net.cysato.imaginarybranch.capability.ImaginaryBranchModVariables;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "imaginary_branch")
public class Brownie_Depth_2_3_6 {
    /**
     * The flag is set only around the bonus hurt call. The nested LivingHurtEvent sees it and
     * returns, so bonus damage never produces more bonus damage.
     */
    private static final ThreadLocal<Boolean> IS_EXTRA_DAMAGE = ThreadLocal.withInitial(() -> false);
    /**
     * Pool for the bonus damage type; each of the six keys is drawn with a 1 in 6 chance.
     */
    private static final ResourceKey<DamageType>[] RANDOM_DAMAGE_TYPES = new ResourceKey[]{
        DamageTypes.f_268468_, DamageTypes.f_268493_, DamageTypes.f_268515_,
        DamageTypes.f_268444_, DamageTypes.f_268450_, DamageTypes.f_268440_
    };

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (event.player.m_9236_().m_5776_()) return;

        Player player = event.player;
        player.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
            // A null or non-Brownie render type skips both perks. The prefix test also accepts
            // BrownieFinal.
            if (capability.Player_Render_Type == null || !capability.Player_Render_Type.startsWith("Brownie")) return;

            // --- Depth 3: Energy Recharge ---
            // Recharges Final_Energy by 1 per second outside BrownieFinal, capped at 200.0
            if (capability.Current_Sync_Depth >= 3.0 && !"BrownieFinal".equals(capability.Player_Render_Type)) {
                if (player.f_19797_ % 20 == 0) {
                    double maxEnergy = 200.0;
                    if (capability.Final_Energy < maxEnergy) {
                        capability.Final_Energy += 1.0;
                        // Example: 199.5 plus 1 gives 200.5, which is clamped back to 200.
                        if (capability.Final_Energy > maxEnergy) capability.Final_Energy = maxEnergy;
                        capability.syncPlayerVariables(player);
                    }
                }
            }

            // --- Depth 2: State Preservation ---
            // In BrownieFinal, beneficial effects don't run down
            if ("BrownieFinal".equals(capability.Player_Render_Type) && capability.Current_Sync_Depth >= 2.0) {
                // Effects are collected first, so the reapplying below happens outside the loop
                // over the active effects.
                List<MobEffectInstance> beneficialEffects = new ArrayList<>();
                for (MobEffectInstance effect : player.m_21220_()) {
                    if (effect.m_19544_().m_19483_() == MobEffectCategory.BENEFICIAL) {
                        if (effect.m_19544_() != MobEffects.f_19609_) { // 排除抗性提升 (id 11)
                            beneficialEffects.add(effect);
                        }
                    }
                }

                // 重新施加，时长+1以抵消本帧的消耗
                for (MobEffectInstance effect : beneficialEffects) {
                    int currentDur = effect.m_19557_();
                    // A zero duration and any duration of 32767 or more are skipped. Example: a
                    // duration of 200 becomes 201, and this tick's countdown brings it back to
                    // 200.
                    if (currentDur > 0 && currentDur < 32767) { // 排除已经标记为极大值的状态，避免叠加溢出
                        // The amplifier and flags are copied from the old instance, so only the
                        // duration changes.
                        player.m_7292_(new MobEffectInstance(effect.m_19544_(), currentDur + 1,
                                                              effect.m_19564_(), effect.m_19571_(),
                                                              effect.m_19572_(), effect.m_19575_()));
                    }
                }
            }
        });
    }

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        // --- Depth 6: Increased Damage & Random Damage ---
        // Deals an extra 20% of the damage as a random damage type
        // Note: We check event.getSource().m_7639_() instead of event.getEntity()
        // to ensure the shot belongs to the player.

        if (IS_EXTRA_DAMAGE.get()) return;
        // Hurt events on the client side are ignored, so the bonus is applied only once, on the
        // server.
        if (event.getEntity().m_9236_().m_5776_()) return;

        if (event.getSource().m_7639_() instanceof Player player) {
            player.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
                if ("BrownieFinal".equals(capability.Player_Render_Type) && capability.Current_Sync_Depth >= 6.0) {
                    LivingEntity target = event.getEntity();
                    float originalDamage = event.getAmount();
                    if (originalDamage <= 0) return;
                    // Example: 10 damage gives a 2.0 bonus.
                    float bonusDamage = originalDamage * 0.20f;
                    if (bonusDamage <= 0) return; // 0.5 * 0.2 = 0.1 > 0, but just in case

                    ResourceKey<DamageType> randomType = RANDOM_DAMAGE_TYPES[player.m_217043_().m_188503_(RANDOM_DAMAGE_TYPES.length)];

                    IS_EXTRA_DAMAGE.set(true);
                    try {
                        DamageSource bonusSource = new DamageSource(
                            player.m_9236_().m_9598_().m_175515_(Registries.f_268580_).m_246971_(randomType),
                            player
                        );
                        // f_19802_ is zeroed just before the bonus hit, so any countdown left from
                        // the original hit does not apply to it.
                        target.f_19802_ = 0;
                        target.m_6469_(bonusSource, bonusDamage);
                    } finally {
                        // The flag is cleared in finally, so an exception from the hurt call
                        // cannot leave it set and turn off the bonus on this thread.
                        IS_EXTRA_DAMAGE.set(false);
                    }
                }
            });
        }
    }
}
