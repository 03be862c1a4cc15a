// Stand-in for Minecraft's VoxelShape (kept as a plain list of boxes).
package net.minecraft.world.phys.shapes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.minecraft.world.phys.AABB;

public class VoxelShape {
    protected final List<AABB> boxes;

    public VoxelShape(List<AABB> boxes) { this.boxes = Collections.unmodifiableList(new ArrayList<>(boxes)); }

    public List<AABB> m_83299_() { return boxes; }
    public VoxelShape m_83296_() { return this; }
    public AABB m_83215_() {
        // This throws IllegalStateException for an empty shape, where Minecraft's
        // VoxelShape.bounds throws UnsupportedOperationException.
        if (boxes.isEmpty()) throw new IllegalStateException("No bounds for empty shape");
        AABB r = boxes.get(0);
        for (AABB b : boxes) r = r.m_82367_(b);
        return r;
    }
    public VoxelShape m_83216_(double dx, double dy, double dz) {
        List<AABB> moved = new ArrayList<>();
        for (AABB b : boxes) moved.add(b.m_82386_(dx, dy, dz));
        return new VoxelShape(moved);
    }
    public VoxelShape move(double dx, double dy, double dz) { return m_83216_(dx, dy, dz); }
}
