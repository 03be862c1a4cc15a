// Stand-in for Minecraft's ItemCooldowns.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

public class ItemCooldowns {
    private final Map<Item, long[]> cooldowns = new HashMap<>();
    private int tickCount;

    public boolean m_41519_(Item item) { return m_41521_(item, 0.0F) > 0.0F; }

    public float m_41521_(Item item, float partialTick) {
        long[] c = cooldowns.get(item);
        if (c == null) return 0.0F;
        float total = c[1] - c[0];
        float left = c[1] - (tickCount + partialTick);
        return total <= 0 ? 0.0F : Math.max(0.0F, Math.min(1.0F, left / total));
    }

    /** Advances the clock one tick and forgets expired cooldowns. */
    public void m_41518_() {
        tickCount++;
        cooldowns.entrySet().removeIf(e -> {
            if (e.getValue()[1] > tickCount) return false;
            m_7432_(e.getKey());
            return true;
        });
    }

    public void m_41524_(Item item, int ticks) {
        cooldowns.put(item, new long[] {tickCount, tickCount + ticks});
        m_6899_(item, ticks);
    }

    public void m_41527_(Item item) {
        cooldowns.remove(item);
        m_7432_(item);
    }

    /** Called when a cooldown starts (the server sends it to the client). */
    protected void m_6899_(Item item, int ticks) {}

    /** Called when a cooldown ends or is removed. */
    protected void m_7432_(Item item) {}
}
