// Stand-in for Minecraft's StructurePlaceSettings.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.levelgen.structure.BoundingBox;

public class StructurePlaceSettings {
    private Rotation rotation = Rotation.NONE;
    private BlockPos rotationPivot = BlockPos.f_121853_;
    private BoundingBox boundingBox;

    public StructurePlaceSettings m_74379_(Rotation rotation) { this.rotation = rotation; return this; }
    /**
     * ignoreEntities is dropped here; Minecraft stores it.
     */
    public StructurePlaceSettings m_74392_(boolean ignoreEntities) { return this; }
    /**
     * knownShape is dropped; Minecraft stores it.
     */
    public StructurePlaceSettings m_74402_(boolean knownShape) { return this; }
    public StructurePlaceSettings m_74381_(BoundingBox box) { this.boundingBox = box; return this; }

    public Rotation m_74404_() { return rotation; }
    public BlockPos m_74407_() { return rotationPivot; }
    public BoundingBox m_74409_() { return boundingBox; }
}
