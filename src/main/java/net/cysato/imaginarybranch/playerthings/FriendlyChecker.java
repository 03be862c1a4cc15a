/*
 * Decides whether two entities count as friendly. The same entity or a m_7307_ match is enough,
 * and two players are also friendly when the level's playerTeamCache maps both their m_20148_ ids
 * to equal team strings.
 */
package net.cysato.imaginarybranch.playerthings;

import net.cysato.imaginarybranch.capability.ImaginaryBranchModVariables;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class FriendlyChecker {

    public static boolean isFriendly(Entity entity1, Entity entity2) {
        if (entity1 == null || entity2 == null) return false;

        if (entity1.equals(entity2)) return true;

        if (entity1.m_7307_(entity2)) return true;

        if (entity1 instanceof Player player1 && entity2 instanceof Player player2) {
            // The cache is read from player1's level only, and a level without the capability
            // gives false.
            Level level = player1.m_9236_();

            return level.getCapability(ImaginaryBranchModVariables.LEVEL_VARIABLES_CAPABILITY, null)
                    .map(vars -> {
                        String team1 = vars.playerTeamCache.get(player1.m_20148_());
                        String team2 = vars.playerTeamCache.get(player2.m_20148_());

                        // A player missing from the cache is never friendly this way, and two
                        // missing players give false too.
                        return team1 != null && team1.equals(team2);
                    })
                    .orElse(false);
        }

        return false;
    }
}
