// Stand-in for Minecraft's MultiBufferSource.
package net.minecraft.client.renderer;

import java.util.HashMap;
import java.util.Map;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.VertexConsumer;

@FunctionalInterface
public interface MultiBufferSource {
    static BufferSource m_109898_(BufferBuilder builder) {
        return m_109900_(new HashMap<>(), builder);
    }

    static BufferSource m_109900_(Map<RenderType, BufferBuilder> fixedBuffers, BufferBuilder builder) {
        return new BufferSource(builder, fixedBuffers);
    }

    VertexConsumer m_6299_(RenderType renderType);

    class BufferSource implements MultiBufferSource {
        protected final Map<RenderType, BufferBuilder> f_109905_;
        protected final Map<RenderType, BufferBuilder> active = new HashMap<>();
        protected RenderType f_109906_;

        /**
         * The shared builder is ignored, and each type without a fixed buffer gets a new builder,
         * where the game reuses the shared one and ends the last batch when the type changes.
         */
        protected BufferSource(BufferBuilder builder, Map<RenderType, BufferBuilder> fixedBuffers) {
            this.f_109905_ = fixedBuffers;
        }

        @Override
        public VertexConsumer m_6299_(RenderType renderType) {
            BufferBuilder builder = active.computeIfAbsent(renderType, type -> {
                BufferBuilder b = f_109905_.getOrDefault(type, new BufferBuilder(type.m_110507_()));
                if (!b.m_85732_()) b.m_166779_(type.m_173186_(), type.m_110508_());
                return b;
            });
            f_109906_ = renderType;
            return builder;
        }

        public void m_173043_() {
            if (f_109906_ != null) m_109912_(f_109906_);
            f_109906_ = null;
        }

        public void endLastBatch() { m_173043_(); }

        public void m_109911_() {
            for (RenderType type : active.keySet().toArray(new RenderType[0])) {
                m_109912_(type);
            }
        }

        public void m_109912_(RenderType renderType) {
            BufferBuilder builder = active.remove(renderType);
            if (builder != null && builder.m_85732_()) {
                renderType.m_110185_();
                builder.m_231175_().m_231200_();
                renderType.m_110188_();
            }
            if (renderType == f_109906_) f_109906_ = null;
        }
    }
}
