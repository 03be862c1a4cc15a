/*
 * Immutable holder for one external character's render setup: its ID, the key used in resource
 * paths, the three asset files found on disk, the animation-name mapping, and the scale and offset
 * used when drawing. It does not override equals, so two instances are equal only when they are
 * the same object.
 */
package net.cysato.imaginarybranch.IB_Outer.renderer;

import java.nio.file.Path;
import java.util.Collections;
import java.util.Map;

/**
 * 外部角色渲染定义。
 *
 * <p>由 {@code ib_character/<character_id>/renderer/} 目录动态生成，
 * 保存该角色渲染资源文件的路径、动画映射与缩放/位移参数。
 */
public final class IBOuterRenderDefinition {

    private final String id;
    /** 用于构造资源路径的安全 key（小写、合法 ResourceLocation 字符）。 */
    private final String resourceKey;

    private final Path modelFile;
    private final Path animationFile;
    private final Path textureFile;

    private final Map<String, String> animMapping;
    private final float bodyScale;
    /**
     * Translation applied after scaling and rotation when rendering, in the units of the pose
     * stack at that point.
     */
    private final double tx;
    private final double ty;
    private final double tz;

    public IBOuterRenderDefinition(String id, String resourceKey,
                                   Path modelFile, Path animationFile, Path textureFile,
                                   Map<String, String> animMapping,
                                   float bodyScale,
                                   double tx, double ty, double tz) {
        this.id = id;
        this.resourceKey = resourceKey;
        this.modelFile = modelFile;
        this.animationFile = animationFile;
        this.textureFile = textureFile;
        // A null mapping becomes an empty map, so animMapping never returns null.
        this.animMapping = animMapping == null ? Collections.emptyMap() : animMapping;
        this.bodyScale = bodyScale;
        this.tx = tx;
        this.ty = ty;
        this.tz = tz;
    }

    public String id() { return id; }
    public String resourceKey() { return resourceKey; }
    public Path modelFile() { return modelFile; }
    public Path animationFile() { return animationFile; }
    public Path textureFile() { return textureFile; }
    public Map<String, String> animMapping() { return animMapping; }
    public float bodyScale() { return bodyScale; }
    public double tx() { return tx; }
    public double ty() { return ty; }
    public double tz() { return tz; }

    /**
     * Only the ID and the three files are checked; the resource key and the mapping are not, so an
     * empty mapping still counts as valid.
     */
    public boolean isValid() {
        return id != null && !id.isEmpty()
                && modelFile != null && animationFile != null && textureFile != null;
    }
}
