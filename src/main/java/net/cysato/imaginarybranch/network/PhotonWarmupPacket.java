/*
 * Empty client-to-server request that makes the server run GameStart.warmUpPhoton for the player
 * who sent it.
 */
package net.cysato.imaginarybranch.network;

import java.util.function.Supplier;

import net.cysato.imaginarybranch.debug.GameStart;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class PhotonWarmupPacket {

    // =========================================================================
    //  [Client -> Server] 光影开启后请求服务端为该玩家预热 photon
    // =========================================================================
    public static class C2SRequest {

        public C2SRequest() {
        }

        /**
         * The request carries no data.
         */
        public C2SRequest(FriendlyByteBuf buf) {
        }

        /**
         * Writes nothing, which matches the buffer constructor that reads nothing.
         */
        public void toBytes(FriendlyByteBuf buf) {
        }

        /**
         * The work is queued for the main thread. getSender is null when no server player sent the
         * packet, and in that case nothing happens. The packet is marked handled right away,
         * before the queued work runs.
         */
        public void handle(Supplier<NetworkEvent.Context> ctx) {
            ctx.get().enqueueWork(() -> {
                ServerPlayer sender = ctx.get().getSender();
                if (sender != null)
                    GameStart.warmUpPhoton(sender);
            });
            ctx.get().setPacketHandled(true);
        }
    }
}
