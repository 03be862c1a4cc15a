// Stand-in for Minecraft's NearestAttackableTargetGoal.
package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;
import java.util.function.Predicate;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;

public class NearestAttackableTargetGoal<T extends LivingEntity> extends TargetGoal {
    protected final Class<T> f_26048_;
    protected final int f_26049_;
    protected LivingEntity f_26050_;
    protected TargetingConditions f_26051_;

    public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, boolean mustSee) { this(mob, targetType, 10, mustSee, false, null); }
    /**
     * mustReach is ignored here, whereas in Minecraft it makes the goal skip targets the mob has
     * no path to.
     */
    public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, int randomInterval, boolean mustSee, boolean mustReach, Predicate<LivingEntity> selector) {
        super(mob, mustSee);
        this.f_26048_ = targetType;
        this.f_26049_ = m_186073_(randomInterval);
        this.m_7021_(EnumSet.of(Flag.TARGET));
        this.f_26051_ = TargetingConditions.m_148352_().m_26883_(16.0).m_26888_(selector);
    }

    /** Now and then (one tick in its random interval) looks for the nearest entity of its type that it may attack. */
    @Override
    public boolean m_8036_() {
        if (f_26049_ > 0 && f_26135_.m_217043_().m_188503_(f_26049_) != 0) return false;
        m_26073_();
        return f_26050_ != null;
    }

    protected void m_26073_() {
        double range = m_7623_();
        TargetingConditions conditions = f_26051_.m_26883_(range);
        f_26050_ = null;
        double best = Double.MAX_VALUE;
        for (T candidate : f_26135_.m_9236_().m_6443_(f_26048_, f_26135_.m_20191_().m_82377_(range, 4.0, range), e -> true)) {
            // Measures distance from the mob's feet, whereas Minecraft measures it from the mob's
            // eye height.
            double distance = f_26135_.m_20280_(candidate);
            if (distance < best && conditions.m_26885_(f_26135_, candidate)) {
                best = distance;
                f_26050_ = candidate;
            }
        }
    }

    @Override
    public void m_8056_() {
        f_26135_.m_6710_(f_26050_);
        super.m_8056_();
    }
}
