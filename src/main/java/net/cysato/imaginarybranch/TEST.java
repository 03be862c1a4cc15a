/*
 * Right-click item handler that acts only when m_5776_ on the player's m_9236_ is false and the
 * used stack matches Items.f_42398_, then triggers BlackoutScanShader at the player's m_20182_
 * position with 2.0f and 100.0f.
 */
package net.cysato.imaginarybranch;

import com.mojang.logging.LogUtils;

import net.cysato.imaginarybranch.api.client.shader.BlackoutScanShader;
import net.cysato.imaginarybranch.event.FreezeEvent;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.slf4j.Logger;

public class TEST {

    private static final Logger LOGGER = LogUtils.getLogger();

    @SubscribeEvent
    public static void onRightClickStick(PlayerInteractEvent.RightClickItem event) {
        Player player = event.getEntity();
        if (!player.m_9236_().m_5776_() && event.getItemStack().m_150930_(Items.f_42398_)) {
            Vec3 centerPos = player.m_20182_();
            // 以玩家位置为中心触发黑屏扫描效果，再开始冻结
            BlackoutScanShader.trigger(player.m_20182_(), 2.0f, 100.0f);
            // Passes the level, the position captured before the shader call, 50, 100 and the
            // player itself.
            FreezeEvent.startFreeze(player.m_9236_(),centerPos,50,100,player);

        }
    }
}
