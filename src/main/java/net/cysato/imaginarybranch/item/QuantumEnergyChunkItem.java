package net.cysato.imaginarybranch.item;

import net.minecraft.world.item.Item;

/**
 * 量子能量块 (Quantum Energy Chunk)
 * 材料物品，没有使用效果。
 */
public class QuantumEnergyChunkItem extends Item
{
	public QuantumEnergyChunkItem()
	{
		super(new Item.Properties());
	}
}
