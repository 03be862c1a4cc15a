// Stand-in for Minecraft's TieredItem.
package net.minecraft.world.item;

/**
 * Minecraft's TieredItem also takes its enchantability and repair items from the tier; this stub
 * keeps only the durability.
 */
public class TieredItem extends Item {
    public TieredItem(Tier tier, Item.Properties properties) {
        super(properties.m_41499_(tier.m_6609_()));
    }
}
