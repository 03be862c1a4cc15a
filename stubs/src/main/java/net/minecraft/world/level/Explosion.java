// Stand-in for Minecraft's Explosion.
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;

public class Explosion {
    private final double x;
    private final double y;
    private final double z;

    /**
     * Only the centre is kept, unlike Minecraft.
     */
    public Explosion(Level level, Entity source, double x, double y, double z, float radius, boolean breaksBlocks) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

}
