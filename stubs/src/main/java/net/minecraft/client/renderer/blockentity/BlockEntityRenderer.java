// Stand-in for Minecraft's BlockEntityRenderer.
package net.minecraft.client.renderer.blockentity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.level.block.entity.BlockEntity;

public interface BlockEntityRenderer<T extends BlockEntity> {
    void m_6922_(T blockEntity, float partialTick, PoseStack poseStack, MultiBufferSource buffer, int packedLight, int packedOverlay);

    default void render(T blockEntity, float partialTick, PoseStack poseStack, MultiBufferSource buffer, int packedLight, int packedOverlay) {
        m_6922_(blockEntity, partialTick, poseStack, buffer, packedLight, packedOverlay);
    }

    default boolean m_5932_(T blockEntity) {
        return false;
    }

    default boolean shouldRenderOffScreen(T blockEntity) { return m_5932_(blockEntity); }

    default int m_142163_() {
        return 64;
    }

    default int getViewDistance() { return m_142163_(); }
}
