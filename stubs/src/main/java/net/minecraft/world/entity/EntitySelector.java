// Stand-in for Minecraft's EntitySelector.
package net.minecraft.world.entity;

import java.util.function.Predicate;
import net.minecraft.world.entity.player.Player;

public final class EntitySelector {
    public static final Predicate<Entity> NO_CREATIVE_OR_SPECTATOR = e -> !(e instanceof Player p) || !p.m_5833_() && !p.m_7500_();
    public static final Predicate<Entity> f_20406_ = NO_CREATIVE_OR_SPECTATOR;

    private EntitySelector() {}

}
