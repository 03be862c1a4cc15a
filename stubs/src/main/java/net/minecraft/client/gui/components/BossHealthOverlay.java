// Stand-in for Minecraft's BossHealthOverlay (the boss bars the client was sent; nothing is drawn).
package net.minecraft.client.gui.components;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraftforge.client.event.CustomizeGuiOverlayEvent;
import net.minecraftforge.common.MinecraftForge;

public class BossHealthOverlay {
    /** The bars by boss event id, as the server's boss event packets add them, update their progress and remove them. */
    public final Map<UUID, LerpingBossEvent> f_93699_ = new LinkedHashMap<>();

    /** Each bar posts CustomizeGuiOverlayEvent.BossEventProgress, centred at the top and each below the last by its increment. */
    public void m_280652_(GuiGraphics graphics) {
        Minecraft minecraft = Minecraft.m_91087_();
        int y = 12;
        for (LerpingBossEvent bar : f_93699_.values()) {
            CustomizeGuiOverlayEvent.BossEventProgress event = new CustomizeGuiOverlayEvent.BossEventProgress(graphics, minecraft.m_91296_(),
                    bar, minecraft.m_91268_().m_85445_() / 2 - 91, y, 10 + minecraft.f_91062_.f_92710_);
            MinecraftForge.EVENT_BUS.post(event);
            y += event.getIncrement();
        }
    }
}
