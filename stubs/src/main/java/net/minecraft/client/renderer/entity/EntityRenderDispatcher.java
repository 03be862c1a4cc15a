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
import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;

public class EntityRenderDispatcher {
    public final TextureManager f_114359_;
    public final Options f_114360_;
    public Map<EntityType<?>, EntityRenderer<?>> renderers = new HashMap<>();
    private final Font font;
    private final EntityModelSet entityModels;
    private final ItemRenderer itemRenderer;
    private final BlockRenderDispatcher blockRenderDispatcher;
    private final ItemInHandRenderer itemInHandRenderer;
    public Camera f_114358_;
    public Entity f_114357_;
    private Level level;
    private Quaternionf cameraOrientation = new Quaternionf();
    private boolean shouldRenderShadow = true;
    private boolean renderHitBoxes;

    public EntityRenderDispatcher(Minecraft minecraft, TextureManager textureManager, ItemRenderer itemRenderer,
            BlockRenderDispatcher blockRenderDispatcher, Font font, Options options, EntityModelSet entityModels) {
        this.f_114359_ = textureManager;
        this.itemRenderer = itemRenderer;
        this.blockRenderDispatcher = blockRenderDispatcher;
        this.itemInHandRenderer = new ItemInHandRenderer(minecraft, this, itemRenderer);
        this.font = font;
        this.f_114360_ = options;
        this.entityModels = entityModels;
    }

    public void m_6213_(ResourceManager resourceManager) {
        renderers = EntityRenderers.m_174049_(new EntityRendererProvider.Context(this, itemRenderer,
                blockRenderDispatcher, itemInHandRenderer, resourceManager, entityModels, font));
    }

    public void onResourceManagerReload(ResourceManager resourceManager) { m_6213_(resourceManager); }

    @SuppressWarnings("unchecked")
    public <T extends Entity> EntityRenderer<? super T> m_114382_(T entity) {
        return (EntityRenderer<? super T>) renderers.get(entity.m_6095_());
    }

    public <T extends Entity> EntityRenderer<? super T> getRenderer(T entity) { return m_114382_(entity); }

    public void m_114408_(Level level, Camera camera, Entity crosshairPickEntity) {
        this.level = level;
        this.f_114358_ = camera;
        this.f_114357_ = crosshairPickEntity;
        if (camera != null) {
            this.cameraOrientation = new Quaternionf().rotationYXZ(-camera.m_90590_() * ((float) Math.PI / 180F),
                    camera.m_90589_() * ((float) Math.PI / 180F), 0.0F);
        }
    }

    public void prepare(Level level, Camera camera, Entity crosshairPickEntity) { m_114408_(level, camera, crosshairPickEntity); }

    public Quaternionf m_253208_() { return cameraOrientation; }

    public Quaternionf cameraOrientation() { return m_253208_(); }

    public void m_114468_(boolean renderShadow) { this.shouldRenderShadow = renderShadow; }

    public void setRenderShadow(boolean renderShadow) { m_114468_(renderShadow); }

    public void m_114473_(boolean renderHitBoxes) { this.renderHitBoxes = renderHitBoxes; }

    public void setRenderHitBoxes(boolean renderHitBoxes) { m_114473_(renderHitBoxes); }

    public boolean m_114377_() { return renderHitBoxes; }

    public boolean shouldRenderHitBoxes() { return m_114377_(); }

    public <E extends Entity> int m_114394_(E entity, float partialTicks) {
        EntityRenderer<? super E> renderer = m_114382_(entity);
        return renderer == null ? LightTexture.f_173040_ : renderer.m_114505_(entity, partialTicks);
    }

    public <E extends Entity> int getPackedLightCoords(E entity, float partialTicks) { return m_114394_(entity, partialTicks); }

    public <E extends Entity> boolean m_114397_(E entity, Frustum frustum, double camX, double camY, double camZ) {
        EntityRenderer<? super E> renderer = m_114382_(entity);
        return renderer != null && renderer.m_5523_(entity, frustum, camX, camY, camZ);
    }

    public <E extends Entity> boolean shouldRender(E entity, Frustum frustum, double camX, double camY, double camZ) {
        return m_114397_(entity, frustum, camX, camY, camZ);
    }

    public <E extends Entity> void m_114384_(E entity, double x, double y, double z, float rotationYaw, float partialTicks,
            PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        EntityRenderer<? super E> renderer = m_114382_(entity);
        if (renderer == null) return;
        Vec3 offset = renderer.m_7860_(entity, partialTicks);
        poseStack.m_85836_();
        try {
            poseStack.m_85837_(x + offset.f_82479_, y + offset.f_82480_, z + offset.f_82481_);
            renderer.m_7392_(entity, rotationYaw, partialTicks, poseStack, buffer, packedLight);
        } finally {
            poseStack.m_85849_();
        }
    }

    public <E extends Entity> void render(E entity, double x, double y, double z, float rotationYaw, float partialTicks,
            PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        m_114384_(entity, x, y, z, rotationYaw, partialTicks, poseStack, buffer, packedLight);
    }

    public double m_114378_(Entity entity) {
        return f_114358_ == null ? 0.0 : f_114358_.m_90583_().m_82557_(entity.m_20182_());
    }

    public double distanceToSqr(Entity entity) { return m_114378_(entity); }

    public Level getLevel() { return level; }

    public Font m_114465_() { return font; }

    public Font getFont() { return m_114465_(); }

    public ItemInHandRenderer m_234586_() { return itemInHandRenderer; }

    public ItemInHandRenderer getItemInHandRenderer() { return m_234586_(); }
}
