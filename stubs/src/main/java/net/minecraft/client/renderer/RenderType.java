// Stand-in for Minecraft's RenderType.
package net.minecraft.client.renderer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.resources.ResourceLocation;

public abstract class RenderType extends RenderStateShard {
    private static final Map<String, RenderType> CACHE = new ConcurrentHashMap<>();
    private final VertexFormat format;
    private final VertexFormat.Mode mode;
    private final int bufferSize;

    /**
     * The crumbling and sort-on-upload flags are dropped here, while the game keeps both.
     */
    public RenderType(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize,
            boolean affectsCrumbling, boolean sortOnUpload, Runnable setupState, Runnable clearState) {
        super(name, setupState, clearState);
        this.format = format;
        this.mode = mode;
        this.bufferSize = bufferSize;
    }

    private static RenderType named(String name, ResourceLocation texture, VertexFormat format,
            VertexFormat.Mode mode, boolean outline) {
        String key = texture == null ? name : name + "[" + texture + "]";
        return CACHE.computeIfAbsent(key, k -> new Named(k, format, mode, outline));
    }

    private static RenderType block(String name) {
        return named(name, null, DefaultVertexFormat.f_85811_, VertexFormat.Mode.QUADS, false);
    }

    private static RenderType entity(String name, ResourceLocation texture) {
        return named(name, texture, DefaultVertexFormat.f_85812_, VertexFormat.Mode.QUADS, false);
    }

    public static RenderType m_110451_() { return block("solid"); }

    public static RenderType m_110457_() { return block("cutout_mipped"); }

    public static RenderType m_110463_() { return block("cutout"); }

    public static RenderType m_110466_() { return block("translucent"); }

    public static RenderType m_110446_(ResourceLocation texture) { return entity("entity_solid", texture); }

    public static RenderType m_110452_(ResourceLocation texture) { return entity("entity_cutout", texture); }

    public static RenderType m_110443_(ResourceLocation texture, boolean outline) {
        return entity(outline ? "entity_cutout_no_cull" : "entity_cutout_no_cull_no_outline", texture);
    }

    public static RenderType m_110458_(ResourceLocation texture) { return m_110443_(texture, true); }

    public static RenderType m_110454_(ResourceLocation texture, boolean outline) {
        return entity(outline ? "entity_translucent" : "entity_translucent_no_outline", texture);
    }

    public static RenderType m_110473_(ResourceLocation texture) { return m_110454_(texture, true); }

    public static RenderType m_110470_(ResourceLocation texture) { return entity("entity_translucent_cull", texture); }

    public static RenderType m_110488_(ResourceLocation texture) { return entity("eyes", texture); }

    public static RenderType m_110502_() {
        return named("lightning", null, DefaultVertexFormat.f_85815_, VertexFormat.Mode.QUADS, false);
    }

    public VertexFormat m_110508_() { return format; }

    public VertexFormat.Mode m_173186_() { return mode; }

    public int m_110507_() { return bufferSize; }

    public boolean m_5492_() { return false; }

    private static final class Named extends RenderType {
        private final boolean isOutline;

        Named(String name, VertexFormat format, VertexFormat.Mode mode, boolean isOutline) {
            // Every type gets buffer size 256 and empty setup and clear actions, so binding one
            // changes no render state; the game sizes buffers per type and its actions set
            // textures, blending and the like.
            super(name, format, mode, 256, false, false, () -> { }, () -> { });
            this.isOutline = isOutline;
        }

        @Override
        public boolean m_5492_() { return isOutline; }
    }
}
