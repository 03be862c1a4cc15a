// Stand-in for Blaze3D's AbstractUniform.
package com.mojang.blaze3d.shaders;

import org.joml.Matrix4f;

public class AbstractUniform {
    public void m_5985_(float x) {
    }

    public void m_7971_(float x, float y) {
    }

    public void m_5889_(float x, float y, float z) {
    }

    public void m_5805_(float x, float y, float z, float w) {
    }

    public void m_142617_(int x) {
    }

    public void m_142326_(int x, int y) {
    }

    public void m_5941_(float[] values) {
    }

    public void m_5679_(Matrix4f matrix) {
    }

}
