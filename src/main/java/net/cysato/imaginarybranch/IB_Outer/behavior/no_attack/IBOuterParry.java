/*
 * Handles parrying on the server. execute charges energy from the character's block step, opens
 * the window by copying parryTick into Parry_Tick, clears damage_immunity and syncs.
 * onLivingAttack sees every attack. For a character that has parry data and Parry_Tick above zero,
 * it sets fight_back to 40 and damage_immunity to 20, closes the window and cancels the attack.
 */
package net.cysato.imaginarybranch.IB_Outer.behavior.no_attack;

import net.cysato.imaginarybranch.IB_Outer.behavior.attack.IBOuterEnergy;
import net.cysato.imaginarybranch.capability.ImaginaryBranchModVariables;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 招架：按角色配置开启招架判定窗口（{@code Parry_Tick}）。
 *
 * <p>命中触发规则：仅处于招架状态（{@code Parry_Tick > 0}）时被攻击才会取消本次攻击，
 * 并触发反击（{@code fight_back}）与免伤（{@link #onLivingAttack}）。
 */
@Mod.EventBusSubscriber
public final class IBOuterParry {

    private IBOuterParry() {
    }

    /**
     * 执行招架：按配置充能，开启招架窗口并清除现有免伤。
     *
     * <p>服务端不写动画，动画由客户端（{@link IBOuterParryClient#execute}）发起并经
     * {@code SyncAnimationMessage} 同步。</p>
     */
    public static void execute(LevelAccessor world, Entity entity, String character) {
        if (entity == null) return;
        IBOuterParryData data = IBOuterParryRepository.get(character);
        // Characters without parry data get no window and no charge, whereas a dodge still
        // proceeds without data.
        if (data == null) return;
        if (data.block != null) {
            IBOuterEnergy.charge(entity, data.block.skillCharge, data.block.finalCharge);
        }
        entity.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null)
                .ifPresent(vars -> {
                    // Each call restarts the window at its full configured length, even if a
                    // window is already open.
                    vars.Parry_Tick = data.parryTick;
                    // 招架开启时清除免伤，使招架期间的命中走招架触发
                    vars.damage_immunity = 0.0;
                    vars.syncPlayerVariables(entity);
                });
    }

    private static boolean isParryCharacter(String id) {
        // Having an entry in the parry repository is what lets a character parry at all.
        return IBOuterParryRepository.get(id) != null;
    }

    /**
     * 招架处理器：仅处于招架状态（Parry_Tick > 0）时方可触发反击，并给予 20 tick 免伤。
     * HIGHEST 优先级，且已被取消的事件也会接收。
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST, receiveCanceled = true)
    public static void onLivingAttack(LivingAttackEvent event) {
        // Because receiveCanceled is set, this also runs when an earlier handler has already
        // cancelled the attack, so an open window is still consumed in that case.
        Entity entity = event.getEntity();
        if (entity == null || entity.m_9236_().m_5776_()) return;
        entity.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null)
                .ifPresent(vars -> {
                    String id = vars.Player_Render_Type;
                    // Characters that cannot parry are left untouched, and their Parry_Tick is
                    // never read here.
                    if (!(isParryCharacter(id))) return;

                    // 仅处于招架状态（Parry_Tick > 0）才触发反击
                    if (vars.Parry_Tick <= 0) {
                        return;
                    }

                    vars.fight_back = 40;   // 招架触发反击
                    vars.damage_immunity = 20; // 招架触发免伤 20tick
                    // Zeroing the window means only the first hit inside it triggers the counter;
                    // later hits fall to the Parry_Tick check.
                    vars.Parry_Tick = 0;       // 招架触发后重置
                    vars.syncPlayerVariables(entity);
                    event.setCanceled(true);    // 取消本次伤害（不受伤）
                });
    }
}
