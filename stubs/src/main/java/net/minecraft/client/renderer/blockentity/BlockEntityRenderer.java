// Stand-in for Minecraft's BlockEntityRenderer.
package net.minecraft.client.renderer.blockentity;

import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * Declares no render method, unlike the game's interface.
 */
public interface BlockEntityRenderer<T extends BlockEntity> {
}
