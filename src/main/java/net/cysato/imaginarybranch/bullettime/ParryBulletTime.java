/*
 * Runs the effects of a successful parry. For a server player, it first sends an
 * S2CBulletTimePacket to that player only, then starts a FreezeEvent freeze around the player's
 * position.
 */
package net.cysato.imaginarybranch.bullettime;

import net.cysato.imaginarybranch.ImaginaryBranchMod;
import net.cysato.imaginarybranch.event.FreezeEvent;
import net.cysato.imaginarybranch.network.s2c.S2CBulletTimePacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.network.PacketDistributor;

/**
 * 格挡触发子弹时间（中文说明：统一处理弹反成功后的冻结效果与客户端通知）
 */
public final class ParryBulletTime {
    /**
     * The freeze reaches 18 blocks around the player's position and lasts 24 ticks, which is 1.2
     * seconds at Minecraft's 20 ticks per second.
     */
    private static final double FREEZE_RADIUS = 18.0D;
    private static final int FREEZE_DURATION_TICKS = 24;

    private ParryBulletTime() {
    }

    public static boolean canUse(Entity entity) {
        return entity instanceof ServerPlayer player && !player.m_9236_().m_5776_();
    }

    public static boolean trigger(Entity entity) {
        // Anything other than a server player with a non-null m_20194_() returns false with no
        // effect. true is returned only when this check passes and canUse then fails.
        if (!(entity instanceof ServerPlayer player) || player.m_20194_() == null) {
            return false;
        }

        if (!canUse(player)) {
            return true;
        }

        ImaginaryBranchMod.PACKET_HANDLER.send(
                PacketDistributor.PLAYER.with(() -> player),
                new S2CBulletTimePacket(1200L)
        );

        // The freeze is centred on the player's m_20182_(), and the triggering player is also
        // passed as the last argument.
        FreezeEvent.startFreezeWithoutPlayers(
                player.m_9236_(),
                player.m_20182_(),
                FREEZE_RADIUS,
                FREEZE_DURATION_TICKS,
                player
        );
        return false;
    }
}
