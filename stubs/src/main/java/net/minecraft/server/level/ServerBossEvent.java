// Stand-in for Minecraft's ServerBossEvent.
package net.minecraft.server.level;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;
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
        if (players.add(player) && visible) System.out.println("[boss bar] " + m_18861_().getString() + " shown to " + player.m_7755_().getString());
    }
    public void m_6539_(ServerPlayer player) {
        if (players.remove(player) && visible) System.out.println("[boss bar] " + m_18861_().getString() + " hidden from " + player.m_7755_().getString());
    }
}
