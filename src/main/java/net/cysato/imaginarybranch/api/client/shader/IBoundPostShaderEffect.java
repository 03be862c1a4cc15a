/*
 * Interface an entity implements to have EntityBoundPostShaderRenderer draw a bloom post effect
 * around it. Every method has a default, so implementing it with no overrides opts in with the
 * values shown.
 */
package net.cysato.imaginarybranch.api.client.shader;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/**
 * 实体绑定后处理特效契约。
 *
 * <p>实现该接口的实体会在渲染阶段参与对应后处理着色器的叠加，
 * 效果以实体给出的世界坐标为中心。</p>
 */
public interface IBoundPostShaderEffect {
    /**
     * The renderer draws only entities whose getBoundPostShader equals this id.
     */
    ResourceLocation CINEMATIC_BLOOM_ENTITY = new ResourceLocation("imaginary_branch", "cinematic_bloom_entity");

    /** 绑定的后处理特效标识符，可通过复写修改。 */
    default ResourceLocation getBoundPostShader() {
        return CINEMATIC_BLOOM_ENTITY;
    }

    /** 是否渲染绑定的后处理特效。 */
    default boolean shouldRenderBoundPostShader() {
        return true;
    }

    /** 后处理效果中心的世界坐标，默认为插值后的实体高度中点。 */
    default Vec3 getBoundPostShaderPosition(Entity entity, float partialTick) {
        // Each axis blends from f_19790_ toward the current coordinate by partialTick, e.g. 10 to
        // 11 at 0.25 gives 10.25. The y value then adds half of m_20206_().
        double x = entity.f_19790_ + (entity.m_20185_() - entity.f_19790_) * partialTick;
        double y = entity.f_19791_ + (entity.m_20186_() - entity.f_19791_) * partialTick + entity.m_20206_() * 0.5;
        double z = entity.f_19792_ + (entity.m_20189_() - entity.f_19792_) * partialTick;
        return new Vec3(x, y, z);
    }

    /** 水平范围。 */
    default float getBoundPostShaderRadius() {
        return 16.0f;
    }

    /** 垂直范围，默认与水平范围一致。 */
    default float getBoundPostShaderVerticalRadius() {
        // Overriding only the horizontal radius changes this one too.
        return getBoundPostShaderRadius();
    }

    /** Bloom 辉光强度。 */
    default float getBoundPostShaderBloomStrength() {
        // The renderer floors negative values to 0.
        return 0.08f;
    }
}
