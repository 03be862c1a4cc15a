// Stand-in for Minecraft's ClientboundSetTimePacket.
package net.minecraft.network.protocol.game;

import net.minecraft.network.FriendlyByteBuf;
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
    public void m_5779_(FriendlyByteBuf buf) {
        buf.writeLong(gameTime);
        buf.writeLong(dayTime);
    }

    @Override
    public void m_5797_(ClientGamePacketListener handler) {
        // No client world exists in the stand-in, so there is nothing to apply the time to.
    }
}
