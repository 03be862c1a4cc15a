// Stand-in for Minecraft's ItemLike.
package net.minecraft.world.level;

import net.minecraft.world.item.Item;

@FunctionalInterface
public interface ItemLike {
    Item m_5456_();
}
