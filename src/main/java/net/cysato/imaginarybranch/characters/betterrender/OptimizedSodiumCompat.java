/*
 * Routes every call into OptimizedSodiumRenderer so that Sodium-family classes load only when one
 * of those mods is present. After any LinkageError it turns the path off for the rest of the
 * session. acquireWriter returns an opaque writer that callers pass back to renderCompiledBone. A
 * null writer or a false result means the bone was not written and must be rendered another way.
 */
package net.cysato.imaginarybranch.characters.betterrender;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraftforge.fml.ModList;

/** Runtime bridge that keeps optional Sodium classes out of normal renderer classes. */
public final class OptimizedSodiumCompat {
    /**
     * Null until the first check; the mod list is then queried once and the answer reused.
     */
    private static Boolean sodiumInstalled;
    /**
     * Cleared on the first LinkageError and never set again.
     */
    private static boolean sodiumUsable = true;

    private OptimizedSodiumCompat() {
    }

    public static boolean isUsable() {
        return sodiumUsable && isSodiumInstalled();
    }

    public static Object acquireWriter(final VertexConsumer buffer) {
        if (!isUsable()) {
            return null;
        }
        try {
            return OptimizedSodiumRenderer.acquireWriter(buffer);
        } catch (final LinkageError error) {
            sodiumUsable = false;
            return null;
        }
    }

    public static boolean renderCompiledBone(final OptimizedGeoRenderer.CompiledBone compiledBone,
            final PoseStack poseStack, final Object writer, final int packedLight,
            final int packedOverlay, final int color) {
        if (writer == null || !sodiumUsable) {
            return false;
        }
        try {
            return OptimizedSodiumRenderer.renderCompiledBone(compiledBone, poseStack, writer,
                    packedLight, packedOverlay, color);
        } catch (final LinkageError error) {
            sodiumUsable = false;
            return false;
        }
    }

    private static boolean isSodiumInstalled() {
        if (sodiumInstalled == null) {
            final ModList modList = ModList.get();
            sodiumInstalled = modList.isLoaded("embeddium")
                    || modList.isLoaded("sodium")
                    || modList.isLoaded("rubidium");
        }
        return sodiumInstalled;
    }
}
