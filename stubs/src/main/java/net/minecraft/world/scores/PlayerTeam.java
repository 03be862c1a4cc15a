// Stand-in for Minecraft's PlayerTeam.
package net.minecraft.world.scores;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

public class PlayerTeam extends Team {
    private final Set<String> players = new LinkedHashSet<>();

    /**
     * Ignores both arguments, which Minecraft's PlayerTeam keeps.
     */
    public PlayerTeam(Scoreboard scoreboard, String name) {
    }

    public Collection<String> m_6809_() { return players; }
}
