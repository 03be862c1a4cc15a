/*
 * Keeps the local player visually still while the client considers it frozen. At the START phase
 * of each client tick it asks FreezeEvent.isEntityFrozenGlobally, whose client branch uses
 * ClientFreezeZoneManager's zones. If the player is frozen, it copies the current position and
 * rotation into the previous-value fields so that rendering has nothing to interpolate. It then
 * releases six key mappings and drains their queued clicks. It never sets the player's position
 * itself.
 */
package net.cysato.imaginarybranch.event;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * [客户端事件] 冻结状态客户端同步器
 * 职责：解决服务器状态与客户端输入的矛盾。
 * 1. 每 Tick 强制重置玩家位置。
 * 2. 每 Tick 强制抬起移动按键，防止粘滞。
 */
@Mod.EventBusSubscriber(modid = "imaginary_branch", value = Dist.CLIENT)
public class FreezeClient {

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.START) return;

        Minecraft mc = Minecraft.m_91087_();
        Player player = mc.f_91074_;

        // A null player or one that is not frozen returns before anything is touched, so outside
        // zones the keys and interpolation fields are left alone.
        if (player == null || !FreezeEvent.isEntityFrozenGlobally(player)) return;

        // 1. 记录上一帧位置 (Interpolation Start)
        player.f_19790_ = player.m_20185_();
        player.f_19791_ = player.m_20186_();
        player.f_19792_ = player.m_20189_();

        // 2. 设置本帧位置 (Interpolation End)
        // 两者设为相同，导致插值位移为0，画面静止
        player.f_19854_ = player.m_20185_();
        player.f_19855_ = player.m_20186_();
        player.f_19856_ = player.m_20189_();

        // 3. 重置视角历史
        // 防止相机抖动
        player.f_19860_ = player.m_146909_(); // xRotO
        player.f_19859_ = player.m_146908_(); // yRotO

        // 防止身体转动带动手臂晃动
        player.f_20886_ = player.f_20885_; // yHeadRotO
        player.f_20884_ = player.f_20883_; // yBodyRotO

        player.f_20916_ = 0;

        // 获取需要屏蔽的按键
        KeyMapping[] blockedKeys = {
                mc.f_91066_.f_92085_, // Key Forward
                mc.f_91066_.f_92087_, // Key Backward
                mc.f_91066_.f_92086_, // Key Left
                mc.f_91066_.f_92088_, // Key Right
                mc.f_91066_.f_92092_,
                mc.f_91066_.f_92095_
        };

        for (KeyMapping key : blockedKeys) {
            // 1. 强制底层按键状态为 false
            key.m_7249_(false);

            // 2. 消耗所有积压的点击事件 (m_90859_ 即 consumeClick)
            // 清空队列防止累积，避免冻结期间的按键在之后被触发
            while (key.m_90859_()) {
            }
        }
    }
}
