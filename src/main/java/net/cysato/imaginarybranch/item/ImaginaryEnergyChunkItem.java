package net.cysato.imaginarybranch.item;

import net.minecraft.world.item.Item;

/**
 * 虚数能量块 (Imaginary Energy Chunk)
 * 材料物品，没有使用效果。
 */
public class ImaginaryEnergyChunkItem extends Item
{
	public ImaginaryEnergyChunkItem()
	{
		super(new Item.Properties());
	}
}
