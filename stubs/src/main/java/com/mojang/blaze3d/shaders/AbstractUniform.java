// Stand-in for Blaze3D's AbstractUniform.
package com.mojang.blaze3d.shaders;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector3f;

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

    public void m_142276_(Vector3f vector) {
        m_5889_(vector.x(), vector.y(), vector.z());
    }

    public void m_5679_(Matrix4f matrix) {
    }

    public void m_200759_(Matrix3f matrix) {
    }

    public void set(float x) { m_5985_(x); }

    public void set(float x, float y) { m_7971_(x, y); }

    public void set(float x, float y, float z) { m_5889_(x, y, z); }

    public void set(float x, float y, float z, float w) { m_5805_(x, y, z, w); }

    public void set(int x) { m_142617_(x); }

    public void set(int x, int y) { m_142326_(x, y); }

    public void set(float[] values) { m_5941_(values); }

    public void set(Vector3f vector) { m_142276_(vector); }

    public void set(Matrix4f matrix) { m_5679_(matrix); }

    public void set(Matrix3f matrix) { m_200759_(matrix); }
}
