/*
 * Renders GeckoLib models by compiling each bone's geometry once and replaying it every frame,
 * instead of using the per-bone draw path. actuallyRender resets the per-model caches when the
 * baked model object changes. It then chooses among a GPU skinning mesh, a Sodium writer, a split
 * main/outline buffer and a plain vertex-consumer path, and hands off to the superclass, which
 * walks the bones through renderRecursively. The walk applies each bone's translation, pivot
 * rotation and scale to the pose matrices, saving and restoring them in depth-indexed scratch
 * arrays. Each bone then either records its matrix for GPU skinning or emits its compiled cubes
 * through renderCubesOfBone. The per-call fields set in actuallyRender are read during that walk,
 * so they only hold meaning inside one actuallyRender call.
 */
package net.cysato.imaginarybranch.characters.betterrender;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.cysato.imaginarybranch.characters.IPlayerAnimatableProxy;
import net.cysato.imaginarybranch.client.ModShaders;
import net.cysato.imaginarybranch.client.RealCameraModelTracker;
import net.cysato.imaginarybranch.client.trail.GeoBoneAraTrailManager;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.cache.object.GeoCube;
import software.bernie.geckolib.cache.object.GeoQuad;
import software.bernie.geckolib.cache.object.GeoVertex;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoObjectRenderer;
import software.bernie.geckolib.util.RenderUtils;

/**
 * Subclasses supply the GeoModel; the two flags fixed at construction decide render type caching
 * and backface culling.
 */
public abstract class OptimizedGeoRenderer<T extends GeoAnimatable>
        extends GeoObjectRenderer<T> {
    /**
     * Compiled geometry per bone, keyed by object identity so each bone instance gets its own
     * entry; cleared whenever actuallyRender sees a different BakedGeoModel instance.
     */
    private final Map<GeoBone, CompiledBone> compiledBones = new IdentityHashMap<>();
    /**
     * The model instance the caches belong to; compared by reference, so a new baked model object
     * triggers a full reset even if its contents match.
     */
    private BakedGeoModel cachedModel;
    /**
     * Mesh returned by GpuSkinningBackend.prepare for cachedModel; rebuilt only when the model
     * object changes.
     */
    private GpuSkinningBackend.SkinningMesh cachedSkinningMesh;
    /**
     * When true, animated texture frames are never advanced and the render type is cached per
     * texture.
     */
    private final boolean isStaticTexture;
    /**
     * When true, getRenderType uses m_110452_ for the texture rather than the superclass's render
     * type.
     */
    private final boolean backfaceCulling;
    /**
     * Last texture and render type pair seen for a static texture; a different texture overwrites
     * both.
     */
    private ResourceLocation cachedStaticTexture;
    private RenderType cachedStaticRenderType;
    /**
     * Writer from OptimizedSodiumCompat.acquireWriter for the current call, or null when the
     * fallback path must be used; reset to null at the end of each actuallyRender.
     */
    private Object sodiumWriter;
    /**
     * Color from packColor for the current call, handed to the Sodium path.
     */
    private int packedColor;
    private boolean useSodium;
    /**
     * Non-null only during super.actuallyRender when the GPU backend accepted this draw; while
     * set, bones record matrices instead of emitting vertices.
     */
    private GpuSkinningBackend.SkinningMesh activeGpuMesh;
    /**
     * Per-depth copies of the pose and normal matrices, grown by ensureStackCapacity and reused
     * across frames, so the walk allocates nothing once the deepest hierarchy has been seen.
     */
    private Matrix4f[] poseStackScratch = new Matrix4f[0];
    private Matrix3f[] normalStackScratch = new Matrix3f[0];
    /**
     * Debug logging is on unless the system property equals false ignoring case, so it is also on
     * when the property is absent.
     */
    private static final boolean RENDER_DEBUG = !"false"
            .equalsIgnoreCase(System.getProperty("imaginarybranch.renderDebug"));
    /**
     * Buffer, render type and split combinations already logged; each combination is written once
     * per run.
     */
    private static final Set<String> DEBUG_BUFFER_KEYS = new HashSet<>();
    /**
     * Counters shared by all renderer instances, accumulated between dumps and zeroed by
     * debugDump.
     */
    private static long debugSodiumCalls;
    private static long debugGpuCalls;
    private static long debugFallbackCalls;
    private static long debugFallbackVertices;
    private static long debugOutlineCalls;
    private static long debugOutlineVertices;
    private static long debugModelResets;
    private static long debugLastDump;
    /**
     * Taken from m_5492_ of the current render type; when true, renderCubesOfBone writes positions
     * and color only.
     */
    private boolean outlinePass;
    /**
     * Main and outline consumers when OutlineSplit.of recognised the buffer, otherwise null; main
     * receives full vertices and outline gets an extra position-only copy of each bone.
     */
    private VertexConsumer splitMain;
    private VertexConsumer splitOutline;

    /**
     * Delegates with backface culling off.
     */
    public OptimizedGeoRenderer(GeoModel<T> model, boolean isStaticTexture) {
        this(model, isStaticTexture, false);
    }

    public OptimizedGeoRenderer(GeoModel<T> model,
            boolean isStaticTexture, boolean backfaceCulling) {
        super(model);
        this.isStaticTexture = isStaticTexture;
        this.backfaceCulling = backfaceCulling;
    }

    /**
     * Static-texture renderers skip the superclass frame update entirely.
     */
    @Override
    public void updateAnimatedTextureFrame(T animatable) {
        if (!this.isStaticTexture) {
            super.updateAnimatedTextureFrame(animatable);
        }
    }

    @Override
    public RenderType getRenderType(T animatable,
            ResourceLocation texture,
            MultiBufferSource bufferSource,
            float partialTick) {
        // Cache hit only when the incoming texture equals the one stored last; the first call
        // misses because cachedStaticTexture starts null.
        if (this.isStaticTexture && texture.equals(this.cachedStaticTexture)) {
            return this.cachedStaticRenderType;
        }

        RenderType renderType = this.backfaceCulling
                ? RenderType.m_110452_(texture)
                : super.getRenderType(animatable, texture, bufferSource, partialTick);

        // The chosen type is stored only for static textures, so animated textures re-evaluate on
        // every call.
        if (this.isStaticTexture) {
            this.cachedStaticTexture = texture;
            this.cachedStaticRenderType = renderType;
        }

        return renderType;
    }

    @Override
    public void actuallyRender(PoseStack poseStack,
            T animatable,
            BakedGeoModel model,
            RenderType renderType,
            MultiBufferSource bufferSource,
            VertexConsumer buffer,
            boolean isReRender,
            float partialTick,
            int packedLight,
            int packedOverlay,
            float red,
            float green,
            float blue,
            float alpha) {
        // A new model object invalidates the old model's GPU data, drops every compiled bone and
        // prepares a skinning mesh for the new one, before anything below reads these caches.
        if (this.cachedModel != model) {
            if (this.cachedModel != null) {
                GpuSkinningBackend.invalidate(this.cachedModel);
            }
            this.cachedModel = model;
            this.compiledBones.clear();
            this.cachedSkinningMesh = GpuSkinningBackend.prepare(model);
            if (RENDER_DEBUG) {
                debugModelResets++;
            }
        }
        // Packed once per call rather than once per bone.
        this.packedColor = packColor(red, green, blue, alpha);
        String bufferClassName = buffer.getClass().getName();
        OutlineSplit outlineSplit = OutlineSplit.of(buffer);
        this.splitMain = outlineSplit == null ? null : outlineSplit.main;
        this.splitOutline = outlineSplit == null ? null : outlineSplit.outline;
        // Without a recognised split, buffers whose class name mentions MultiConsumer or Outline
        // take the vertex-consumer fallback with no Sodium writer; every other buffer, and the
        // main half of a split, is offered to the Sodium writer, which may still come back null.
        if (outlineSplit == null
                && (bufferClassName.contains("MultiConsumer")
                        || bufferClassName.contains("Outline"))) {
            this.sodiumWriter = null;
            if (RENDER_DEBUG) {
                debugBuffer(bufferClassName, renderType, false);
            }
        } else {
            this.sodiumWriter = OptimizedSodiumCompat.acquireWriter(this.splitMain != null ? this.splitMain : buffer);
            if (RENDER_DEBUG && outlineSplit != null) {
                debugBuffer(bufferClassName, renderType, true);
            }
        }
        // useSodium mirrors whether a writer was obtained.
        this.useSodium = this.sodiumWriter != null;
        this.outlinePass = renderType.m_5492_();
        // canRender decides per call whether the GPU mesh can draw this pass. It weighs the render
        // type, texture, buffers, whether this is a re-render and whether any render layers exist;
        // a null result means bones are emitted on the CPU.
        this.activeGpuMesh = GpuSkinningBackend.canRender(
                this.cachedSkinningMesh,
                renderType,
                this.getTextureLocation(animatable),
                bufferSource,
                buffer,
                isReRender,
                this.getRenderLayers().isEmpty(),
                ModShaders.gpuSkinningEntityShader);
        // The superclass walk fills the GPU mesh with bone matrices, so draw must come after it;
        // the finally block clears activeGpuMesh even if rendering throws, so a later call cannot
        // capture into a stale mesh.
        try {
            super.actuallyRender(poseStack, animatable, model, renderType, bufferSource, buffer, isReRender,
                    partialTick, packedLight, packedOverlay, red, green, blue, alpha);
            if (this.activeGpuMesh != null) {
                GpuSkinningBackend.draw(this.activeGpuMesh, renderType, this.getTextureLocation(animatable),
                        ModShaders.gpuSkinningEntityShader, packedLight, packedOverlay, red, green, blue, alpha);
            }
        } finally {
            this.activeGpuMesh = null;
        }
        // Per-call state is cleared so nothing from this buffer carries into a later call.
        this.sodiumWriter = null;
        this.useSodium = false;
        this.splitMain = null;
        this.splitOutline = null;
        if (RENDER_DEBUG) {
            debugDump();
        }
    }

    /**
     * Entry point for the bone walk; starts the scratch stack at depth zero.
     */
    public void renderRecursively(PoseStack poseStack,
            T animatable,
            GeoBone bone,
            RenderType renderType,
            MultiBufferSource bufferSource,
            VertexConsumer buffer,
            boolean isReRender,
            float partialTick,
            int packedLight,
            int packedOverlay,
            float red,
            float green,
            float blue,
            float alpha) {
        this.renderRecursivelyFast(0, poseStack, animatable, bone, renderType, bufferSource, buffer, isReRender,
                partialTick, packedLight, packedOverlay, red, green, blue, alpha);
    }

    private void renderRecursivelyFast(int depth,
            PoseStack poseStack,
            T animatable,
            GeoBone bone,
            RenderType renderType,
            MultiBufferSource bufferSource,
            VertexConsumer buffer,
            boolean isReRender,
            float partialTick,
            int packedLight,
            int packedOverlay,
            float red,
            float green,
            float blue,
            float alpha) {
        // Bones collapsed on two or more axes are invisible, so skip them and their children
        int activeAxes = (bone.getScaleX() != 0.0F ? 1 : 0)
                + (bone.getScaleY() != 0.0F ? 1 : 0)
                + (bone.getScaleZ() != 0.0F ? 1 : 0);
        // Example: scale (0, 0, 1) gives activeAxes 1 and returns before any pose change or trail
        // call; scale (0, 1, 1) gives 2 and is drawn as a flat bone.
        if (activeAxes < 2) {
            return;
        }

        // Matrix tracking reads the pose before this bone's own transforms and converts it against
        // the superclass's model and object translation matrices; the copy keeps the inversion
        // from touching the live pose.
        if (bone.isTrackingMatrices()) {
            Matrix4f poseState = new Matrix4f(poseStack.m_85850_().m_252922_());
            bone.setModelSpaceMatrix(RenderUtils.invertAndMultiplyMatrices(poseState, this.modelRenderTranslations));
            bone.setLocalSpaceMatrix(RenderUtils.invertAndMultiplyMatrices(poseState, this.objectRenderTranslations));
        }

        // Save the current pose into reusable scratch matrices instead of pushing the pose stack
        this.ensureStackCapacity(depth);
        // Saving into slot depth works because each recursion level owns its slot and children use
        // depth + 1; the restore at the end undoes the translations, rotations and scale applied
        // below.
        Matrix4f savedPose = this.poseStackScratch[depth].set(poseStack.m_85850_().m_252922_());
        Matrix3f savedNormal = this.normalStackScratch[depth].set(poseStack.m_85850_().m_252943_());
        GeoBoneAraTrailManager.beginBone(depth, bone);
        // Bone positions are in sixteenths; X is negated while Y and Z are not.
        poseStack.m_252880_(-bone.getPosX() / 16.0F, bone.getPosY() / 16.0F, bone.getPosZ() / 16.0F);
        // Translate to the pivot, rotate, scale, then translate back, so rotation and scale act
        // about the pivot.
        poseStack.m_252880_(bone.getPivotX() / 16.0F, bone.getPivotY() / 16.0F, bone.getPivotZ() / 16.0F);
        // These are the live matrices of the pose stack entry, so the rotations below modify it in
        // place.
        Matrix4f pose = poseStack.m_85850_().m_252922_();
        Matrix3f normal = poseStack.m_85850_().m_252943_();
        float rotZ = bone.getRotZ();
        float rotY = bone.getRotY();
        float rotX = bone.getRotX();
        // Rotations apply in Z, Y, X order to both matrices and are skipped when zero to save the
        // multiply.
        if (rotZ != 0.0F) {
            pose.rotateZ(rotZ);
            normal.rotateZ(rotZ);
        }
        if (rotY != 0.0F) {
            pose.rotateY(rotY);
            normal.rotateY(rotY);
        }
        if (rotX != 0.0F) {
            pose.rotateX(rotX);
            normal.rotateX(rotX);
        }

        // The camera tracker receives the pose after rotation but before scale and the pivot-back
        // translation.
        if (animatable instanceof IPlayerAnimatableProxy playerAnimatable
                && playerAnimatable.getPlayerEntity() != null) {
            RealCameraModelTracker.capture(playerAnimatable.getPlayerEntity(), bone, pose);
        }
        poseStack.m_85841_(bone.getScaleX(), bone.getScaleY(), bone.getScaleZ());
        poseStack.m_252880_(-bone.getPivotX() / 16.0F, -bone.getPivotY() / 16.0F, -bone.getPivotZ() / 16.0F);

        // Trail sampling happens after the bone's full transform and before cubes are emitted;
        // beginBone and endBone bracket it by depth.
        GeoBoneAraTrailManager.sampleBone(bone);

        // In GPU mode the final bone matrix is recorded and no vertices are written; this path
        // bypasses renderCubesOfBone, so its hidden check does not apply here.
        if (this.activeGpuMesh != null) {
            this.activeGpuMesh.captureBoneMatrix(bone, poseStack.m_85850_().m_252922_());
        } else {
            this.renderCubesOfBone(poseStack, bone, buffer, packedLight, packedOverlay, red, green, blue, alpha);
        }
        // Render layers run only on the first pass, not on re-renders.
        if (!isReRender) {
            this.applyRenderLayersForBone(poseStack, animatable, bone, renderType, bufferSource, buffer, partialTick,
                    packedLight, packedOverlay);
        }

        // Hiding children still draws this bone's own cubes.
        if (!bone.isHidingChildren()) {
            List<GeoBone> childBones = bone.getChildBones();
            for (int i = 0; i < childBones.size(); i++) {
                this.renderRecursivelyFast(depth + 1, poseStack, animatable, childBones.get(i), renderType,
                        bufferSource, buffer, isReRender, partialTick, packedLight, packedOverlay, red, green, blue,
                        alpha);
            }
        }

        // Restoring copies values back into the same matrix objects rather than popping, which is
        // why each depth needs its own scratch instances.
        poseStack.m_85850_().m_252922_().set(savedPose);
        poseStack.m_85850_().m_252943_().set(savedNormal);
        GeoBoneAraTrailManager.endBone(depth);
    }

    @Override
    public void renderCubesOfBone(PoseStack poseStack,
            GeoBone bone,
            VertexConsumer buffer,
            int packedLight,
            int packedOverlay,
            float red,
            float green,
            float blue,
            float alpha) {
        // Hidden bones emit nothing here, but the caller still visits their children.
        if (bone.isHidden()) {
            return;
        }

        if (this.activeGpuMesh != null) {
            if (RENDER_DEBUG) {
                debugGpuCalls++;
            }
            this.activeGpuMesh.captureBoneMatrix(bone, poseStack.m_85850_().m_252922_());
            return;
        }

        // Compilation runs once per bone until the model changes.
        CompiledBone compiledBone = this.compiledBones.computeIfAbsent(bone,
                CompiledBone::compile);
        // Three exclusive paths: the outline-only pass, then the Sodium writer (which may decline
        // by returning false), then the vertex-consumer fallback into splitMain when present.
        if (this.outlinePass) {
            if (RENDER_DEBUG) {
                debugOutlineCalls++;
            }
            compiledBone.renderOutlineOnly(poseStack, buffer, red, green, blue, alpha);
            return;
        } else if (this.useSodium && OptimizedSodiumCompat.renderCompiledBone(compiledBone,
                poseStack,
                this.sodiumWriter,
                packedLight,
                packedOverlay,
                this.packedColor)) {
            if (RENDER_DEBUG) {
                debugSodiumCalls++;
            }
        } else {
            if (RENDER_DEBUG) {
                debugFallbackCalls++;
                debugFallbackVertices += compiledBone.emittedVertexCount();
            }
            compiledBone.render(
                    poseStack,
                    this.splitMain != null ? this.splitMain : buffer,
                    packedLight,
                    packedOverlay,
                    red,
                    green,
                    blue,
                    alpha);
        }
        // A recognised split also gets a position-only copy in the outline consumer after the main
        // geometry, whichever main path ran.
        if (this.splitOutline != null) {
            if (RENDER_DEBUG) {
                debugOutlineVertices += compiledBone.emittedVertexCount();
            }
            compiledBone.renderOutlineOnly(poseStack, this.splitOutline, red, green, blue, alpha);
        }
    }

    /**
     * Packs bytes as alpha, blue, green, red from high to low; example (1, 0.5, 0, 1) gives
     * 0xFF007FFF, since 0.5 * 255 truncates to 127.
     */
    private static int packColor(float red, float green, float blue, float alpha) {
        return ((int) (alpha * 255.0F)) << 24
                | ((int) (blue * 255.0F)) << 16
                | ((int) (green * 255.0F)) << 8
                | (int) (red * 255.0F);
    }

    /**
     * Grows both scratch arrays together so a slot exists at depth. Starting empty, depth 0 yields
     * size max(1, 4) = 4, then depth 4 yields max(5, 12) = 12. New slots get fresh matrices;
     * existing ones are carried over by copyOf.
     */
    private void ensureStackCapacity(int depth) {
        if (depth < this.poseStackScratch.length) {
            return;
        }
        int newSize = Math.max(depth + 1, this.poseStackScratch.length * 2 + 4);
        Matrix4f[] newPose = Arrays.copyOf(this.poseStackScratch, newSize);
        Matrix3f[] newNormal = Arrays.copyOf(this.normalStackScratch, newSize);
        for (int i = this.poseStackScratch.length; i < newSize; i++) {
            newPose[i] = new Matrix4f();
            newNormal[i] = new Matrix3f();
        }
        this.poseStackScratch = newPose;
        this.normalStackScratch = newNormal;
    }

    /**
     * Writes to standard output and appends to ib-render-debug.log in the working directory,
     * opening the file for each line; write failures are ignored.
     */
    private static void debugLine(String line) {
        System.out.println(line);
        try (FileWriter writer = new FileWriter("ib-render-debug.log", true)) {
            writer.write(line + System.lineSeparator());
        } catch (IOException ignored) {
        }
    }

    private static void debugBuffer(String bufferClass, RenderType renderType, boolean split) {
        String key = bufferClass + " | " + renderType + " | outline=" + renderType.m_5492_() + " | split=" + split;
        // Set.add returns false for a repeat, so each combination logs once.
        if (!DEBUG_BUFFER_KEYS.add(key)) {
            return;
        }
        debugLine("[ib-render] buffer=" + bufferClass
                + " renderType=" + renderType
                + " outline=" + renderType.m_5492_()
                + " split=" + split);
    }

    private static void debugDump() {
        long now = System.nanoTime();
        // The first dump prints immediately; later ones wait at least five seconds of nanoTime,
        // while the counters keep accumulating.
        boolean first = debugLastDump == 0L;
        if (!first && now - debugLastDump < 5_000_000_000L) {
            return;
        }
        debugLastDump = now;
        debugLine("[ib-render] gpu=" + debugGpuCalls
                + " sodium=" + debugSodiumCalls
                + " outline=" + debugOutlineCalls
                + " splitOutlineVerts=" + debugOutlineVertices
                + " fallback=" + debugFallbackCalls
                + " fallbackVertices=" + debugFallbackVertices
                + " modelResets=" + debugModelResets);
        // Counters reset after each dump, so each line covers one interval.
        debugGpuCalls = 0L;
        debugSodiumCalls = 0L;
        debugOutlineCalls = 0L;
        debugOutlineVertices = 0L;
        debugFallbackCalls = 0L;
        debugFallbackVertices = 0L;
        debugModelResets = 0L;
    }

    /**
     * Holds a bone's cubes in cube-local form plus, for large bones, flat per-vertex arrays;
     * compiled once and replayed with the current pose each frame.
     */
    public static final class CompiledBone {
        /**
         * Per-axis tolerance for merging corners in findOrAddVertex.
         */
        private static final float POSITION_EPSILON = 1.0E-6f;
        /**
         * Bits in a face's fix mask; a set bit makes the matching transformed normal component
         * non-negative.
         */
        private static final int X_FLAT_FIX = 1;
        private static final int Y_FLAT_FIX = 1 << 1;
        private static final int Z_FLAT_FIX = 1 << 2;

        /**
         * Cubes with at least one quad; cubes without quads are dropped at compile.
         */
        public final MeshCube[] cubes;
        public final int faceCount;
        /**
         * Batch arrays are either all null or all present. Positions hold 3 floats per emitted
         * vertex with corners repeated, UVs 2 per vertex, normals 3 per face and masks 1 per face.
         */
        private final float[] batchPositions;
        private final float[] batchUvs;
        private final float[] transformedBatchPositions;
        private final float[] batchNormals;
        private final float[] transformedBatchNormals;
        private final byte[] batchNormalFixMasks;

        private CompiledBone(MeshCube[] cubes,
                int faceCount,
                float[] batchPositions,
                float[] batchUvs,
                float[] batchNormals,
                byte[] batchNormalFixMasks) {
            this.cubes = cubes;
            this.faceCount = faceCount;
            this.batchPositions = batchPositions;
            this.batchUvs = batchUvs;
            // Scratch output arrays exist only when batching is on.
            this.transformedBatchPositions = batchPositions == null ? null : new float[batchPositions.length];
            this.batchNormals = batchNormals;
            this.transformedBatchNormals = batchNormals == null ? null : new float[batchNormals.length];
            this.batchNormalFixMasks = batchNormalFixMasks;
        }

        public static CompiledBone compile(GeoBone bone) {
            List<MeshCube> cubes = new ArrayList<>(bone.getCubes().size());
            int faceCount = 0;
            for (GeoCube cube : bone.getCubes()) {
                MeshCube meshCube = MeshCube.compile(cube);
                if (meshCube != null) {
                    cubes.add(meshCube);
                    faceCount += meshCube.faceCount;
                }
            }
            MeshCube[] compiledCubes = cubes.toArray(MeshCube[]::new);
            // Larger bones get flattened per-vertex arrays so they can be emitted in one pass
            int batchVertexCount = faceCount * 4;
            // The threshold is 128 vertices, which is 32 faces: six full cubes make 36 faces and
            // 144 vertices and are batched, while five make 120 and are not.
            float[] batchPositions = batchVertexCount >= 128 ? new float[batchVertexCount * 3] : null;
            float[] batchUvs = batchPositions == null ? null : new float[batchVertexCount * 2];
            float[] batchNormals = batchPositions == null ? null : new float[faceCount * 3];
            byte[] batchNormalFixMasks = batchPositions == null ? null : new byte[faceCount];
            // Walks cubes and faces in the same order render uses, expanding each face's indexed
            // corners into four consecutive positions with the face's UVs, so batch vertex v
            // belongs to face v / 4.
            if (batchPositions != null) {
                int batchIndex = 0;
                int uvIndex = 0;
                int normalIndex = 0;
                for (MeshCube cube : compiledCubes) {
                    for (int face = 0; face < cube.faceCount; face++) {
                        int indexOffset = face * 4;
                        for (int vertex = 0; vertex < 4; vertex++) {
                            int positionIndex = Byte.toUnsignedInt(cube.faceVertexIndices[indexOffset + vertex]) * 3;
                            batchPositions[batchIndex++] = cube.positions[positionIndex];
                            batchPositions[batchIndex++] = cube.positions[positionIndex + 1];
                            batchPositions[batchIndex++] = cube.positions[positionIndex + 2];
                            int cubeUvIndex = (face * 4 + vertex) * 2;
                            batchUvs[uvIndex++] = cube.uvs[cubeUvIndex];
                            batchUvs[uvIndex++] = cube.uvs[cubeUvIndex + 1];
                        }
                        int cubeNormalIndex = face * 3;
                        batchNormals[normalIndex] = cube.normals[cubeNormalIndex];
                        batchNormals[normalIndex + 1] = cube.normals[cubeNormalIndex + 1];
                        batchNormals[normalIndex + 2] = cube.normals[cubeNormalIndex + 2];
                        // normalIndex / 3 is the running face number across all cubes.
                        batchNormalFixMasks[normalIndex / 3] = cube.normalFixMasks[face];
                        normalIndex += 3;
                    }
                }
            }
            return new CompiledBone(compiledCubes, faceCount, batchPositions, batchUvs, batchNormals,
                    batchNormalFixMasks);
        }

        /**
         * Accessors for code in the same package; they return the internal arrays themselves, so
         * writes through them change the compiled bone.
         */
        boolean hasBatchPositions() {
            return this.batchPositions != null;
        }

        float[] batchPositions() {
            return this.batchPositions;
        }

        float[] batchUvs() {
            return this.batchUvs;
        }

        float[] batchNormals() {
            return this.batchNormals;
        }

        byte[] batchNormalFixMasks() {
            return this.batchNormalFixMasks;
        }

        /**
         * Every face emits four vertices regardless of sharing, so this counts vertices written,
         * not unique corners.
         */
        int emittedVertexCount() {
            return this.faceCount * 4;
        }

        /**
         * Output arrays for transformBatch; overwritten on each call.
         */
        float[] transformedBatchPositions() {
            return this.transformedBatchPositions;
        }

        float[] transformedBatchNormals() {
            return this.transformedBatchNormals;
        }

        /**
         * Emits full vertices with color, UV, overlay, light and a per-face normal, using the
         * batch arrays when present and the per-cube indexed data otherwise.
         */
        public void render(PoseStack poseStack,
                VertexConsumer buffer,
                int packedLight,
                int packedOverlay,
                float red,
                float green,
                float blue,
                float alpha) {
            Matrix4f poseState = poseStack.m_85850_().m_252922_();
            Matrix3f normalState = poseStack.m_85850_().m_252943_();
            if (this.batchPositions != null) {
                float[] positions = this.batchPositions;
                float[] uvs = this.batchUvs;
                float[] normals = this.batchNormals;
                byte[] normalFixMasks = this.batchNormalFixMasks;
                // Matrix entries are read once into locals; JOML names mCR as column C, row R, so
                // m30 to m32 are the translation and each position becomes the pose times (x, y,
                // z, 1).
                float m00 = poseState.m00();
                float m01 = poseState.m01();
                float m02 = poseState.m02();
                float m10 = poseState.m10();
                float m11 = poseState.m11();
                float m12 = poseState.m12();
                float m20 = poseState.m20();
                float m21 = poseState.m21();
                float m22 = poseState.m22();
                float m30 = poseState.m30();
                float m31 = poseState.m31();
                float m32 = poseState.m32();
                float n00 = normalState.m00();
                float n01 = normalState.m01();
                float n02 = normalState.m02();
                float n10 = normalState.m10();
                float n11 = normalState.m11();
                float n12 = normalState.m12();
                float n20 = normalState.m20();
                float n21 = normalState.m21();
                float n22 = normalState.m22();
                int vertexIndex = 0;
                for (int face = 0; face < this.faceCount; face++) {
                    int normalIndex = face * 3;
                    // The face normal is multiplied by the normal matrix, then flagged components
                    // are flipped to non-negative, then the result is normalised.
                    float normalX = n00 * normals[normalIndex] + n10 * normals[normalIndex + 1]
                            + n20 * normals[normalIndex + 2];
                    float normalY = n01 * normals[normalIndex] + n11 * normals[normalIndex + 1]
                            + n21 * normals[normalIndex + 2];
                    float normalZ = n02 * normals[normalIndex] + n12 * normals[normalIndex + 1]
                            + n22 * normals[normalIndex + 2];
                    int normalFixMask = normalFixMasks[face];
                    if (normalX < 0.0F && (normalFixMask & X_FLAT_FIX) != 0) {
                        normalX = -normalX;
                    }
                    if (normalY < 0.0F && (normalFixMask & Y_FLAT_FIX) != 0) {
                        normalY = -normalY;
                    }
                    if (normalZ < 0.0F && (normalFixMask & Z_FLAT_FIX) != 0) {
                        normalZ = -normalZ;
                    }
                    float lengthSquared = normalX * normalX + normalY * normalY + normalZ * normalZ;
                    // Near-zero normals are left unnormalised rather than divided by a tiny
                    // length.
                    if (lengthSquared > 1.0E-12F) {
                        float inverseLength = (float) (1.0 / Math.sqrt(lengthSquared));
                        normalX *= inverseLength;
                        normalY *= inverseLength;
                        normalZ *= inverseLength;
                    }
                    // vertexIndex keeps running across faces, so face f uses batch vertices 4f to
                    // 4f + 3.
                    int lastVertex = vertexIndex + 4;
                    for (; vertexIndex < lastVertex; vertexIndex++) {
                        int positionIndex = vertexIndex * 3;
                        float x = positions[positionIndex];
                        float y = positions[positionIndex + 1];
                        float z = positions[positionIndex + 2];
                        int uvIndex = vertexIndex * 2;
                        buffer.m_5954_(
                                m00 * x + m10 * y + m20 * z + m30,
                                m01 * x + m11 * y + m21 * z + m31,
                                m02 * x + m12 * y + m22 * z + m32,
                                red,
                                green,
                                blue,
                                alpha,
                                uvs[uvIndex],
                                uvs[uvIndex + 1],
                                packedOverlay,
                                packedLight,
                                normalX,
                                normalY,
                                normalZ);
                    }
                }
                return;
            }

            // Unbatched path: each cube transforms its unique corners once and faces look them up
            // by index, so a box's 24 corner references cost 8 transforms.
            for (MeshCube cube : cubes) {
                cube.transformPositions(poseState);
                for (int face = 0; face < cube.faceCount; face++) {
                    // transformNormal writes into the cube's shared fields, which are read
                    // straight away for this face's four vertices.
                    cube.transformNormal(face, normalState);
                    int indexOffset = face * 4;
                    // UVs stay per face corner, 8 floats per face, because a shared corner can
                    // have different UVs on different faces.
                    int uvOffset = face * 8;

                    for (int vertex = 0; vertex < 4; vertex++) {
                        int vertexIndex = Byte.toUnsignedInt(cube.faceVertexIndices[indexOffset + vertex]);
                        int positionIndex = vertexIndex * 3;
                        int uvIndex = uvOffset + vertex * 2;

                        buffer.m_5954_(
                                cube.transformedPositions[positionIndex],
                                cube.transformedPositions[positionIndex + 1],
                                cube.transformedPositions[positionIndex + 2],
                                red,
                                green,
                                blue,
                                alpha,
                                cube.uvs[uvIndex],
                                cube.uvs[uvIndex + 1],
                                packedOverlay,
                                packedLight,
                                cube.transformedNormalX,
                                cube.transformedNormalY,
                                cube.transformedNormalZ);
                    }
                }
            }
        }

        /**
         * Writes only position and color for each face corner, with no UV, light or normal. It
         * reads the untransformed source positions and multiplies them by the pose itself rather
         * than using the scratch arrays.
         */
        void renderOutlineOnly(PoseStack poseStack,
                VertexConsumer buffer,
                float red,
                float green,
                float blue,
                float alpha) {
            Matrix4f poseState = poseStack.m_85850_().m_252922_();
            float m00 = poseState.m00();
            float m01 = poseState.m01();
            float m02 = poseState.m02();
            float m10 = poseState.m10();
            float m11 = poseState.m11();
            float m12 = poseState.m12();
            float m20 = poseState.m20();
            float m21 = poseState.m21();
            float m22 = poseState.m22();
            float m30 = poseState.m30();
            float m31 = poseState.m31();
            float m32 = poseState.m32();
            if (this.batchPositions != null) {
                float[] positions = this.batchPositions;
                int lastVertex = this.faceCount * 4;
                for (int vertexIndex = 0; vertexIndex < lastVertex; vertexIndex++) {
                    int positionIndex = vertexIndex * 3;
                    float x = positions[positionIndex];
                    float y = positions[positionIndex + 1];
                    float z = positions[positionIndex + 2];
                    buffer.m_5483_(
                            m00 * x + m10 * y + m20 * z + m30,
                            m01 * x + m11 * y + m21 * z + m31,
                            m02 * x + m12 * y + m22 * z + m32)
                            .m_85950_(red, green, blue, alpha)
                            .m_5752_();
                }
                return;
            }
            for (MeshCube cube : this.cubes) {
                for (int face = 0; face < cube.faceCount; face++) {
                    int indexOffset = face * 4;
                    for (int vertex = 0; vertex < 4; vertex++) {
                        int positionIndex = Byte.toUnsignedInt(cube.faceVertexIndices[indexOffset + vertex]) * 3;
                        float x = cube.positions[positionIndex];
                        float y = cube.positions[positionIndex + 1];
                        float z = cube.positions[positionIndex + 2];
                        buffer.m_5483_(
                                m00 * x + m10 * y + m20 * z + m30,
                                m01 * x + m11 * y + m21 * z + m31,
                                m02 * x + m12 * y + m22 * z + m32)
                                .m_85950_(red, green, blue, alpha)
                                .m_5752_();
                    }
                }
            }
        }

        /**
         * Fills transformedBatchPositions with the batch positions multiplied by the pose; the
         * result is false in every case.
         */
        boolean transformBatch(Matrix4f poseState, Matrix3f normalState) {
            float m00 = poseState.m00();
            float m01 = poseState.m01();
            float m02 = poseState.m02();
            float m10 = poseState.m10();
            float m11 = poseState.m11();
            float m12 = poseState.m12();
            float m20 = poseState.m20();
            float m21 = poseState.m21();
            float m22 = poseState.m22();
            float m30 = poseState.m30();
            float m31 = poseState.m31();
            float m32 = poseState.m32();
            for (int positionIndex = 0; positionIndex < this.batchPositions.length; positionIndex += 3) {
                float x = this.batchPositions[positionIndex];
                float y = this.batchPositions[positionIndex + 1];
                float z = this.batchPositions[positionIndex + 2];
                this.transformedBatchPositions[positionIndex] = m00 * x + m10 * y + m20 * z + m30;
                this.transformedBatchPositions[positionIndex + 1] = m01 * x + m11 * y + m21 * z + m31;
                this.transformedBatchPositions[positionIndex + 2] = m02 * x + m12 * y + m22 * z + m32;
            }
            return false;
        }

        /**
         * One cube compiled into unique corner positions with the cube's own pivot rotation baked
         * in, plus per-face-corner indices and UVs and per-face normals; the transformed fields
         * are scratch output reused on every call.
         */
        public static final class MeshCube {
            final float[] positions;
            public final float[] transformedPositions;
            public final byte[] faceVertexIndices;
            public final float[] uvs;
            final float[] normals;
            final byte[] normalFixMasks;
            public final int vertexCount;
            public final int faceCount;
            /**
             * Written by transformNormal and valid only for the face most recently transformed.
             */
            public float transformedNormalX;
            public float transformedNormalY;
            public float transformedNormalZ;

            private MeshCube(float[] positions,
                    byte[] faceVertexIndices,
                    float[] uvs,
                    float[] normals,
                    byte[] normalFixMasks,
                    int vertexCount,
                    int faceCount) {
                this.positions = positions;
                this.transformedPositions = new float[positions.length];
                this.faceVertexIndices = faceVertexIndices;
                this.uvs = uvs;
                this.normals = normals;
                this.normalFixMasks = normalFixMasks;
                this.vertexCount = vertexCount;
                this.faceCount = faceCount;
            }

            /**
             * Returns null for a cube whose quads are all null, so CompiledBone leaves it out.
             */
            static MeshCube compile(GeoCube cube) {
                int faceCount = 0;
                for (GeoQuad quad : cube.quads()) {
                    if (quad != null) {
                        faceCount++;
                    }
                }
                if (faceCount == 0) {
                    return null;
                }

                // cubePose and cubeNormal rotate about the cube's pivot; applying them here means
                // render only needs the bone matrix.
                Matrix4f cubePose = cubePose(cube);
                Matrix3f cubeNormal = cubeNormal(cube);
                byte normalFixMask = normalFixMask(cube);
                // Sized for the worst case of four unique corners per face and trimmed to
                // vertexCount at the end.
                float[] positions = new float[faceCount * 4 * 3];
                byte[] faceVertexIndices = new byte[faceCount * 4];
                float[] uvs = new float[faceCount * 4 * 2];
                float[] normals = new float[faceCount * 3];
                byte[] normalFixMasks = new byte[faceCount];
                int vertexCount = 0;
                int faceIndex = 0;

                for (GeoQuad quad : cube.quads()) {
                    if (quad == null) {
                        continue;
                    }

                    float normalX = quad.normal().x();
                    float normalY = quad.normal().y();
                    float normalZ = quad.normal().z();
                    int normalIndex = faceIndex * 3;
                    // The quad normal is rotated by the cube rotation and stored per face, not per
                    // vertex.
                    normals[normalIndex] = cubeNormal.m00() * normalX + cubeNormal.m10() * normalY
                            + cubeNormal.m20() * normalZ;
                    normals[normalIndex + 1] = cubeNormal.m01() * normalX + cubeNormal.m11() * normalY
                            + cubeNormal.m21() * normalZ;
                    normals[normalIndex + 2] = cubeNormal.m02() * normalX + cubeNormal.m12() * normalY
                            + cubeNormal.m22() * normalZ;
                    normalFixMasks[faceIndex] = normalFixMask;

                    int uvOffset = faceIndex * 8;
                    int indexOffset = faceIndex * 4;
                    for (int vertexIndex = 0; vertexIndex < 4; vertexIndex++) {
                        GeoVertex vertex = quad.vertices()[vertexIndex];
                        float x = vertex.position().x();
                        float y = vertex.position().y();
                        float z = vertex.position().z();
                        float transformedX = cubePose.m00() * x + cubePose.m10() * y + cubePose.m20() * z
                                + cubePose.m30();
                        float transformedY = cubePose.m01() * x + cubePose.m11() * y + cubePose.m21() * z
                                + cubePose.m31();
                        float transformedZ = cubePose.m02() * x + cubePose.m12() * y + cubePose.m22() * z
                                + cubePose.m32();
                        // Shared corners are stored once and referenced by index
                        int uniqueIndex = findOrAddVertex(
                                positions,
                                vertexCount,
                                transformedX,
                                transformedY,
                                transformedZ);
                        // findOrAddVertex returns vertexCount only when it appended a new corner,
                        // so the count advances exactly then.
                        if (uniqueIndex == vertexCount) {
                            vertexCount++;
                        }
                        // Indices are stored as bytes and read back with toUnsignedInt, which
                        // allows up to 256 unique corners per cube.
                        faceVertexIndices[indexOffset + vertexIndex] = (byte) uniqueIndex;
                        uvs[uvOffset + vertexIndex * 2] = vertex.texU();
                        uvs[uvOffset + vertexIndex * 2 + 1] = vertex.texV();
                    }
                    faceIndex++;
                }

                // A closed six-face box ends with 8 unique corners, so positions shrink from 72 to
                // 24 floats.
                return new MeshCube(
                        Arrays.copyOf(positions, vertexCount * 3),
                        faceVertexIndices,
                        uvs,
                        normals,
                        normalFixMasks,
                        vertexCount,
                        faceCount);
            }

            public void transformPositions(Matrix4f poseState) {
                float m00 = poseState.m00();
                float m01 = poseState.m01();
                float m02 = poseState.m02();
                float m10 = poseState.m10();
                float m11 = poseState.m11();
                float m12 = poseState.m12();
                float m20 = poseState.m20();
                float m21 = poseState.m21();
                float m22 = poseState.m22();
                float m30 = poseState.m30();
                float m31 = poseState.m31();
                float m32 = poseState.m32();

                // Only unique corners are transformed; faces reach them through faceVertexIndices.
                for (int vertex = 0; vertex < this.vertexCount; vertex++) {
                    int positionIndex = vertex * 3;
                    float x = this.positions[positionIndex];
                    float y = this.positions[positionIndex + 1];
                    float z = this.positions[positionIndex + 2];
                    this.transformedPositions[positionIndex] = m00 * x + m10 * y + m20 * z + m30;
                    this.transformedPositions[positionIndex + 1] = m01 * x + m11 * y + m21 * z + m31;
                    this.transformedPositions[positionIndex + 2] = m02 * x + m12 * y + m22 * z + m32;
                }
            }

            /**
             * Same flip-then-normalise steps as the batched path in render, applied to one face.
             */
            public void transformNormal(int face, Matrix3f normalState) {
                int normalIndex = face * 3;
                float x = this.normals[normalIndex];
                float y = this.normals[normalIndex + 1];
                float z = this.normals[normalIndex + 2];
                float transformedX = normalState.m00() * x + normalState.m10() * y + normalState.m20() * z;
                float transformedY = normalState.m01() * x + normalState.m11() * y + normalState.m21() * z;
                float transformedZ = normalState.m02() * x + normalState.m12() * y + normalState.m22() * z;

                byte mask = this.normalFixMasks[face];
                if (transformedX < 0.0F && (mask & X_FLAT_FIX) != 0) {
                    transformedX = -transformedX;
                }
                if (transformedY < 0.0F && (mask & Y_FLAT_FIX) != 0) {
                    transformedY = -transformedY;
                }
                if (transformedZ < 0.0F && (mask & Z_FLAT_FIX) != 0) {
                    transformedZ = -transformedZ;
                }

                float lengthSquared = transformedX * transformedX
                        + transformedY * transformedY
                        + transformedZ * transformedZ;
                if (lengthSquared > 1.0E-12F) {
                    float invLength = (float) (1.0D / Math.sqrt(lengthSquared));
                    transformedX *= invLength;
                    transformedY *= invLength;
                    transformedZ *= invLength;
                }

                this.transformedNormalX = transformedX;
                this.transformedNormalY = transformedY;
                this.transformedNormalZ = transformedZ;
            }

            /**
             * Linear search with a per-axis tolerance; on a miss the corner is written at slot
             * vertexCount, which the caller then counts. The array needs room for one more corner,
             * which the worst-case sizing in compile provides.
             */
            private static int findOrAddVertex(float[] positions,
                    int vertexCount,
                    float x,
                    float y,
                    float z) {
                for (int vertex = 0; vertex < vertexCount; vertex++) {
                    int positionIndex = vertex * 3;
                    if (Math.abs(positions[positionIndex] - x) <= POSITION_EPSILON
                            && Math.abs(positions[positionIndex + 1] - y) <= POSITION_EPSILON
                            && Math.abs(positions[positionIndex + 2] - z) <= POSITION_EPSILON) {
                        return vertex;
                    }
                }
                int positionIndex = vertexCount * 3;
                positions[positionIndex] = x;
                positions[positionIndex + 1] = y;
                positions[positionIndex + 2] = z;
                return vertexCount;
            }

            /**
             * Translates to the pivot in sixteenths, applies rotateZ, rotateY and rotateX with the
             * rotation components shown, then translates back.
             */
            private static Matrix4f cubePose(GeoCube cube) {
                return new Matrix4f()
                        .translate((float) cube.pivot().m_7096_() / 16.0F,
                                (float) cube.pivot().m_7098_() / 16.0F,
                                (float) cube.pivot().m_7094_() / 16.0F)
                        .rotateZ((float) cube.rotation().m_7094_())
                        .rotateY((float) cube.rotation().m_7098_())
                        .rotateX((float) cube.rotation().m_7096_())
                        .translate((float) -cube.pivot().m_7096_() / 16.0F,
                                (float) -cube.pivot().m_7098_() / 16.0F,
                                (float) -cube.pivot().m_7094_() / 16.0F);
            }

            /**
             * Same rotations without translation, for normals.
             */
            private static Matrix3f cubeNormal(GeoCube cube) {
                return new Matrix3f()
                        .rotateZ((float) cube.rotation().m_7094_())
                        .rotateY((float) cube.rotation().m_7098_())
                        .rotateX((float) cube.rotation().m_7096_());
            }

            // Flat cubes get the normal component along their collapsed side forced positive
            private static byte normalFixMask(GeoCube cube) {
                // Each bit is set when either of its two paired size components is zero: X with
                // m_7098_ or m_7094_, Y with m_7096_ or m_7094_, Z with m_7096_ or m_7098_.
                // Example: only m_7098_ zero gives X and Z, mask 5; two zero components give 7;
                // none gives 0.
                byte mask = 0;
                if (cube.size().m_7098_() == 0.0D || cube.size().m_7094_() == 0.0D) {
                    mask |= X_FLAT_FIX;
                }
                if (cube.size().m_7096_() == 0.0D || cube.size().m_7094_() == 0.0D) {
                    mask |= Y_FLAT_FIX;
                }
                if (cube.size().m_7096_() == 0.0D || cube.size().m_7098_() == 0.0D) {
                    mask |= Z_FLAT_FIX;
                }
                return mask;
            }
        }
    }
}
