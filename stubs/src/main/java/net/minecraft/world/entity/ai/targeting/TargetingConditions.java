// Stand-in for Minecraft's TargetingConditions.
package net.minecraft.world.entity.ai.targeting;

import java.util.function.Predicate;
import net.minecraft.world.entity.LivingEntity;

public class TargetingConditions {
    private final boolean isCombat;
    private double range = -1.0;
    private boolean checkLineOfSight = true;
    private boolean testInvisible = true;
    private Predicate<LivingEntity> selector;

    private TargetingConditions(boolean isCombat) { this.isCombat = isCombat; }

    public static TargetingConditions m_148352_() { return new TargetingConditions(true); }

    public TargetingConditions m_26883_(double range) { this.range = range; return this; }
    public TargetingConditions m_26888_(Predicate<LivingEntity> selector) { this.selector = selector; return this; }

    public boolean m_26885_(LivingEntity looker, LivingEntity target) {
        if (looker == target || !target.m_6084_() || target.m_5833_()) return false;
        if (selector != null && !selector.test(target)) return false;
        if (looker == null) return !isCombat || target.m_6097_();
        if (isCombat && (!looker.m_6779_(target) || looker.m_7307_(target))) return false;
        if (range > 0.0) {
            // Uses a fixed 0.7 for invisible targets, whereas Minecraft scales by the target's
            // visibility percent, which also counts worn armour and mob heads.
            double max = Math.max(range * (testInvisible && target.m_20145_() ? 0.7 : 1.0), 2.0);
            if (looker.m_20275_(target.m_20185_(), target.m_20186_(), target.m_20189_()) > max * max) return false;
        }
        return !checkLineOfSight || looker.m_142582_(target);
    }
}
