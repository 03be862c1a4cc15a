// Stand-in for Minecraft's NoiseColumn.
package net.minecraft.world.level;

import net.minecraft.world.level.block.state.BlockState;

public final class NoiseColumn {

    /**
     * Both arguments are ignored in this stub, unlike Minecraft, which keeps them to answer block
     * lookups in the column.
     */
    public NoiseColumn(int minY, BlockState[] column) {
    }

}
