// Stand-in for Minecraft's ClientboundSetTimePacket.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;

public class ClientboundSetTimePacket implements Packet<ClientGamePacketListener> {
    private final long gameTime;
    private final long dayTime;

    public ClientboundSetTimePacket(long gameTime, long dayTime, boolean doDaylightCycle) {
        this.gameTime = gameTime;
        long t = dayTime;
        if (!doDaylightCycle) {
            t = -t;
            if (t == 0L) t = -1L;
        }
        this.dayTime = t;
    }

    @Override
    public void m_5797_(ClientGamePacketListener handler) {
        // The client's level takes the times (a negative day time means the daylight cycle is off).
        net.minecraft.client.multiplayer.ClientLevel level = net.minecraft.client.Minecraft.m_91087_().f_91073_;
        if (level == null) return;
        level.setGameTime(gameTime);
        level.m_104746_(Math.abs(dayTime));
    }
}
