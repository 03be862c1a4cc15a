/*
 * During the inter-mod enqueue phase, this sends three slot-type registration messages to Curios,
 * each built inside a supplier. All three use priority 200. The memory type gets four slots and
 * the other two get one each, and each names its own icon texture.
 */
package net.cysato.imaginarybranch.init;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.InterModComms;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.InterModEnqueueEvent;

import top.theillusivec4.curios.api.SlotTypeMessage;

/**
 * Curios 槽位注册。
 *
 * <ul>
 *   <li>memory — 记忆槽（4 格）</li>
 *   <li>bossitem — Boss 物品 Curios 槽</li>
 *   <li>character_amplification — 角色增幅器（zfcw）</li>
 * </ul>
 */
@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD)
public class ImaginaryBranchCuriosSlots {

	/**
	 * Fires on the mod event bus because the class subscribes with bus MOD. The suppliers are
	 * passed along unevaluated, so each message is built on the receiving side.
	 */
	@SubscribeEvent
	public static void enqueueIMC(InterModEnqueueEvent event) {
		InterModComms.sendTo(
				"curios",
				"register_type",
				() -> new SlotTypeMessage.Builder("memory")
						.priority(200)
						.size(4)
						.icon(new ResourceLocation("imaginary_branch", "item/memory_slot_icon"))
						.build()
		);
		InterModComms.sendTo(
				"curios",
				"register_type",
				() -> new SlotTypeMessage.Builder("bossitem")
						.priority(200)
						.size(1)
						.icon(new ResourceLocation("imaginary_branch", "item/bossitem_slot_icon"))
						.build()
		);
		// This icon path does not follow the item/<name>_slot_icon pattern of the two entries
		// above and points at the item/zfcw texture instead.
		InterModComms.sendTo(
				"curios",
				"register_type",
				() -> new SlotTypeMessage.Builder("character_amplification")
						.priority(200)
						.size(1)
						.icon(new ResourceLocation("imaginary_branch", "item/zfcw"))
						.build()
		);
	}
}
