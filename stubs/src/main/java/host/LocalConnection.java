// The host's own connection between its client and its integrated server (no stand-in for a Forge class).
package host;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;

public final class LocalConnection {
    private static final List<ServerPlayer> PLAYERS = new ArrayList<>();
    private static ServerPlayer local;
    private static Consumer<String> monitor = line -> { };
    private static Consumer<OpenMenu> menuOpener = LocalConnection::openOnClient;

    /** A menu the server opened for the local player: the client opens the matching screen. */
    public record OpenMenu(int windowId, AbstractContainerMenu serverMenu, Component title, FriendlyByteBuf extraData) {
    }

    private LocalConnection() {
    }

    /** Logs a player in; the first one is the player of this host's own client. */
    public static synchronized void connect(ServerPlayer player) {
        if (!PLAYERS.contains(player)) PLAYERS.add(player);
        if (local == null) local = player;
    }

    public static synchronized void disconnect(ServerPlayer player) {
        PLAYERS.remove(player);
        if (local == player) local = null;
    }

    /** The server player of this host's client (the sender of what the client sends), or null when not logged in. */
    public static synchronized ServerPlayer localPlayer() {
        return local;
    }

    public static synchronized List<ServerPlayer> players() {
        return new ArrayList<>(PLAYERS);
    }

    /** Where each crossing message is reported (the host prints them). */
    public static void setMonitor(Consumer<String> sink) {
        monitor = sink == null ? line -> { } : sink;
    }

    public static void report(String line) {
        monitor.accept(line);
    }

    public static void openMenu(int windowId, AbstractContainerMenu serverMenu, Component title, FriendlyByteBuf extraData) {
        menuOpener.accept(new OpenMenu(windowId, serverMenu, title, extraData));
    }

    /** What the client does with the open-screen packet by default: builds its own menu from the type and the extra data, and opens the screen registered for it. */
    private static void openOnClient(OpenMenu open) {
        net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;
        net.minecraft.world.inventory.MenuType<?> type = open.serverMenu().m_6772_();
        AbstractContainerMenu menu = type.create(open.windowId(), mc.f_91074_.m_150109_(), open.extraData());
        net.minecraft.client.gui.screens.MenuScreens.open(type, menu, mc.f_91074_.m_150109_(), open.title());
    }
}
