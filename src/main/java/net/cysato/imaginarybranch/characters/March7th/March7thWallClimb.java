/*
 * Lets a transformed player climb walls. Every END-phase player tick, the code checks player state
 * and block space around the hitbox. It stores the result in the March7th_Wall_Climbing flag and,
 * while climbing, replaces the vertical speed. Players whose render type marks them as
 * untransformed are forced off the wall. The flag is written only when it changes, and only the
 * server syncs it.
 */
package net.cysato.imaginarybranch.characters.March7th;

import net.cysato.imaginarybranch.capability.ImaginaryBranchModVariables;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "imaginary_branch")
public class March7thWallClimb {
    /** 爬升时的速度（每 tick）。 */
    private static final double CLIMB_SPEED = 0.18;
    /** 蹲下贴墙时的下滑速度。 */
    private static final double CROUCH_SLIDE_SPEED = -0.08;

    @SubscribeEvent
    /**
     * 更新三月七爬墙状态并应用爬升速度。
     *
     * @param event 玩家 tick 事件
     */
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        Player player = event.player;
        player.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
            // Clearing the flag here stops it from staying true after the player changes back.
            if (isNotTransformed(capability.Player_Render_Type)) {
                setWallClimbing(player, capability, false);
                return;
            }

            boolean climbing = canWallClimb(player);
            setWallClimbing(player, capability, climbing);
            if (climbing) {
                Vec3 motion = player.m_20184_();
                double ySpeed = player.m_6144_() ? CROUCH_SLIDE_SPEED : CLIMB_SPEED;
                // Horizontal speed is cut to a quarter each tick, so sideways drift fades: 0.4,
                // then 0.1, then 0.025. Vertical speed becomes 0.18, or -0.08 while crouching.
                player.m_20334_(motion.f_82479_ * 0.25, ySpeed, motion.f_82481_ * 0.25);
                player.f_19789_ = 0;
                player.f_19864_ = true;
            }
        });
    }

    /**
     * 更新爬墙状态，仅在变化时写入，并在服务端同步。
     */
    private static void setWallClimbing(Player player, ImaginaryBranchModVariables.PlayerVariables capability, boolean climbing) {
        // The early return limits sync packets to actual changes.
        if (capability.March7th_Wall_Climbing == climbing) {
            return;
        }
        capability.March7th_Wall_Climbing = climbing;
        // The client updates its own copy without syncing; only the server's copy is broadcast.
        if (!player.m_9236_().m_5776_()) {
            capability.syncPlayerVariables(player);
        }
    }

    /**
     * 判断是否处于未变身状态。
     */
    private static boolean isNotTransformed(String renderType) {
        return renderType == null || renderType.isEmpty() || "\"\"".equals(renderType) || "default".equals(renderType);
    }

    /**
     * 判断当前是否可爬墙（贴墙 + 头顶空间 + 非旁观/骑乘/睡眠/水中/鞘翅飞行/攀爬状态）。
     */
    private static boolean canWallClimb(Player player) {
        if (player.m_5833_() || player.m_20159_() || player.m_5803_()) {
            return false;
        }
        if (player.m_20072_() || player.m_21255_() || player.m_6147_()) {
            return false;
        }
        // A cheap flag check that runs before the block queries below.
        if (!player.f_19862_) {
            return false;
        }

        Level level = player.m_9236_();
        AABB box = player.m_20191_();
        return hasWallContact(level, player, box) && hasClimbSpace(level, player, box);
    }

    /**
     * 检测玩家 AABB 是否贴近任意方块。
     */
    private static boolean hasWallContact(Level level, Player player, AABB box) {
        // The hitbox grows 0.04 on X and Z only. Contact means that grown box is not free of
        // collisions.
        return !level.m_45756_(player, box.m_82377_(0.04, 0.0, 0.04));
    }

    /**
     * 检测头部空间是否足够攀爬。
     */
    private static boolean hasClimbSpace(Level level, Player player, AABB box) {
        // The same query in the opposite sense: the box raised by 0.35 must be free, so climbing
        // stops under an overhang.
        return level.m_45756_(player, box.m_82386_(0.0, 0.35, 0.0));
    }

}
