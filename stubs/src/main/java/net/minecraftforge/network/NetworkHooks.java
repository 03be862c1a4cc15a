// Stand-in for Forge's NetworkHooks.
package net.minecraftforge.network;

import java.util.function.Consumer;

import host.LocalConnection;
import io.netty.buffer.Unpooled;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class NetworkHooks {
    private static int windowId;

    /** The spawn packet of a modded entity: carries Forge's SpawnEntity message to the client. */
    public static class SpawnEntityPacket implements Packet<ClientGamePacketListener> {

        SpawnEntityPacket(PlayMessages.SpawnEntity message) {
        }

        /**
         * This does nothing here; in Forge the client spawns the entity from the carried message.
         */
        public void m_5797_(ClientGamePacketListener listener) {
        }
    }

    public static Packet<ClientGamePacketListener> getEntitySpawningPacket(Entity entity) {
        return new SpawnEntityPacket(new PlayMessages.SpawnEntity(entity));
    }

    public static void openScreen(ServerPlayer player, MenuProvider containerSupplier, BlockPos pos) {
        openScreen(player, containerSupplier, buf -> buf.m_130064_(pos));
    }

    /** Opens the menu on the server for the player, then hands window id, title and extra data to the player's client. */
    public static void openScreen(ServerPlayer player, MenuProvider containerSupplier, Consumer<FriendlyByteBuf> extraDataWriter) {
        // One counter is shared by all players and cycles from 1 to 100; Forge advances each
        // player's own container counter.
        windowId = windowId % 100 + 1;
        AbstractContainerMenu menu = containerSupplier.m_7208_(windowId, player.m_150109_(), player);
        if (menu == null) return;
        FriendlyByteBuf extra = new FriendlyByteBuf(Unpooled.buffer());
        extraDataWriter.accept(extra);
        player.f_36096_ = menu;
        LocalConnection.report("[net] S->C OpenContainer " + containerSupplier.m_5446_().getString() + " (window " + windowId + ")");
        if (player == LocalConnection.localPlayer()) LocalConnection.openMenu(windowId, menu, containerSupplier.m_5446_(), extra);
    }
}
