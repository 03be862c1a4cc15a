package net.cysato.imaginarybranch.item;

import net.minecraft.world.item.Item;

/**
 * 烈焰梅花 (Flaming Plum Blossom)
 * 材料物品，没有使用效果。
 */
public class FlamingPlumBlossomItem extends Item
{
	public FlamingPlumBlossomItem()
	{
		super(new Item.Properties());
	}
}
