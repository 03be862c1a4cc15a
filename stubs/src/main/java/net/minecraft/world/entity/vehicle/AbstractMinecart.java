// Stand-in for Minecraft's AbstractMinecart.
package net.minecraft.world.entity.vehicle;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/**
 * Has no tick of its own, unlike the game's minecart, which follows rails each tick.
 */
public class AbstractMinecart extends Entity {
    protected AbstractMinecart(EntityType<?> type, Level level) { super(type, level); }

    @Override
    public boolean m_5829_() { return true; }
    @Override
    public boolean m_6094_() { return true; }
    @Override
    public boolean m_6087_() { return !m_213877_(); }
}
