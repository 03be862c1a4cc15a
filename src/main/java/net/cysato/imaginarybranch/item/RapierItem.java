/*
 * Iron-tier sword item that shortens entity reach. In the main hand, its attribute map is the
 * parent's map for that slot plus a flat -0.5 to Forge's entity reach attribute. Every other slot
 * gets the parent's map unchanged.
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

public class RapierItem extends SwordItem
{
	/**
	 * The UUID stays constant across rebuilds of the map and is separate from the greatsword's
	 * UUID.
	 */
	private static final UUID REACH_MODIFIER_ID = UUID.fromString("64f25b79-89b0-4d59-bacd-151ad3578e52");

	public RapierItem()
	{
		super(Tiers.IRON, 2, -1.4F, new Item.Properties().m_41503_(250));
	}
	
	@Override
	public Multimap<Attribute, AttributeModifier> m_7167_(EquipmentSlot slot)
	{
		if(slot != EquipmentSlot.MAINHAND)
			return super.m_7167_(slot);
		// An ADDITION modifier of -0.5 is summed onto the attribute's base value, so main-hand
		// reach becomes half a unit shorter than the parent item's.
		return ImmutableMultimap.<Attribute, AttributeModifier>builder().putAll(super.m_7167_(slot))
				.put(ForgeMod.ENTITY_REACH.get(), new AttributeModifier(REACH_MODIFIER_ID, "Rapier reach", -0.5, AttributeModifier.Operation.ADDITION))
				.build();
	}
}
