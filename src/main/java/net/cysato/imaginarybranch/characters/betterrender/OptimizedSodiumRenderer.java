/*
 * Writes a compiled bone's quads straight into a Sodium-family vertex writer as raw 36-byte entity
 * vertices, bypassing per-vertex VertexConsumer calls. Vertices are transformed on the CPU by the
 * current pose and normal matrices and written into one shared native scratch buffer. That buffer
 * is pushed to the writer whenever 4096 vertices accumulate, and once more at the end. Bones with
 * precomputed batch arrays that fit in one batch take writeBatchedVertices, and the rest go
 * through the per-cube loop. The scratch buffer is static and reused, so each call must finish
 * before another starts.
 */
package net.cysato.imaginarybranch.characters.betterrender;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.nio.ByteBuffer;

import me.jellysquid.mods.sodium.client.render.vertex.VertexConsumerUtils;

import net.caffeinemc.mods.sodium.api.vertex.buffer.VertexBufferWriter;
import net.caffeinemc.mods.sodium.api.vertex.format.common.ModelVertex;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.lwjgl.system.MemoryStack;
import org.lwjgl.system.MemoryUtil;

/** Writes compiled bones into Sodium/Embeddium's entity model vertex format. */
public final class OptimizedSodiumRenderer {
    /**
     * Flush threshold; it is a multiple of four, so a quad is never split across two pushes.
     */
    private static final int MAX_BATCH_VERTICES = 4096;
    /**
     * 36 bytes per vertex times 4096 gives 147456 bytes of native memory, allocated once and held
     * by the class.
     */
    private static final ByteBuffer SCRATCH_BUFFER =
            MemoryUtil.memAlloc(36 * MAX_BATCH_VERTICES);
    /**
     * Raw address of the scratch buffer, the start of every batch.
     */
    private static final long SCRATCH_ADDRESS = MemoryUtil.memAddress(SCRATCH_BUFFER);

    private OptimizedSodiumRenderer() {
    }

    /**
     * Callers hold the result as Object; a null result makes renderCompiledBone return false.
     */
    static VertexBufferWriter acquireWriter(final VertexConsumer buffer) {
        return VertexConsumerUtils.convertOrLog(buffer);
    }

    static boolean renderCompiledBone(final OptimizedGeoRenderer.CompiledBone compiledBone,
            final PoseStack poseStack, final Object writerObj, final int packedLight,
            final int packedOverlay, final int color) {
        final VertexBufferWriter writer = (VertexBufferWriter) writerObj;
        if (writer == null) {
            return false;
        }

        // Top of the pose stack: the 4x4 position matrix and the 3x3 normal matrix.
        final Matrix4f poseState = poseStack.m_85850_().m_252922_();
        final Matrix3f normalState = poseStack.m_85850_().m_252943_();
        final int emittedVertexCount = compiledBone.emittedVertexCount();

        // Fast path: the whole bone fits in one batch and has flat precomputed arrays, so
        // transforms happen inline while writing.
        if (emittedVertexCount <= MAX_BATCH_VERTICES && compiledBone.hasBatchPositions()) {
            writeBatchedVertices(compiledBone, writer, poseState, normalState, color,
                    packedOverlay, packedLight);
            return true;
        }

        // Otherwise the bone may transform its batch arrays itself; when transformBatch returns
        // false, normals are transformed per face below, while positions still come from the batch
        // array.
        final boolean nativeBatch = compiledBone.hasBatchPositions()
                && compiledBone.transformBatch(poseState, normalState);
        // Batch positions are read in sequence, one xyz triple per emitted vertex, not through the
        // cube's vertex indices.
        final float[] batchPositions = compiledBone.hasBatchPositions()
                ? compiledBone.transformedBatchPositions() : null;
        long ptr = SCRATCH_ADDRESS;
        int batchVertices = 0;
        int batchPositionIndex = 0;
        int batchNormalIndex = 0;

        for (final OptimizedGeoRenderer.CompiledBone.MeshCube cube : compiledBone.cubes) {
            // Without batch positions each cube transforms its shared corner positions once, and
            // its faces index into them.
            if (batchPositions == null) {
                cube.transformPositions(poseState);
            }
            for (int face = 0; face < cube.faceCount; face++) {
                if (!nativeBatch) {
                    cube.transformNormal(face, normalState);
                }

                final float normalX = nativeBatch
                        ? compiledBone.transformedBatchNormals()[batchNormalIndex]
                        : cube.transformedNormalX;
                final float normalY = nativeBatch
                        ? compiledBone.transformedBatchNormals()[batchNormalIndex + 1]
                        : cube.transformedNormalY;
                final float normalZ = nativeBatch
                        ? compiledBone.transformedBatchNormals()[batchNormalIndex + 2]
                        : cube.transformedNormalZ;
                // Each face's normal is packed once and shared by its four vertices.
                final int packedNormal = packNormal(normalX, normalY, normalZ);

                final int indexOffset = face * 4;
                // UVs are stored per face vertex: 8 floats per face, 2 per vertex.
                final int uvOffset = face * 8;
                for (int vertex = 0; vertex < 4; vertex++) {
                    final int vertexIndex = Byte.toUnsignedInt(
                            cube.faceVertexIndices[indexOffset + vertex]);
                    final int positionIndex = vertexIndex * 3;
                    final int uvIndex = uvOffset + vertex * 2;
                    final float x;
                    final float y;
                    final float z;
                    if (batchPositions != null) {
                        x = batchPositions[batchPositionIndex++];
                        y = batchPositions[batchPositionIndex++];
                        z = batchPositions[batchPositionIndex++];
                    } else {
                        x = cube.transformedPositions[positionIndex];
                        y = cube.transformedPositions[positionIndex + 1];
                        z = cube.transformedPositions[positionIndex + 2];
                    }

                    // Writes position, colour, UV, overlay, light and packed normal into the
                    // 36-byte slot at ptr.
                    ModelVertex.write(ptr, x, y, z, color, cube.uvs[uvIndex],
                            cube.uvs[uvIndex + 1], packedOverlay, packedLight, packedNormal);
                    ptr += 36L;
                    // A full scratch buffer is pushed and writing restarts at its start.
                    if (++batchVertices == MAX_BATCH_VERTICES) {
                        flush(writer, batchVertices);
                        ptr = SCRATCH_ADDRESS;
                        batchVertices = 0;
                    }
                }
                // Batch normals advance three floats per face whether or not they were read.
                batchNormalIndex += 3;
            }
        }
        // Pushes the remaining partial batch.
        if (batchVertices > 0) {
            flush(writer, batchVertices);
        }
        return true;
    }

    /**
     * Only called when the bone's emitted vertices fit in one batch; positions and UVs are indexed
     * per emitted vertex, normals and fix masks per face.
     */
    private static void writeBatchedVertices(final OptimizedGeoRenderer.CompiledBone compiledBone,
            final VertexBufferWriter writer, final Matrix4f poseState,
            final Matrix3f normalState, final int color, final int packedOverlay,
            final int packedLight) {
        final float[] positions = compiledBone.batchPositions();
        final float[] uvs = compiledBone.batchUvs();
        final float[] normals = compiledBone.batchNormals();
        final byte[] normalFixMasks = compiledBone.batchNormalFixMasks();
        // Matrix elements are copied to locals once, outside the loops; in JOML mXY is column X,
        // row Y, so the sums below compute matrix times vector, with m30 to m32 as translation.
        final float m00 = poseState.m00(); final float m01 = poseState.m01();
        final float m02 = poseState.m02();
        final float m10 = poseState.m10(); final float m11 = poseState.m11();
        final float m12 = poseState.m12();
        final float m20 = poseState.m20(); final float m21 = poseState.m21();
        final float m22 = poseState.m22();
        final float m30 = poseState.m30(); final float m31 = poseState.m31();
        final float m32 = poseState.m32();
        final float n00 = normalState.m00(); final float n01 = normalState.m01();
        final float n02 = normalState.m02();
        final float n10 = normalState.m10(); final float n11 = normalState.m11();
        final float n12 = normalState.m12();
        final float n20 = normalState.m20(); final float n21 = normalState.m21();
        final float n22 = normalState.m22();
        final int faceCount = compiledBone.faceCount;

        long ptr = SCRATCH_ADDRESS;
        int vertexIndex = 0;
        int writtenVertices = 0;
        for (int face = 0; face < faceCount; face++) {
            // Keeps writes inside the scratch buffer; checking per face works because 4096 is a
            // multiple of four.
            if (writtenVertices == MAX_BATCH_VERTICES) {
                flush(writer, writtenVertices);
                writtenVertices = 0;
                ptr = SCRATCH_ADDRESS;
            }
            final int normalIndex = face * 3;
            // Transforms the stored face normal by the normal matrix.
            float normalX = n00 * normals[normalIndex] + n10 * normals[normalIndex + 1]
                    + n20 * normals[normalIndex + 2];
            float normalY = n01 * normals[normalIndex] + n11 * normals[normalIndex + 1]
                    + n21 * normals[normalIndex + 2];
            float normalZ = n02 * normals[normalIndex] + n12 * normals[normalIndex + 1]
                    + n22 * normals[normalIndex + 2];

            // Bits 1, 2 and 4 force the x, y and z components to be non-negative; mask 2 turns
            // (0.6, -0.8, 0) into (0.6, 0.8, 0).
            final int normalFixMask = normalFixMasks[face];
            if (normalX < 0f && (normalFixMask & 1) != 0) {
                normalX = -normalX;
            }
            if (normalY < 0f && (normalFixMask & 2) != 0) {
                normalY = -normalY;
            }
            if (normalZ < 0f && (normalFixMask & 4) != 0) {
                normalZ = -normalZ;
            }
            final float lengthSquared = normalX * normalX + normalY * normalY
                    + normalZ * normalZ;
            // Near-zero normals are left unscaled to avoid dividing by zero.
            if (lengthSquared > 1.0e-12f) {
                final float inverseLength = (float) (1.0 / Math.sqrt(lengthSquared));
                normalX *= inverseLength;
                normalY *= inverseLength;
                normalZ *= inverseLength;
            }
            // Same packing as packNormal, written inline.
            final int packedNormal = ((int) (normalZ * 127f) & 0xFF) << 16
                    | ((int) (normalY * 127f) & 0xFF) << 8
                    | ((int) (normalX * 127f) & 0xFF);

            // Four vertices per face; vertexIndex carries over from one face to the next.
            for (int end = vertexIndex + 4; vertexIndex < end; vertexIndex++) {
                final int positionIndex = vertexIndex * 3;
                final float x = positions[positionIndex];
                final float y = positions[positionIndex + 1];
                final float z = positions[positionIndex + 2];
                // Byte layout: position floats at 0, 4 and 8, colour at 12, UV at 16 and 20,
                // overlay at 24, light at 28, normal at 32.
                MemoryUtil.memPutFloat(ptr, m00 * x + m10 * y + m20 * z + m30);
                MemoryUtil.memPutFloat(ptr + 4, m01 * x + m11 * y + m21 * z + m31);
                MemoryUtil.memPutFloat(ptr + 8, m02 * x + m12 * y + m22 * z + m32);
                MemoryUtil.memPutInt(ptr + 12, color);
                final int uvIndex = vertexIndex * 2;
                MemoryUtil.memPutFloat(ptr + 16, uvs[uvIndex]);
                MemoryUtil.memPutFloat(ptr + 20, uvs[uvIndex + 1]);
                MemoryUtil.memPutInt(ptr + 24, packedOverlay);
                MemoryUtil.memPutInt(ptr + 28, packedLight);
                MemoryUtil.memPutInt(ptr + 32, packedNormal);
                ptr += 36L;
                writtenVertices++;
            }
        }
        if (writtenVertices > 0) {
            flush(writer, writtenVertices);
        }
    }

    /**
     * Each component is scaled by 127, truncated toward zero and kept as a signed byte. x sits in
     * the low byte and z in bits 16 to 23, with the top byte zero. For (0, -1, 0), y becomes -127
     * = 0x81, so the result is 0x8100.
     */
    private static int packNormal(final float x, final float y, final float z) {
        final int normX = (int) (x * 127f) & 0xFF;
        final int normY = (int) (y * 127f) & 0xFF;
        final int normZ = (int) (z * 127f) & 0xFF;
        return normZ << 16 | normY << 8 | normX;
    }

    private static void flush(final VertexBufferWriter writer, final int vertexCount) {
        // The writer reads vertexCount vertices from the scratch address and gets a MemoryStack
        // frame for temporary allocations, released when the try block ends.
        try (final MemoryStack stack = MemoryStack.stackPush()) {
            writer.push(stack, SCRATCH_ADDRESS, vertexCount, ModelVertex.FORMAT);
        }
    }
}
