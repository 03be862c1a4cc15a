/*
 * Client-only subscriber on the mod event bus that adds three HUD overlays when Forge fires the
 * GUI overlay registration event.
 */
package net.cysato.imaginarybranch.init;

import net.cysato.imaginarybranch.client.gui.PlayerHUDOverlay;
import net.cysato.imaginarybranch.damagenumber.client.DamageNumberOverlay;
import net.cysato.imaginarybranch.playerthings.shield.ShieldOverlay;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "imaginary_branch", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public class ImaginaryBranchModOverlays {
    /**
     * Each registerAboveAll call places its overlay after the ones registered before it. Damage
     * numbers therefore draw over the shield, which draws over the player HUD. Reordering these
     * calls changes that stacking.
     */
    @SubscribeEvent
    public static void registerGuiOverlays(final RegisterGuiOverlaysEvent event) {
        // 注册玩家HUD覆盖层
        event.registerAboveAll("player_hud", new PlayerHUDOverlay());

        // 注册护盾覆盖层
        event.registerAboveAll("shield", new ShieldOverlay());

        // 注册伤害数字覆盖层
        event.registerAboveAll("damage_number", new DamageNumberOverlay());
    }
}
