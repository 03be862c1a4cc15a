// Stand-in for Blaze3D's BufferUploader.
package com.mojang.blaze3d.vertex;

public class BufferUploader {

    public static void m_231202_(BufferBuilder.RenderedBuffer buffer) {
        buffer.m_231200_();
    }
}
