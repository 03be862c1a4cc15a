/*
 * Iron-tier sword item that lengthens entity reach. In the main hand, its attribute map is the
 * parent's map for that slot plus a flat +1 to Forge's entity reach attribute. In any other slot,
 * the parent's map is returned untouched.
 */
package net.cysato.imaginarybranch.item;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;

import java.util.UUID;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tiers;
import net.minecraftforge.common.ForgeMod;

public class GreatswordItem extends SwordItem
{
	/**
	 * The fixed UUID gives the reach modifier the same identity every time the map is rebuilt. It
	 * differs from the rapier's UUID, so the two modifiers stay distinct.
	 */
	private static final UUID REACH_MODIFIER_ID = UUID.fromString("953e9235-1675-40d6-8596-e8d8de9ce5e7");

	public GreatswordItem()
	{
		super(Tiers.IRON, 4, -3.4F, new Item.Properties().m_41503_(250));
	}
	
	@Override
	public Multimap<Attribute, AttributeModifier> m_7167_(EquipmentSlot slot)
	{
		if(slot != EquipmentSlot.MAINHAND)
			return super.m_7167_(slot);
		// The result is an immutable copy: the parent's entries come first, then the single
		// ADDITION modifier that adds 1 to the reach attribute.
		return ImmutableMultimap.<Attribute, AttributeModifier>builder().putAll(super.m_7167_(slot))
				.put(ForgeMod.ENTITY_REACH.get(), new AttributeModifier(REACH_MODIFIER_ID, "Greatsword reach", 1, AttributeModifier.Operation.ADDITION))
				.build();
	}
}
