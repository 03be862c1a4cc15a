// Stand-in for Minecraft's EntityDimensions.
package net.minecraft.world.entity;

import net.minecraft.world.phys.AABB;

public class EntityDimensions {
    public final float f_20377_;
    public final float f_20378_;

    /**
     * Ignores fixed; Minecraft keeps it so such sizes never scale.
     */
    public EntityDimensions(float width, float height, boolean fixed) {
        this.f_20377_ = width;
        this.f_20378_ = height;
    }

    public static EntityDimensions m_20395_(float width, float height) { return new EntityDimensions(width, height, false); }

    public AABB m_20393_(double x, double y, double z) {
        float hw = f_20377_ / 2.0F;
        return new AABB(x - hw, y, z - hw, x + hw, y + f_20378_, z + hw);
    }
}
