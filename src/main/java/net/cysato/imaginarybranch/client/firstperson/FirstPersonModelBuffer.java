/*
 * Captures vertices drawn into it, grouped by render type, and later writes them into another
 * buffer source while dropping groups whose vertices all have z greater than -disablingDepth. Each
 * type gets one CapturedConsumer that snapshots its current attributes into an immutable Vertex
 * whenever m_5752_ ends a vertex. replay forwards the kept vertices through Vertex.write, in the
 * order the types were first requested, and then empties the buffer.
 */
package net.cysato.imaginarybranch.client.firstperson;

import com.mojang.blaze3d.vertex.DefaultedVertexConsumer;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;

public final class FirstPersonModelBuffer implements MultiBufferSource {
	private final Map<RenderType, CapturedConsumer> buffers = new LinkedHashMap<>();

	@Override
	public VertexConsumer m_6299_(RenderType renderType) {
		// The same render type always returns the same consumer, so all of that type's vertices
		// build up in one list.
		return this.buffers.computeIfAbsent(renderType, CapturedConsumer::new);
	}

	public void replay(MultiBufferSource destination, float disablingDepth) {
		this.buffers.forEach((type, consumer) ->
			consumer.replay(destination.m_6299_(type), disablingDepth));
		// Clearing discards every consumer, so the next capture starts empty.
		this.buffers.clear();
	}

	static final class CapturedConsumer extends DefaultedVertexConsumer {
		private final RenderType renderType;
		private final List<Vertex> vertices = new ArrayList<>();

		private double x;
		private double y;
		private double z;
		/**
		 * White and opaque by default; these fields reach a vertex only while hasColor is true.
		 */
		private int red = 255;
		private int green = 255;
		private int blue = 255;
		private int alpha = 255;
		private float u;
		private float v;
		private int overlayU;
		private int overlayV;
		private int lightU;
		private int lightV;
		private float normalX;
		/**
		 * The other attributes carry over into the next vertex unless they are set again; the
		 * normal starts as (0, 1, 0).
		 */
		private float normalY = 1.0F;
		private float normalZ;
		private boolean hasColor;

		private CapturedConsumer(RenderType renderType) {
			this.renderType = renderType;
		}

		@Override
		public VertexConsumer m_5483_(double x, double y, double z) {
			this.x = x;
			this.y = y;
			this.z = z;
			return this;
		}

		@Override
		public VertexConsumer m_6122_(int red, int green, int blue, int alpha) {
			this.red = red;
			this.green = green;
			this.blue = blue;
			this.alpha = alpha;
			this.hasColor = true;
			return this;
		}

		@Override
		public VertexConsumer m_7421_(float u, float v) {
			this.u = u;
			this.v = v;
			return this;
		}

		@Override
		public VertexConsumer m_7122_(int u, int v) {
			this.overlayU = u;
			this.overlayV = v;
			return this;
		}

		@Override
		public VertexConsumer m_7120_(int u, int v) {
			this.lightU = u;
			this.lightV = v;
			return this;
		}

		@Override
		public VertexConsumer m_5601_(float x, float y, float z) {
			this.normalX = x;
			this.normalY = y;
			this.normalZ = z;
			return this;
		}

		@Override
		public void m_5752_() {
			// Color precedence per vertex: an explicit m_6122_ color, else the default stored by
			// m_7404_ while it is enabled, else 255. hasColor is then reset, so an explicit color
			// never leaks into the next vertex.
			int vertexRed = this.hasColor ? this.red : this.f_85824_ ? this.f_85825_ : 255;
			int vertexGreen = this.hasColor ? this.green : this.f_85824_ ? this.f_85826_ : 255;
			int vertexBlue = this.hasColor ? this.blue : this.f_85824_ ? this.f_85827_ : 255;
			int vertexAlpha = this.hasColor ? this.alpha : this.f_85824_ ? this.f_85828_ : 255;
			this.vertices.add(new Vertex(
				this.x, this.y, this.z,
				vertexRed, vertexGreen, vertexBlue, vertexAlpha,
				this.u, this.v,
				this.overlayU, this.overlayV,
				this.lightU, this.lightV,
				this.normalX, this.normalY, this.normalZ
			));
			this.hasColor = false;
		}

		@Override
		public void m_7404_(int red, int green, int blue, int alpha) {
			this.f_85824_ = true;
			this.f_85825_ = red;
			this.f_85826_ = green;
			this.f_85827_ = blue;
			this.f_85828_ = alpha;
		}

		@Override
		public void m_141991_() {
			this.f_85824_ = false;
		}

		/**
		 * Cuts the list into groups of the mode's f_166947_ length, at least 1, and writes a group
		 * only if isVisible finds a vertex with z <= -disablingDepth.
		 */
		void replay(VertexConsumer destination, float disablingDepth) {
			VertexFormat.Mode mode = this.renderType.m_173186_();
			int primitiveLength = Math.max(1, mode.f_166947_);
			// With f_231234_ set, the vertices are not cut into groups, so either the whole list
			// is written or none of it.
			if (mode.f_231234_) {
				this.replayConnected(destination, disablingDepth);
				return;
			}

			for (int start = 0; start < this.vertices.size(); start += primitiveLength) {
				// With length 4 and 10 vertices, the groups are 0–3, 4–7 and a short group 8–9,
				// which is tested like the rest.
				int end = Math.min(start + primitiveLength, this.vertices.size());
				if (this.isVisible(start, end, disablingDepth)) {
					for (int i = start; i < end; i++) {
						this.vertices.get(i).write(destination);
					}
				}
			}
		}

		private void replayConnected(VertexConsumer destination, float disablingDepth) {
			boolean visible = this.vertices.stream().anyMatch(vertex -> vertex.z() <= -disablingDepth);
			if (visible) {
				this.vertices.forEach(vertex -> vertex.write(destination));
			}
		}

		/**
		 * With disablingDepth 0.5, a z of -0.5 or -2 passes and a z of -0.4 does not.
		 */
		private boolean isVisible(int start, int end, float disablingDepth) {
			for (int i = start; i < end; i++) {
				if (this.vertices.get(i).z() <= -disablingDepth) {
					return true;
				}
			}
			return false;
		}
	}

	record Vertex(
		double x,
		double y,
		double z,
		int red,
		int green,
		int blue,
		int alpha,
		float u,
		float v,
		int overlayU,
		int overlayV,
		int lightU,
		int lightV,
		float normalX,
		float normalY,
		float normalZ
	) {
		void write(VertexConsumer destination) {
			destination.m_5483_(this.x, this.y, this.z)
				.m_6122_(this.red, this.green, this.blue, this.alpha)
				.m_7421_(this.u, this.v)
				.m_7122_(this.overlayU, this.overlayV)
				.m_7120_(this.lightU, this.lightV)
				.m_5601_(this.normalX, this.normalY, this.normalZ)
				.m_5752_();
		}
	}
}
