// Stand-in for Minecraft's ItemRenderer.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemRenderer {
    private final Minecraft minecraft;
    private final TextureManager textureManager;
    private final BlockEntityWithoutLevelRenderer blockEntityRenderer;

    public ItemRenderer(Minecraft minecraft, TextureManager textureManager, BlockEntityWithoutLevelRenderer blockEntityRenderer) {
        this.minecraft = minecraft;
        this.textureManager = textureManager;
        this.blockEntityRenderer = blockEntityRenderer;
    }

    public void m_269128_(ItemStack stack, ItemDisplayContext displayContext, int packedLight, int packedOverlay,
            PoseStack poseStack, MultiBufferSource buffer, Level level, int seed) {
    }

    public void renderStatic(ItemStack stack, ItemDisplayContext displayContext, int packedLight, int packedOverlay,
            PoseStack poseStack, MultiBufferSource buffer, Level level, int seed) {
        m_269128_(stack, displayContext, packedLight, packedOverlay, poseStack, buffer, level, seed);
    }

    public void m_269491_(LivingEntity entity, ItemStack stack, ItemDisplayContext displayContext, boolean leftHand,
            PoseStack poseStack, MultiBufferSource buffer, Level level, int packedLight, int packedOverlay, int seed) {
    }

    public void renderStatic(LivingEntity entity, ItemStack stack, ItemDisplayContext displayContext, boolean leftHand,
            PoseStack poseStack, MultiBufferSource buffer, Level level, int packedLight, int packedOverlay, int seed) {
        m_269491_(entity, stack, displayContext, leftHand, poseStack, buffer, level, packedLight, packedOverlay, seed);
    }

    public BlockEntityWithoutLevelRenderer getBlockEntityRenderer() { return blockEntityRenderer; }
}
