// Stand-in for Blaze3D's NativeImage.
package com.mojang.blaze3d.platform;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

public final class NativeImage implements AutoCloseable {
    private final int width;
    private final int height;
    private final int[] pixels;

    public NativeImage(int width, int height, boolean useCalloc) {
        this.width = width;
        this.height = height;
        this.pixels = new int[width * height];
    }

    public static NativeImage m_85058_(InputStream in) throws IOException {
        BufferedImage image = ImageIO.read(in);
        if (image == null) throw new IOException("Could not load image");
        NativeImage result = new NativeImage(image.getWidth(), image.getHeight(), false);
        for (int y = 0; y < result.height; y++) {
            for (int x = 0; x < result.width; x++) {
                int argb = image.getRGB(x, y);
                // ImageIO gives ARGB, so red and blue are swapped into the ABGR order m_84988_
                // stores: 0x80112233 becomes 0x80332211.
                int abgr = (argb & 0xFF00FF00) | (argb >> 16 & 0xFF) | (argb & 0xFF) << 16;
                result.m_84988_(x, y, abgr);
            }
        }
        return result;
    }

    public void m_84988_(int x, int y, int abgr) {
        // There is no bounds check here, unlike Blaze3D's, which throws.
        pixels[x + y * width] = abgr;
    }

    @Override
    public void close() {
    }
}
