/*
 * Turns character token items into transformation toggles. A right-click with a token the game can
 * resolve enters that token's character from human form. While transformed, any such click leaves
 * the current form. A per-tick check also leaves the form when neither hand holds a token of the
 * current character, so the token has to stay in hand.
 */
package net.cysato.imaginarybranch.playerthings;

import net.cysato.imaginarybranch.CharacterRegistry;
import net.cysato.imaginarybranch.IB_Outer.Item.IBOuterItem;
import net.cysato.imaginarybranch.capability.ImaginaryBranchModVariables;
import net.cysato.imaginarybranch.characters.dominicus.DominicusSpawn;
import net.cysato.imaginarybranch.playerthings.keys.PlayerAvatarBorn;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class TokenTransformationManager {

	/**
	 * An empty stack gives "". A non-empty variant id from the item takes priority over the
	 * registry's id for the item.
	 */
	public static String getTargetIdFromItem(ItemStack itemStack) {
		if (itemStack.m_41619_()) return "";

		String outerId = IBOuterItem.getVariantId(itemStack);
		if (outerId != null && !outerId.isEmpty()) {
			return outerId;
		}

		return CharacterRegistry.primaryIdFromItem(itemStack.m_41720_());
	}

	private static boolean isMatchingToken(String currentRenderType, String tokenRenderType) {
		return CharacterRegistry.sameCharacter(currentRenderType, tokenRenderType);
	}

	@SubscribeEvent
	public static void onRightClickItem(PlayerInteractEvent.RightClickItem event) {
		Level world = event.getLevel();
		if (world.m_5776_()) return;

		Player player = event.getEntity();
		ItemStack itemStack = event.getItemStack();

		String targetID = getTargetIdFromItem(itemStack);
		// Items without a character id are left alone, and the event is not cancelled.
		if ("".equals(targetID)) return;

		player.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(vars -> {
			String currentID = vars.Player_Render_Type;
			boolean isTransformed = CharacterRegistry.isTransformed(currentID);

			if (isTransformed) {
				// Passing the current id sends handleTransformation down its same-character
				// branch, so this always returns to human form, whatever token was clicked.
				LevelSystem.handleTransformation(player, currentID);
			} else {
				// Dominicus gets an extra spawn step before the shared avatar step and the
				// transformation.
				if ("Dominicus".equals(targetID)) {
					DominicusSpawn.execute(player);
				}
				PlayerAvatarBorn.execute(world, player);
				LevelSystem.handleTransformation(player, targetID);
			}
		});

		// The event is cancelled for every token click, so the item's normal use never runs.
		event.setCanceled(true);
	}

	@SubscribeEvent
	public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
		if (event.phase != TickEvent.Phase.END || event.player.m_9236_().m_5776_()) return;

		Player player = event.player;
		player.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(vars -> {
			String currentID = vars.Player_Render_Type;
			boolean isTransformed = CharacterRegistry.isTransformed(currentID);

			if (isTransformed) {
				ItemStack mainHand = player.m_21205_();
				ItemStack offHand = player.m_21206_();

				String mainHandID = TokenTransformationManager.getTargetIdFromItem(mainHand);
				String offHandID = TokenTransformationManager.getTargetIdFromItem(offHand);

				// A matching token in either hand keeps the form.
				boolean holdingMatchingToken = isMatchingToken(currentID, mainHandID) || isMatchingToken(currentID, offHandID);

				if (!holdingMatchingToken) {
					LevelSystem.handleTransformation(player, currentID);
				}
			}
		});
	}
}
