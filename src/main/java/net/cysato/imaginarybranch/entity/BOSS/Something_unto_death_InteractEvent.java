/*
 * Lets a player remove a Something_unto_death by right-clicking it with an empty main hand while
 * player.m_7500_() is true. Removal and the chat message happen only where the level's f_46443_ is
 * false. On every side where the conditions hold, the event is cancelled with SUCCESS so no
 * further interaction with the boss runs.
 */
package net.cysato.imaginarybranch.entity.BOSS;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "imaginary_branch")
public class Something_unto_death_InteractEvent {
    // 只监听对 Boss 的右键点击
    @SubscribeEvent
    public static void onRightClickBoss(PlayerInteractEvent.EntityInteract event) {
        if (event.getTarget() instanceof Something_unto_death boss) {
            Player player = event.getEntity();
            // 条件1：创造模式 (若不加此项，生存模式玩家一点右键 Boss 就会瞬间消失)
            // 条件2：主手发起
            // 条件3：手上必须完全是空的
            if (player.m_7500_() && event.getHand() == InteractionHand.MAIN_HAND && player.m_21120_(event.getHand()).m_41619_()) {
                // 服务端清理 Boss
                if (!boss.m_9236_().f_46443_) {
                    // m_146870_ is called once per qualifying click; a second click finds the
                    // entity already gone.
                    boss.m_146870_(); // 删除实体

                    // 给创造模式玩家一个提示
                    player.m_213846_(Component.m_237113_("§c[虚数分支] 已强制清除该 Boss 实体。"));
                }

                // 成功：阻止后续的交互处理
                event.setCanceled(true);
                // Because the cancellation also runs where the removal branch is skipped, both
                // sides report the same handled result.
                event.setCancellationResult(InteractionResult.SUCCESS);
            }
        }
    }
}
