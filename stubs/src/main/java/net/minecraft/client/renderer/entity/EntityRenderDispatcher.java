// Stand-in for Minecraft's EntityRenderDispatcher.
package net.minecraft.client.renderer.entity;

import java.util.HashMap;
import java.util.Map;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.minecraft.client.gui.Font;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.common.MinecraftForge;

public class EntityRenderDispatcher {
    public Map<EntityType<?>, EntityRenderer<?>> renderers = new HashMap<>();
    private final Font font;
    private final EntityModelSet entityModels;
    private final ItemRenderer itemRenderer;
    private final BlockRenderDispatcher blockRenderDispatcher;
    private final ItemInHandRenderer itemInHandRenderer;
    private Level level;

    public EntityRenderDispatcher(Minecraft minecraft, TextureManager textureManager, ItemRenderer itemRenderer,
            BlockRenderDispatcher blockRenderDispatcher, Font font, Options options, EntityModelSet entityModels) {
        this.itemRenderer = itemRenderer;
        this.blockRenderDispatcher = blockRenderDispatcher;
        this.itemInHandRenderer = new ItemInHandRenderer(minecraft, this, itemRenderer);
        this.font = font;
        this.entityModels = entityModels;
    }

    public void m_6213_(ResourceManager resourceManager) {
        renderers = EntityRenderers.m_174049_(new EntityRendererProvider.Context(this, itemRenderer,
                blockRenderDispatcher, itemInHandRenderer, resourceManager, entityModels, font));
    }

    @SuppressWarnings("unchecked")
    public <T extends Entity> EntityRenderer<? super T> m_114382_(T entity) {
        return (EntityRenderer<? super T>) renderers.get(entity.m_6095_());
    }

    /**
     * Keeps only the level; the camera and crosshair entity are ignored, whereas the game stores
     * both and the camera's orientation.
     */
    public void m_114408_(Level level, Camera camera, Entity crosshairPickEntity) {
        this.level = level;
    }

    public <E extends Entity> int m_114394_(E entity, float partialTicks) {
        EntityRenderer<? super E> renderer = m_114382_(entity);
        return renderer == null ? LightTexture.f_173040_ : renderer.m_114505_(entity, partialTicks);
    }

    public <E extends Entity> void m_114384_(E entity, double x, double y, double z, float rotationYaw, float partialTicks,
            PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        EntityRenderer<? super E> renderer = m_114382_(entity);
        if (renderer == null && !(entity instanceof AbstractClientPlayer)) return;
        Vec3 offset = renderer == null ? Vec3.f_82478_ : renderer.m_7860_(entity, partialTicks);
        poseStack.m_85836_();
        try {
            poseStack.m_85837_(x + offset.f_82479_, y + offset.f_82480_, z + offset.f_82481_);
            // Only the renderer's own render call runs; the game also draws the shadow, the fire
            // and, when enabled, the hitbox.
            if (renderer != null) renderer.m_7392_(entity, rotationYaw, partialTicks, poseStack, buffer, packedLight);
            // A player, as the game's PlayerRenderer renders it (no model is drawn): RenderPlayerEvent.Pre, and Post unless it was cancelled.
            else if (!MinecraftForge.EVENT_BUS.post(new RenderPlayerEvent.Pre((AbstractClientPlayer) entity, partialTicks, poseStack, buffer, packedLight)))
                MinecraftForge.EVENT_BUS.post(new RenderPlayerEvent.Post((AbstractClientPlayer) entity, partialTicks, poseStack, buffer, packedLight));
        } finally {
            poseStack.m_85849_();
        }
    }

}
