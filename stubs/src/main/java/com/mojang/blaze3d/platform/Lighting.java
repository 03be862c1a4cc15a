// Stand-in for Blaze3D's Lighting.
package com.mojang.blaze3d.platform;

public class Lighting {
    public static void m_84930_() {
    }

    public static void setupFor3DItems() { m_84930_(); }

    public static void m_166384_() {
    }

    public static void setupForEntityInInventory() { m_166384_(); }

    public static void m_84931_() {
    }

    public static void setupForFlatItems() { m_84931_(); }
}
