// Stand-in for Minecraft's LevelRenderer.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;

public class LevelRenderer implements AutoCloseable {
    private final Minecraft minecraft;
    private final EntityRenderDispatcher entityRenderDispatcher;
    private final RenderBuffers renderBuffers;

    public LevelRenderer(Minecraft minecraft, EntityRenderDispatcher entityRenderDispatcher,
            BlockEntityRenderDispatcher blockEntityRenderDispatcher, RenderBuffers renderBuffers) {
        this.minecraft = minecraft;
        this.entityRenderDispatcher = entityRenderDispatcher;
        this.renderBuffers = renderBuffers;
    }

    public void m_109599_(PoseStack poseStack, float partialTick, long finishNanoTime, boolean renderBlockOutline,
            Camera camera, GameRenderer gameRenderer, LightTexture lightTexture, Matrix4f projectionMatrix) {
        Vec3 cam = camera.m_90583_();
        // The sky first, as Forge's renderSky: the level's special effects may draw it (the game's own sky,
        // drawn only when they do not, is nothing here). The level's clock stands in for the renderer's ticks.
        ClientLevel level = minecraft.f_91073_;
        if (level != null) {
            level.m_104583_().renderSky(level, (int) level.m_46467_(), partialTick, poseStack, camera, projectionMatrix,
                    level.m_104583_().m_5781_((int) cam.f_82479_, (int) cam.f_82480_), () -> { });
        }
        for (RenderType layer : new RenderType[] {RenderType.m_110451_(), RenderType.m_110457_(), RenderType.m_110463_()}) {
            m_172993_(layer, poseStack, cam.f_82479_, cam.f_82480_, cam.f_82481_, projectionMatrix);
        }
        // Here the buffers are only flushed between the opaque layers and the translucent one,
        // where the game draws entities, block entities and particles.
        renderBuffers.m_110104_().m_173043_();
        renderBuffers.m_110104_().m_109911_();
        m_172993_(RenderType.m_110466_(), poseStack, cam.f_82479_, cam.f_82480_, cam.f_82481_, projectionMatrix);
    }

    public void renderLevel(PoseStack poseStack, float partialTick, long finishNanoTime, boolean renderBlockOutline,
            Camera camera, GameRenderer gameRenderer, LightTexture lightTexture, Matrix4f projectionMatrix) {
        m_109599_(poseStack, partialTick, finishNanoTime, renderBlockOutline, camera, gameRenderer, lightTexture, projectionMatrix);
    }

    /**
     * Draws no chunk sections, unlike the game, which draws the compiled sections of this layer.
     */
    private void m_172993_(RenderType renderType, PoseStack poseStack, double camX, double camY, double camZ,
            Matrix4f projectionMatrix) {
    }

    private void renderChunkLayer(RenderType renderType, PoseStack poseStack, double camX, double camY, double camZ,
            Matrix4f projectionMatrix) {
        m_172993_(renderType, poseStack, camX, camY, camZ, projectionMatrix);
    }

    private void m_109517_(Entity entity, double camX, double camY, double camZ, float partialTick,
            PoseStack poseStack, MultiBufferSource bufferSource) {
        if (entityRenderDispatcher == null) return;
        double x = entity.f_19790_ + (entity.m_20185_() - entity.f_19790_) * partialTick;
        double y = entity.f_19791_ + (entity.m_20186_() - entity.f_19791_) * partialTick;
        double z = entity.f_19792_ + (entity.m_20189_() - entity.f_19792_) * partialTick;
        float yaw = entity.f_19859_ + (entity.m_146908_() - entity.f_19859_) * partialTick;
        entityRenderDispatcher.m_114384_(entity, x - camX, y - camY, z - camZ, yaw, partialTick, poseStack,
                bufferSource, entityRenderDispatcher.m_114394_(entity, partialTick));
    }

    @Override
    public void close() {
    }
}
