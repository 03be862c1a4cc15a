// Stand-in for Minecraft's Scoreboard.
package net.minecraft.world.scores;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class Scoreboard {
    private final Map<String, PlayerTeam> teamsByName = new LinkedHashMap<>();
    private final Map<String, PlayerTeam> teamsByPlayer = new HashMap<>();

    public PlayerTeam m_83489_(String name) { return teamsByName.get(name); }

    public PlayerTeam m_83492_(String name) {
        return teamsByName.computeIfAbsent(name, n -> new PlayerTeam(this, n));
    }

    public boolean m_6546_(String player, PlayerTeam team) {
        m_83495_(player);
        teamsByPlayer.put(player, team);
        team.m_6809_().add(player);
        return true;
    }

    public boolean m_83495_(String player) {
        PlayerTeam old = teamsByPlayer.remove(player);
        if (old != null) old.m_6809_().remove(player);
        return old != null;
    }

    public PlayerTeam m_83500_(String player) { return teamsByPlayer.get(player); }
}
