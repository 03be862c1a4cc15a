// Stand-in for Minecraft's Team.
package net.minecraft.world.scores;

import java.util.Collection;

public abstract class Team {
    public abstract Collection<String> m_6809_();

    public boolean m_83536_(Team other) { return other != null && this == other; }
}
