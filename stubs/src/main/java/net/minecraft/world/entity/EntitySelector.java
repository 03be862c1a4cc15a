// Stand-in for Minecraft's EntitySelector.
package net.minecraft.world.entity;

import java.util.function.Predicate;
import net.minecraft.world.entity.player.Player;

public final class EntitySelector {
    public static final Predicate<Entity> ENTITY_STILL_ALIVE = Entity::m_6084_;
    public static final Predicate<Entity> LIVING_ENTITY_STILL_ALIVE = e -> e.m_6084_() && e instanceof LivingEntity;
    public static final Predicate<Entity> ENTITY_NOT_BEING_RIDDEN = e -> e.m_6084_() && !e.m_20160_() && !e.m_20159_();
    public static final Predicate<Entity> NO_CREATIVE_OR_SPECTATOR = e -> !(e instanceof Player p) || !p.m_5833_() && !p.m_7500_();
    public static final Predicate<Entity> NO_SPECTATORS = e -> !e.m_5833_();
    public static final Predicate<Entity> CAN_BE_COLLIDED_WITH = NO_SPECTATORS.and(Entity::m_5829_);
    public static final Predicate<Entity> f_20402_ = ENTITY_STILL_ALIVE;
    public static final Predicate<Entity> f_20403_ = LIVING_ENTITY_STILL_ALIVE;
    public static final Predicate<Entity> f_20404_ = ENTITY_NOT_BEING_RIDDEN;
    public static final Predicate<Entity> f_20406_ = NO_CREATIVE_OR_SPECTATOR;
    public static final Predicate<Entity> f_20408_ = NO_SPECTATORS;
    public static final Predicate<Entity> f_185987_ = CAN_BE_COLLIDED_WITH;

    private EntitySelector() {}

}
