// Stand-in for Minecraft's StructureTemplate.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.levelgen.structure.BoundingBox;

/** Blocks read from a structure NBT file ("size", "palette", "blocks"). */
public class StructureTemplate {
    private final List<BlockPos> positions = new ArrayList<>();
    private final List<BlockState> states = new ArrayList<>();
    private BlockPos size = BlockPos.f_121853_;

    /**
     * Reads only the single "palette" list, the blocks and the size; Minecraft also reads the
     * "palettes" list and entities and keeps each block's entity data.
     */
    public void m_74638_(CompoundTag tag) {
        positions.clear();
        states.clear();
        ListTag sizeTag = tag.m_128437_("size", 3);
        if (sizeTag.size() == 3) size = new BlockPos(sizeTag.m_128763_(0), sizeTag.m_128763_(1), sizeTag.m_128763_(2));
        ListTag paletteTag = tag.m_128437_("palette", 10);
        List<BlockState> palette = new ArrayList<>();
        for (int i = 0; i < paletteTag.size(); i++) palette.add(readState(paletteTag.m_128728_(i)));
        ListTag blocks = tag.m_128437_("blocks", 10);
        for (int i = 0; i < blocks.size(); i++) {
            CompoundTag b = blocks.m_128728_(i);
            ListTag pos = b.m_128437_("pos", 3);
            int stateIndex = b.m_128451_("state");
            // Unknown block names leave a null palette entry, so those blocks are skipped here;
            // Minecraft reads an unknown name as air.
            if (pos.size() != 3 || stateIndex < 0 || stateIndex >= palette.size() || palette.get(stateIndex) == null) continue;
            positions.add(new BlockPos(pos.m_128763_(0), pos.m_128763_(1), pos.m_128763_(2)));
            states.add(palette.get(stateIndex));
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static BlockState readState(CompoundTag tag) {
        Block block = BuiltInRegistries.BLOCK.m_7745_(new ResourceLocation(tag.m_128461_("Name")));
        if (block == null) return null;
        BlockState state = block.m_49966_();
        CompoundTag props = tag.m_128469_("Properties");
        for (String key : props.m_128431_()) {
            Property property = block.m_49965_().m_61081_(key);
            if (property == null) continue;
            var value = property.m_6215_(props.m_128461_(key));
            if (value.isPresent()) state = state.m_61124_(property, (Comparable) value.get());
        }
        return state;
    }

    public static BlockPos m_74593_(StructurePlaceSettings settings, BlockPos local) {
        BlockPos p = settings.m_74407_();
        int px = p.m_123341_(), pz = p.m_123343_(), x = local.m_123341_(), z = local.m_123343_();
        return switch (settings.m_74404_()) {
            case NONE -> local;
            case CLOCKWISE_90 -> new BlockPos(px + pz - z, local.m_123342_(), pz - px + x);
            case CLOCKWISE_180 -> new BlockPos(px + px - x, local.m_123342_(), pz + pz - z);
            case COUNTERCLOCKWISE_90 -> new BlockPos(px - pz + z, local.m_123342_(), px + pz - x);
        };
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static BlockState rotate(BlockState state, Rotation rotation) {
        for (Property property : state.m_61147_()) {
            if (property.m_61709_() == Direction.class) {
                Direction d = rotation.m_55954_((Direction) state.m_61143_(property));
                if (property.m_6908_().contains(d)) state = state.m_61124_(property, d);
            }
        }
        return state;
    }

    public boolean m_230328_(ServerLevelAccessor level, BlockPos offset, BlockPos pivot, StructurePlaceSettings settings, RandomSource random, int flags) {
        if (states.isEmpty()) return false;
        BoundingBox box = settings.m_74409_();
        for (int i = 0; i < states.size(); i++) {
            BlockPos local = m_74593_(settings, positions.get(i));
            BlockPos world = local.m_7918_(offset.m_123341_(), offset.m_123342_(), offset.m_123343_());
            if (box != null && !box.m_71051_(world)) continue;
            level.m_7731_(world, rotate(states.get(i), settings.m_74404_()), flags);
        }
        return true;
    }
}
