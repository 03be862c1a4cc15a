// Stand-in for Minecraft's MultiPlayerGameMode.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;

public class MultiPlayerGameMode {
    private final Minecraft minecraft;

    public MultiPlayerGameMode(Minecraft minecraft, ClientPacketListener connection) {
        this.minecraft = minecraft;
    }

    /** Block reach: 5 in creative, 4.5 otherwise (from the local player's abilities). */
    public float m_105286_() {
        return minecraft.f_91074_ != null && minecraft.f_91074_.m_7500_() ? 5.0F : 4.5F;
    }
}
