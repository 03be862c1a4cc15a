// Stand-in for Blaze3D's Lighting.
package com.mojang.blaze3d.platform;

public class Lighting {
    public static void m_84930_() {
    }

    public static void m_166384_() {
    }
}
