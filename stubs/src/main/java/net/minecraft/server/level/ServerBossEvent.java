// Stand-in for Minecraft's ServerBossEvent.
package net.minecraft.server.level;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.LerpingBossEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.world.BossEvent;

public class ServerBossEvent extends BossEvent {
    private final Set<ServerPlayer> players = new LinkedHashSet<>();
    private boolean visible = true;

    public ServerBossEvent(Component name, BossBarColor color, BossBarOverlay overlay) {
        super(UUID.randomUUID(), name, color, overlay);
    }

    /** Adds a player, whose client then shows the bar (printed, as the player would see it appear). */
    public void m_6543_(ServerPlayer player) {
        if (!players.add(player) || !visible) return;
        System.out.println("[boss bar] " + m_18861_().getString() + " shown to " + player.m_7755_().getString());
        float progress = f_146638_;
        toClient(player, bars -> bars.put(m_18860_(), new LerpingBossEvent(m_18860_(), f_18840_, progress, f_18841_, f_18842_, false, false, false)));
    }
    public void m_6539_(ServerPlayer player) {
        if (!players.remove(player) || !visible) return;
        System.out.println("[boss bar] " + m_18861_().getString() + " hidden from " + player.m_7755_().getString());
        toClient(player, bars -> bars.remove(m_18860_()));
    }
    /** A changed progress goes to the players' clients. */
    @Override
    public void m_142711_(float progress) {
        if (progress == f_146638_) return;
        super.m_142711_(progress);
        if (visible) players.forEach(player -> toClient(player, bars -> bars.get(m_18860_()).m_142711_(progress)));
    }

    /** What the boss event packet to the player does on the host's own client, when it is that player's, at the client's next tick. */
    private static void toClient(ServerPlayer player, Consumer<Map<UUID, LerpingBossEvent>> work) {
        Minecraft client = Minecraft.m_91087_();
        if (client.f_91074_ != null && client.f_91074_.m_20148_().equals(player.m_20148_())) client.tell(() -> work.accept(client.f_91065_.m_93090_().f_93699_));
    }
}
