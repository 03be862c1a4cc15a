/*
 * Supplies the selected client language code to IBOuterItemDefinition, or null when
 * Minecraft.m_91087_() or its m_91102_() result is null.
 */
package net.cysato.imaginarybranch.IB_Outer.Item.client;

import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public final class IBOuterClientLocale {
    private IBOuterClientLocale() {}

    public static String selected() {
        Minecraft mc = Minecraft.m_91087_();
        if (mc != null && mc.m_91102_() != null) {
            return mc.m_91102_().m_264236_();
        }
        return null;
    }
}
