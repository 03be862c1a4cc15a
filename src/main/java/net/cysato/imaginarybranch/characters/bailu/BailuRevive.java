/*
 * Runs once per player tick and lets a player rendered as Bailu clear the NEAR_DEATH effect, first
 * from themselves and then from friendly players nearby, paying with ZZZ_Bean from the caster's
 * capability. Each tick lowers the effect's amplifier by one. Only when the amplifier is already
 * zero is the effect removed outright, with absorption, healing and the bean cost applied.
 * Self-rescue runs before teammate rescue, so beans the caster spends on themselves in a tick are
 * gone for teammates in that tick. PvpCombatRules can block either kind of revive.
 */
package net.cysato.imaginarybranch.characters.bailu;

import java.util.List;

import net.cysato.imaginarybranch.capability.ImaginaryBranchModVariables;
import net.cysato.imaginarybranch.init.ImaginaryBranchModMobEffects;
import net.cysato.imaginarybranch.playerthings.FriendlyChecker;
import net.cysato.imaginarybranch.pvp.PvpCombatRules;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "imaginary_branch")
public class BailuRevive {

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Only the END phase is handled, so the logic runs once per tick rather than once per
        // phase.
        if (event.phase != TickEvent.Phase.END) return;
        Player caster = event.player;
        if (caster.m_9236_().m_5776_()) return;

        caster.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(cap -> {

            double currentSyncDepth = cap.Current_Sync_Depth;
            // The bean cost drops with sync depth: a depth of 6.0 costs 2 beans and 5.9 costs 3.
            // This cost gates entry below, and each full revive subtracts it.
            int requiredBeans = (currentSyncDepth >= 6.0) ? 2 : 3;

            // 【核心激活门槛】玩家扮演白露，且「ZZZ_Bean」达到消耗要求
            if ("Bailu".equalsIgnoreCase(cap.Player_Render_Type) && cap.ZZZ_Bean >= requiredBeans) {

                // 1. 【自身管理】只有诞合度达到 4 时，才处理自身的濒死状态
                if (currentSyncDepth >= 4.0) {
                    // --- 【自救逻辑】 ---
                    MobEffectInstance activeEffect = caster.m_21124_(ImaginaryBranchModMobEffects.NEAR_DEATH.get());

                    // With amplifier 2 the next three ticks go 2 to 1, 1 to 0, then revive,
                    // provided the bean gate still passes on each of those ticks.
                    if (activeEffect != null) {
                        int currentAmp = activeEffect.m_19564_();
                        int currentDuration = activeEffect.m_19557_();

                        // Lowering the amplifier spends no beans, even though the bean gate above
                        // must pass for it to happen; only the removal at amplifier 0 costs beans.
                        if (currentAmp > 0) {
                            // 【阻断】1. 单独移除最原始的状态，清理掉堆叠
                            caster.m_21195_(ImaginaryBranchModMobEffects.NEAR_DEATH.get());
                            // 【更新】2. 发一个全新的效果，继承刚才的持续时间，并且等级-1
                            caster.m_7292_(new MobEffectInstance(
                                    ImaginaryBranchModMobEffects.NEAR_DEATH.get(),
                                    currentDuration, // 继承剩余时间 (Duration)
                                    currentAmp - 1,  // 濒死层数 - 1 (不低于 0)
                                    activeEffect.m_19571_(), // 继承环境 ambient
                                    activeEffect.m_19572_()  // 继承粒子显示状态
                            ));
                        } else {
                            // 濒死层数已归零
                            // 【核心拦截】处于 PVP 战斗且不允许使用保命效果时，中止
                            boolean selfInPvp = PvpCombatRules.isInRecentPvpCombat(caster);
                            if (selfInPvp && !PvpCombatRules.canUseSurvivalEffect(caster)) {
                                // This return leaves the whole capability callback, so teammate
                                // rescue is skipped for this tick as well.
                                return; // 拦截复活
                            }
                            // 【阻断】移除濒死状态
                            caster.m_21195_(ImaginaryBranchModMobEffects.NEAR_DEATH.get());
                            caster.m_7292_(new MobEffectInstance(
                                    MobEffects.f_19617_,
                                    100, // 持续 100 tick (5秒钟)
                                    selfInPvp ? 1 : 9 // PVP 中只给 2 级吸收，否则 10 级
                            ));
                            // The heal is a quarter of m_21233_() during recent PVP and half
                            // otherwise; a value of 20 gives 5 or 10.
                            float healAmount = selfInPvp ? caster.m_21233_() * 0.25F : caster.m_21233_() * 0.5F;
                            caster.m_5634_(healAmount);
                            cap.ZZZ_Bean -= requiredBeans;
                            // The lowered bean count is pushed through syncPlayerVariables before
                            // any teammate is processed.
                            cap.syncPlayerVariables(caster);
                        }
                    }
                }

                // 2. 【救援队友】按住下蹲键时，为周围 8 格内的队友处理濒死状态
                if (caster.m_6047_()) {
                    // The box is the caster's own bounding box grown by 8.0, so the list includes
                    // the caster, hence the self check below.
                    List<Player> nearbyPlayers = caster.m_9236_().m_45976_(Player.class, caster.m_20191_().m_82400_(8.0));

                    for (Player target : nearbyPlayers) {
                        // 排除“自己”和“非队友”
                        if (target == caster || !FriendlyChecker.isFriendly(caster, target)) continue;

                        MobEffectInstance tDebuff = target.m_21124_(ImaginaryBranchModMobEffects.NEAR_DEATH.get());

                        if (tDebuff != null) {
                            int tAmp = tDebuff.m_19564_();
                            int tDuration = tDebuff.m_19557_();

                            // Stepping a teammate's amplifier down is free and is done for every
                            // friendly player in range on each crouching tick. In the else branch
                            // the beans are checked again, because earlier revives this tick may
                            // have spent them: with 5 beans and a cost of 3, the first revived
                            // teammate leaves 2, and later zero-amplifier teammates are skipped.
                            if (tAmp > 0) {
                                // 队友仍有濒死层数，层数 -1

                                // 【阻断】先移除队友的濒死状态，避免堆叠
                                target.m_21195_(ImaginaryBranchModMobEffects.NEAR_DEATH.get());

                                // 【更新】发一个全新的效果给队友，继承时间并且层数 - 1
                                target.m_7292_(new MobEffectInstance(
                                        ImaginaryBranchModMobEffects.NEAR_DEATH.get(),
                                        tDuration,
                                        tAmp - 1,
                                        tDebuff.m_19571_(),
                                        tDebuff.m_19572_()
                                ));

                            } else {
                                // 【核心拦截】任一方处于 PVP 战斗且队友不允许使用保命效果时，中止
                                if (cap.ZZZ_Bean < requiredBeans) continue;
                                boolean targetInPvp = PvpCombatRules.isInRecentPvpCombat(caster) || PvpCombatRules.isInRecentPvpCombat(target);
                                // PVP counts if either player was in recent combat, but only the
                                // target's permission is asked. A refusal returns from the
                                // callback, so the remaining players in the list are not handled
                                // this tick.
                                if (targetInPvp && !PvpCombatRules.canUseSurvivalEffect(target)) return;

                                // 队友濒死层数已归零：移除濒死并给予吸收，诞合度达到 4 时额外治疗
                                target.m_21195_(ImaginaryBranchModMobEffects.NEAR_DEATH.get());
                                target.m_7292_(new MobEffectInstance(
                                        MobEffects.f_19617_,
                                        100,      // 持续 100 tick (5秒钟)
                                        targetInPvp ? 1 : 9  // PVP 中只给 2 级吸收，否则 10 级
                                ));
                                // Unlike self-rescue, a teammate revive can happen below sync
                                // depth 4; in that case the heal is left out and only absorption
                                // is given.
                                if (cap.Current_Sync_Depth >= 4.0) {
                                    float healAmount = targetInPvp ? target.m_21233_() * 0.25F : target.m_21233_() * 0.5F;
                                    target.m_5634_(healAmount);
                                }
                                // A teammate revive costs the same as a self revive, and one
                                // crouching tick can pay for several revives while beans last.
                                cap.ZZZ_Bean -= requiredBeans;
                                cap.syncPlayerVariables(caster);
                            }
                        }
                    }
                }
            }
        });
    }
}
