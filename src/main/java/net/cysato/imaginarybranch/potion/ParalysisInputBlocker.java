/*
 * Runs only on the client and, while the local player has PARALYSIS, takes away their input. At
 * the start of each client tick it forces the listed key mappings and every hotbar key unpressed
 * and drains their queued clicks. On each movement-input update it zeroes both movement axes and
 * two flags. isParalysed is the shared check for the local player.
 */
package net.cysato.imaginarybranch.potion;

import net.cysato.imaginarybranch.client.NormalAttackKeyHandler;
import net.cysato.imaginarybranch.init.ImaginaryBranchModKeyMappings;
import net.cysato.imaginarybranch.init.ImaginaryBranchModMobEffects;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.Input;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.MovementInputUpdateEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "imaginary_branch", value = Dist.CLIENT)
public class ParalysisInputBlocker {
    // 麻痹期间松开并清空所有相关按键的点击
    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Only the START phase is handled, so keys are cleared ahead of the tick's own processing.
        if (event.phase != TickEvent.Phase.START) {
            return;
        }
        Minecraft mc = Minecraft.m_91087_();
        if (!isParalysed()) {
            return;
        }
        // Vanilla option keys plus the mod's action keys. A new action key that paralysis should
        // block has to be added here.
        KeyMapping[] blockedKeys = new KeyMapping[] {
                mc.f_91066_.f_92085_, mc.f_91066_.f_92087_, mc.f_91066_.f_92086_, mc.f_91066_.f_92088_,
                mc.f_91066_.f_92089_, mc.f_91066_.f_92090_, mc.f_91066_.f_92091_,
                mc.f_91066_.f_92096_, mc.f_91066_.f_92095_, mc.f_91066_.f_92092_,
                mc.f_91066_.f_92094_, mc.f_91066_.f_92093_, mc.f_91066_.f_92097_,
                ImaginaryBranchModKeyMappings.PLAYER_SKILL, ImaginaryBranchModKeyMappings.PLAYER_FINAL,
                ImaginaryBranchModKeyMappings.DODGE, ImaginaryBranchModKeyMappings.BLOCK, NormalAttackKeyHandler.NORMAL_ATTACK_FIXED
        };
        for (KeyMapping key : blockedKeys) {
            key.m_7249_(false);
            // The empty loop calls m_90859_ until it returns false, so every click queued since
            // the last tick is discarded, not just one.
            while (key.m_90859_()) {
            }
        }
        // Hotbar slot keys get the same release and drain.
        for (KeyMapping hotbarKey : mc.f_91066_.f_92056_) {
            hotbarKey.m_7249_(false);
            while (hotbarKey.m_90859_()) {
            }
        }
    }

    // The skill, final, dodge, block and normal-attack keys act on the press, before this tick's
    // release, so their overrides ask here first.
    public static boolean isParalysed() {
        Player player = Minecraft.m_91087_().f_91074_;
        // With no local player the result is false, so nothing is blocked.
        return player != null && player.m_21023_(ImaginaryBranchModMobEffects.PARALYSIS.get());
    }

    // 麻痹期间清空移动、跳跃与潜行输入
    @SubscribeEvent
    public static void onInputUpdate(MovementInputUpdateEvent event) {
        Player player = event.getEntity();
        if (player == null || !player.m_21023_(ImaginaryBranchModMobEffects.PARALYSIS.get())) {
            return;
        }
        Input input = event.getInput();
        input.f_108567_ = 0.0F;
        input.f_108566_ = 0.0F;
        input.f_108572_ = false;
        input.f_108573_ = false;
    }
}
