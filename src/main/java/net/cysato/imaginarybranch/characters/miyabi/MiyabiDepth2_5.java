/*
 * Applies two on-hit passives for attackers whose capability marks them as Miyabi, gated by
 * Current_Sync_Depth. At depth 2 and above, outside player PvP, a hit on a target with less
 * current health than the attacker kills it outright on a 5% roll. At depth 5 and above, each
 * target also loses 1% of its maximum health at most once every 40 game ticks, tracked in the
 * target's persistent data.
 */
package net.cysato.imaginarybranch.characters.miyabi;

import net.cysato.imaginarybranch.capability.ImaginaryBranchModVariables;
import net.cysato.imaginarybranch.pvp.PvpCombatRules;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public class MiyabiDepth2_5 {

    @SubscribeEvent
    public static void onEntityHurt(LivingHurtEvent event) {
        LivingEntity target = event.getEntity();
        // The attacker is the entity the damage source credits, which can differ from the entity
        // that directly dealt the hit.
        Entity sourceEntity = event.getSource().m_7639_();

        if (sourceEntity instanceof LivingEntity attacker) {
            attacker.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(vars -> {

                if ("Miyabi".equals(vars.Player_Render_Type)) {
                    // 【2.5阶：处决】血量更少的目标，有 5% 几率被秒杀！
                    if (vars.Current_Sync_Depth >= 2.0) {
                        // playerPvp is true only when both sides are players and the PvP rules
                        // count the fight as player PvP; mob targets always fall through to the
                        // execute roll.
                        boolean playerPvp = attacker instanceof Player attackerPlayer && target instanceof Player targetPlayer
                                && PvpCombatRules.isPlayerPvp(attackerPlayer, targetPlayer);
                        // 普通怪物或玩家打怪
                        if (!playerPvp && target.m_21223_() < attacker.m_21223_() && Math.random() < 0.05) {
                            // Health is zeroed directly and death is triggered with the same
                            // source, so the kill is attributed to it.
                            target.m_21153_(0);
                            target.m_6667_(event.getSource());
                        }
                    }

                    // 【5阶：真实伤害】每 2 秒 1 次 (40ticks)，最大生命值的 1%，穿透任何护甲
                    if (vars.Current_Sync_Depth >= 5.0) {
                        long currentTime = target.m_9236_().m_46467_();
                        // A missing key reads as 0, so the first qualifying hit on a fresh target
                        // always passes; because the stamp lives on the target, all attackers
                        // share one cooldown per target.
                        long lastHitTime = target.getPersistentData().m_128454_("MiyabiTrueDamageCooldown");

                        // 判定冷却：如果现在的游戏时间，已经大于等于“上次打人时间 + 2秒(40 tick)”
                        if (currentTime - lastHitTime >= 40) {
                            // 记录下“这次打人的时间”
                            target.getPersistentData().m_128356_("MiyabiTrueDamageCooldown", currentTime);

                            // 最大生命值的 1% 作为基础值
                            float trueDamage = target.m_21233_() * 0.01f;

                            // PvP 削弱
                            if (attacker instanceof Player attackerPlayer && target instanceof Player targetPlayer) {
                                // With 20 max health the base loss is 0.2; in PvP the rules'
                                // allowed percent replaces it, so an allowed 0.5 gives 20 × 0.005
                                // = 0.1.
                                float allowedPercent = PvpCombatRules
                                        .limitPercentDamage(attackerPlayer, targetPlayer, 1.0f, true);
                                trueDamage = target.m_21233_() * (allowedPercent / 100.f);
                            }

                            // The cooldown stamp is already written at this point, so a zero
                            // result still starts the 40-tick wait; this return only leaves the
                            // lambda.
                            if (trueDamage <= 0) return;

                            // 直接扣除血量 (绕过护甲与无敌帧)
                            target.m_21153_(target.m_21223_() - trueDamage);

                            // Health set this way skips the normal damage path, so death is
                            // triggered here when the loss takes health to 0 or below.
                            if (target.m_21223_() <= 0) {
                                target.m_6667_(event.getSource());
                            }
                        }
                    }


                }
            });
        }
    }
}
