/*
 * Compiles a GeckoLib baked model into one static GPU vertex buffer whose vertices carry their
 * bone index, caches it per model instance, and draws it in a single call while the shader applies
 * each bone's matrix from a palette. Callers obtain a mesh with prepare, check canRender for the
 * current draw, record bone matrices with captureBoneMatrix, then call draw. draw uploads the
 * palette and lighting uniforms and wraps the draw in the source render type's setup and teardown.
 * invalidate releases a cached mesh. The MESHES and BRIDGE_TYPES caches are shared static state,
 * each guarded by synchronizing on its own map.
 */
package net.cysato.imaginarybranch.characters.betterrender;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexBuffer;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderStateShard;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;

import org.joml.Matrix4f;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL20;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;

/**
 * Bakes a model's geometry once into a static vertex buffer, storing each
 * vertex's bone index, and draws it with a shader that applies the per-bone
 * matrix palette uploaded as the BoneMatrices uniform.
 *
 * Disabled unless the system property imaginarybranch.gpuSkinning is true.
 */
final class GpuSkinningBackend {
    /**
     * Upper bound on bones per mesh; it sizes the palette at 64 * 16 = 1024 floats and keeps every
     * bone index within the 0 to 255 range of the colour alpha byte.
     */
    private static final int MAX_BONES = 64;
    private static final String ENABLE_PROPERTY = "imaginarybranch.gpuSkinning";
    /**
     * Keyed by identity, so an equal but distinct model gets its own mesh; unsupported results are
     * cached too, so compile runs at most once per model until invalidate.
     */
    private static final Map<BakedGeoModel, SkinningMesh> MESHES = new IdentityHashMap<>();
    /**
     * One bridge render type per source render type, created on first use and kept afterwards.
     */
    private static final Map<RenderType, RenderType> BRIDGE_TYPES = new IdentityHashMap<>();

    private GpuSkinningBackend() {
    }

    /**
     * compile runs while the lock is held, so two threads asking for the same model share one
     * mesh.
     */
    static SkinningMesh prepare(final BakedGeoModel model) {
        synchronized (MESHES) {
            return MESHES.computeIfAbsent(model, GpuSkinningBackend::compile);
        }
    }

    /**
     * Removing before closing means a later prepare compiles a fresh buffer instead of returning
     * the closed one.
     */
    static void invalidate(final BakedGeoModel model) {
        synchronized (MESHES) {
            final SkinningMesh mesh = MESHES.remove(model);
            if (mesh != null) {
                mesh.close();
            }
        }
    }

    /**
     * Returns the mesh when this draw may take the GPU path, or null to make the caller fall back.
     * The path is off unless the system property parses as true, and it also needs a drawable
     * mesh, a shader, a first pass with no render layers and a BufferSource.
     */
    static SkinningMesh canRender(final SkinningMesh mesh, final RenderType renderType,
            final ResourceLocation texture, final MultiBufferSource source, final VertexConsumer buffer,
            final boolean isReRender, final boolean hasNoRenderLayers, final ShaderInstance shader) {
        if (!Boolean.parseBoolean(System.getProperty(ENABLE_PROPERTY, "false"))
                || mesh == null || !mesh.isDrawable() || shader == null
                || isReRender || !hasNoRenderLayers
                || !(source instanceof MultiBufferSource.BufferSource)) {
            return null;
        }
        // Consumers that fan out or write outlines are recognised by class name; the static buffer
        // draw never touches the consumer, so those extra outputs would receive nothing.
        final String consumerName = buffer.getClass().getName();
        if (renderType.m_5492_() || consumerName.contains("MultiConsumer")
                || consumerName.contains("Outline")) {
            return null;
        }
        // Compared with ==, so only the exact instances the two RenderType factory methods return
        // for this texture qualify; any other render type falls back.
        return renderType == RenderType.m_110446_(texture)
                || renderType == RenderType.m_110452_(texture)
                ? mesh
                : null;
    }

    /**
     * Expects a mesh that passed canRender and whose palette was filled through captureBoneMatrix
     * beforehand.
     */
    static void draw(final SkinningMesh mesh, final RenderType sourceType, final ResourceLocation texture,
            final ShaderInstance shader, final int packedLight, final int packedOverlay,
            final float red, final float green, final float blue, final float alpha) {
        if (!mesh.isDrawable()) {
            return;
        }
        // Uniforms are set before the render type's setup runs; each packed value is split into
        // its low and high 16 bits, so 0x00F000F0 gives 240 and 240.
        mesh.uploadPalette(shader);
        shader.m_173348_("LightCoords").m_142326_(
                packedLight & 0xffff, packedLight >>> 16);
        shader.m_173348_("OverlayCoords").m_142326_(
                packedOverlay & 0xffff, packedOverlay >>> 16);

        final RenderType bridgeType = bridgeType(sourceType);
        bridgeType.m_110185_();
        try {
            // Texture and colour go into RenderSystem state, which the shader reads during the
            // draw below.
            RenderSystem.setShaderTexture(0, texture);
            RenderSystem.setShaderColor(red, green, blue, alpha);
            // Bind, draw with the current model-view and projection matrices, then unbind.
            mesh.vertexBuffer.m_85921_();
            mesh.vertexBuffer.m_253207_(RenderSystem.getModelViewMatrix(),
                    RenderSystem.getProjectionMatrix(), shader);
            VertexBuffer.m_85931_();
        } finally {
            // Restores white shader colour and runs the teardown even if the draw throws, so later
            // draws are not tinted.
            RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
            bridgeType.m_110188_();
        }
    }

    // Reuses the source type's render state setup and teardown for drawing the static mesh.
    private static RenderType bridgeType(final RenderType sourceType) {
        synchronized (BRIDGE_TYPES) {
            // The anonymous subclass takes the source's setup and teardown as its own hooks; the
            // casts let the method references reach them.
            return BRIDGE_TYPES.computeIfAbsent(sourceType, source ->
                    new RenderType("imaginary_branch_gpu_skinning",
                            DefaultVertexFormat.f_85812_, VertexFormat.Mode.QUADS,
                            131072, false, false,
                            ((RenderStateShard) source)::m_110185_, ((RenderStateShard) source)::m_110188_) {
                    });
        }
    }

    /**
     * Bones are flattened depth-first; that order gives each bone its index, both in the vertex
     * alpha and in the palette.
     */
    private static SkinningMesh compile(final BakedGeoModel model) {
        final List<GeoBone> bones = new ArrayList<>();
        final IdentityHashMap<GeoBone, Boolean> visited = new IdentityHashMap<>();
        for (final GeoBone bone : model.topLevelBones()) {
            collectBones(bone, bones, visited);
        }
        // Empty models and models over 64 bones get an unsupported mesh with no buffer, which
        // isDrawable rejects.
        if (bones.isEmpty() || bones.size() > MAX_BONES) {
            return SkinningMesh.unsupported();
        }

        // All bones go into one QUADS batch, so a single draw covers the whole model.
        final BufferBuilder builder = Tesselator.m_85913_().m_85915_();
        builder.m_166779_(VertexFormat.Mode.QUADS,
                DefaultVertexFormat.f_85812_);
        for (int boneId = 0; boneId < bones.size(); boneId++) {
            writeBone(builder, bones.get(boneId), boneId);
        }
        final BufferBuilder.RenderedBuffer rendered = builder.m_231168_();
        // A null result from finishing the builder also yields an unsupported mesh.
        if (rendered == null) {
            return SkinningMesh.unsupported();
        }
        // STATIC usage: geometry is uploaded once, and between draws only the palette uniform
        // changes.
        VertexBuffer vertexBuffer = new VertexBuffer(VertexBuffer.Usage.STATIC);
        vertexBuffer.m_85921_();
        vertexBuffer.m_231221_(rendered);
        VertexBuffer.m_85931_();
        return new SkinningMesh(vertexBuffer, bones);
    }

    // The bone index is stored in the alpha channel of the vertex colour.
    private static void writeBone(final BufferBuilder builder,
            final GeoBone bone, final int boneId) {
        // Reuses the cube geometry that OptimizedGeoRenderer compiles for its own CPU path.
        final OptimizedGeoRenderer.CompiledBone compiled =
                OptimizedGeoRenderer.CompiledBone.compile(bone);
        for (final OptimizedGeoRenderer.CompiledBone.MeshCube cube : compiled.cubes) {
            for (int face = 0; face < cube.faceCount; face++) {
                // Each face has one normal of three floats and four vertices. Positions are shared
                // per cube and picked through an unsigned byte index, while UVs are stored per
                // face vertex, so face 2 vertex 1 reads uvs[18] and uvs[19].
                final int normalOffset = face * 3;
                for (int vertex = 0; vertex < 4; vertex++) {
                    final int positionOffset =
                            Byte.toUnsignedInt(cube.faceVertexIndices[face * 4 + vertex]) * 3;
                    final int uvOffset = (face * 4 + vertex) * 2;
                    // Elements are written in this order: position, white colour with the bone
                    // index as alpha, UV, two zero integer pairs, normal, then the vertex is
                    // ended.
                    builder.m_5483_(
                            cube.positions[positionOffset],
                            cube.positions[positionOffset + 1],
                            cube.positions[positionOffset + 2])
                            .m_6122_(255, 255, 255, boneId)
                            .m_7421_(cube.uvs[uvOffset], cube.uvs[uvOffset + 1])
                            .m_7122_(0, 0)
                            .m_7120_(0, 0)
                            .m_5601_(cube.normals[normalOffset],
                                    cube.normals[normalOffset + 1],
                                    cube.normals[normalOffset + 2])
                            .m_5752_();
                }
            }
        }
    }

    private static void collectBones(final GeoBone bone, final List<GeoBone> bones,
            final IdentityHashMap<GeoBone, Boolean> visited) {
        // If a bone is reached a second time it is skipped, so every bone appears once and keeps
        // its first index.
        if (visited.put(bone, Boolean.TRUE) != null) {
            return;
        }
        bones.add(bone);
        // Children follow their parent, giving a depth-first pre-order.
        for (final GeoBone child : bone.getChildBones()) {
            collectBones(child, bones, visited);
        }
    }

    /**
     * Holds the GPU buffer, the bone-to-index map and the CPU-side matrix palette for one model;
     * an unsupported mesh has a null buffer and no bones.
     */
    static final class SkinningMesh {
        final VertexBuffer vertexBuffer;
        private final IdentityHashMap<GeoBone, Integer> boneIds;
        /**
         * 16 floats per bone, one 4x4 matrix each, sized for MAX_BONES whatever the model's actual
         * bone count.
         */
        private final float[] palette = new float[MAX_BONES * 16];

        SkinningMesh(final VertexBuffer vertexBuffer, final List<GeoBone> bones) {
            this.vertexBuffer = vertexBuffer;
            boneIds = new IdentityHashMap<>();
            for (int index = 0; index < bones.size(); index++) {
                boneIds.put(bones.get(index), index);
            }
        }

        private SkinningMesh() {
            vertexBuffer = null;
            boneIds = new IdentityHashMap<>();
        }

        static SkinningMesh unsupported() {
            return new SkinningMesh();
        }

        /**
         * Rechecked on every call, so a mesh stops being drawable while a bone is hidden or
         * flattened and becomes drawable again afterwards. The buffer must also report false from
         * m_231230_, and the driver must offer at least 64 * 16 + 128 = 1152 vertex uniform
         * components.
         */
        boolean isDrawable() {
            return vertexBuffer != null && !vertexBuffer.m_231230_()
                    && GL11.glGetInteger(GL20.GL_MAX_VERTEX_UNIFORM_COMPONENTS)
                    >= MAX_BONES * 16 + 128 && hasNoDynamicVisibility();
        }

        private boolean hasNoDynamicVisibility() {
            // Hidden bones and bones scaled to zero on two or more axes are not
            // supported by the static mesh.
            for (final GeoBone bone : boneIds.keySet()) {
                // Counts axes with non-zero scale: a bone scaled (0, 0, 1) has one active axis and
                // disables the mesh, while (0, 1, 1) keeps it.
                final int activeAxes = (bone.getScaleX() == 0f ? 0 : 1)
                        + (bone.getScaleY() == 0f ? 0 : 1)
                        + (bone.getScaleZ() == 0f ? 0 : 1);
                if (bone.isHidden() || bone.isHidingChildren() || activeAxes < 2) {
                    return false;
                }
            }
            return true;
        }

        /**
         * Bones not in this mesh are ignored; the matrix is written at float offset index * 16, so
         * bone 3 fills palette[48] to palette[63].
         */
        void captureBoneMatrix(final GeoBone bone, final Matrix4f matrix) {
            final Integer index = boneIds.get(bone);
            if (index != null) {
                matrix.get(palette, index * 16);
            }
        }

        /**
         * Uploads all 1024 floats, including slots of bones that were never captured.
         */
        void uploadPalette(final ShaderInstance shader) {
            shader.m_173348_("BoneMatrices").m_5941_(palette);
        }

        /**
         * Unsupported meshes own no buffer, so closing them does nothing.
         */
        void close() {
            if (vertexBuffer != null) {
                vertexBuffer.close();
            }
        }
    }

}
