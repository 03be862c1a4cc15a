/*
 * Removes a percentage of each target's max health in a box around a point, on the server. Each
 * non-friendly living target that is not a creative or spectator player takes up to two parts. A
 * "normal" part goes through the regular hurt path. A "true" part then sets health directly, or
 * kills the target if little would remain. When a player hits a player, both percentages are first
 * passed through PvpCombatRules.
 */
package net.cysato.imaginarybranch.playerthings.damagepack;

import java.util.Comparator;
import java.util.List;

import net.cysato.imaginarybranch.playerthings.FriendlyChecker;
import net.cysato.imaginarybranch.pvp.PvpCombatRules;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class GlobalPercentageDamage {
    public static void execute(LevelAccessor world, Entity Attacker, double AX, double AY, double AZ, double scope_xz, double scope_y, double percent_normal, double percent_true) {
        if (Attacker == null) return;
        if (world.m_5776_()) return;

        Vec3 _center = new Vec3(AX, AY, AZ);
        // The box is centered on the point and is scope_xz by scope_y by scope_xz in full size;
        // scope_xz 10 reaches ±5. Targets are handled nearest first.
        List<Entity> _entfound = world.m_6443_(Entity.class, new AABB(_center, _center).m_82377_(scope_xz / 2, scope_y / 2, scope_xz / 2), e -> true).stream()
                .sorted(Comparator.comparingDouble(_entcnd -> _entcnd.m_20238_(_center))).toList();

        for (Entity entityiterator : _entfound) {
            // Item frames and minecarts pass this filter, but only living entities are damaged
            // below.
            if (!FriendlyChecker.isFriendly(Attacker, entityiterator) && !(entityiterator instanceof ItemEntity)) {
                boolean isCreative = false;
                if (entityiterator instanceof Player player) {
                    if (player.m_7500_() || player.m_5833_()) {
                        isCreative = true;
                    }
                }
                if (!isCreative) {
                    if (entityiterator instanceof LivingEntity _livingEntity) {
                        float maxHealth = _livingEntity.m_21233_();
                        // Cleared so the normal hit is not absorbed by a recent hit's
                        // invulnerability.
                        _livingEntity.f_19802_ = 0;
                        double normalPercent = percent_normal;
                        double truePercent = percent_true;

                        if (Attacker instanceof Player attackerPlayer && _livingEntity instanceof Player targetPlayer) {
                            // The final flag tells the PvP rules which of the two parts is being
                            // limited.
                            normalPercent = PvpCombatRules.limitPercentDamage(attackerPlayer, targetPlayer, (float) percent_normal, false);
                            truePercent = PvpCombatRules.limitPercentDamage(attackerPlayer, targetPlayer, (float) percent_true, true);
                        }

                        boolean alreadyDead = false;

                        if (normalPercent > 0) {
                            // For example, max health 40 at 25% gives 10, which then goes through
                            // the target's usual hurt handling.
                            float normalDmgAmount = (float) (maxHealth * (normalPercent / 100.0));
                            _livingEntity.m_6469_(new DamageSource(world.m_9598_()
                                    .m_175515_(Registries.f_268580_)
                                    .m_246971_(DamageTypes.f_268464_), Attacker), normalDmgAmount);

                            // A target killed by the normal part gets no true part.
                            if (!_livingEntity.m_6084_()) {
                                alreadyDead = true;
                            }
                        }

                        if (!alreadyDead && truePercent > 0) {
                            // Read after the normal hit, so both parts stack.
                            float currentHealth = _livingEntity.m_21223_();
                            float trueDmgAmount = (float) (maxHealth * (truePercent / 100.0));

                            float predictedHealth = currentHealth - trueDmgAmount;

                            // A target is kept alive only if more than 1.0 health would remain.
                            // With max 20, current 12 and 50%, 10 is removed and health becomes 2;
                            // at 55% the prediction is exactly 1.0, so the target dies instead.
                            if (predictedHealth > 1.0f) {
                                _livingEntity.m_21153_(predictedHealth);
                                // The normal hit restarted the invulnerability timer, so it is
                                // cleared again before the 0.01 hit that carries the attacker.
                                _livingEntity.f_19802_ = 0;
                                _livingEntity.m_6469_(new DamageSource(world.m_9598_()
                                        .m_175515_(Registries.f_268580_)
                                        .m_246971_(DamageTypes.f_268433_), Attacker), 0.01f);
                            } else {
                                // Health is zeroed and death is triggered with a source naming the
                                // attacker.
                                _livingEntity.m_21153_(0);
                                _livingEntity.m_6667_(new DamageSource(world.m_9598_()
                                        .m_175515_(Registries.f_268580_)
                                        .m_246971_(DamageTypes.f_268724_), Attacker));
                            }
                        }
                    }
                }
            }
        }
    }
}
