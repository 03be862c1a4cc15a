// Stand-in for Minecraft's EntityGetter.
package net.minecraft.world.level;

import java.util.List;
import java.util.function.Predicate;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;

public interface EntityGetter {
    List<Entity> m_6249_(Entity except, AABB box, Predicate<? super Entity> filter);

    <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter);

    List<? extends Player> m_6907_();

    /**
     * Spectators are included here; Minecraft's two-argument form leaves them out.
     */
    default List<Entity> m_45933_(Entity except, AABB box) { return m_6249_(except, box, e -> true); }

    /**
     * Spectators are included here too; Minecraft leaves them out.
     */
    default <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) { return m_6443_(type, box, e -> true); }

    default Player m_45924_(double x, double y, double z, double maxDist, Predicate<Entity> filter) {
        Player best = null;
        double bestDist = Double.MAX_VALUE;
        for (Player p : m_6907_()) {
            if (filter != null && !filter.test(p)) continue;
            double d = p.m_20275_(x, y, z);
            if ((maxDist < 0.0 || d < maxDist * maxDist) && d < bestDist) {
                bestDist = d;
                best = p;
            }
        }
        return best;
    }

    default Player m_45930_(Entity entity, double maxDist) {
        return m_45924_(entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), maxDist, p -> p != entity && !p.m_5833_());
    }

    default Player m_45949_(TargetingConditions conditions, LivingEntity source, double x, double y, double z) {
        Player best = null;
        double bestDist = Double.MAX_VALUE;
        for (Player p : m_6907_()) {
            if (!conditions.m_26885_(source, p)) continue;
            double d = p.m_20275_(x, y, z);
            if (d < bestDist) {
                bestDist = d;
                best = p;
            }
        }
        return best;
    }
}
