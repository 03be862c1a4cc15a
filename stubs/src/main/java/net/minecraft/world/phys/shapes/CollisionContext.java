// Stand-in for Minecraft's CollisionContext.
package net.minecraft.world.phys.shapes;

import net.minecraft.world.entity.Entity;

public interface CollisionContext {
    boolean m_6226_();

    static CollisionContext m_82749_() { return () -> false; }
    static CollisionContext m_82750_(Entity entity) { return () -> entity != null && entity.m_6144_(); }
}
