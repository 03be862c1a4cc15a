/*
 * Raises the player's Current_Sync_Depth by one, up to MAX_SYNC_DEPTH, provided the capability is
 * present and the player is transformed. All checks and updates happen inside the capability
 * lambda. A lambda cannot assign an outer local, so it reports success through an AtomicBoolean.
 * After the lambda, that flag alone decides whether an item is consumed and which result is
 * returned. A successful change is stored with LevelSystem.saveCharacterData and then pushed
 * through syncPlayerVariables, followed by a sound and a message.
 */
package net.cysato.imaginarybranch.item;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.annotation.Nullable;

import net.cysato.imaginarybranch.capability.ImaginaryBranchModVariables;
import net.cysato.imaginarybranch.playerthings.LevelSystem;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

/**
 * 共鸣水晶 (Resonance Crystal)
 * 使用后提升玩家当前角色的同步深度 (最高 6点)
 */
public class ResonanceCrystalItem extends Item
{
	/**
	 * This one constant is both the cap and the number shown in messages and in the tooltip, where
	 * the int cast prints it as 6.
	 */
	private static final double MAX_SYNC_DEPTH = 6.0;
	
	public ResonanceCrystalItem(Properties properties)
	{
		super(properties);
	}
	
	@Override
	public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand)
	{
		ItemStack itemstack = player.m_21120_(hand);
		
		if(!level.m_5776_())
		{
			java.util.concurrent.atomic.AtomicBoolean success = new java.util.concurrent.atomic.AtomicBoolean(false);
			
			// When the capability is absent, the lambda never runs and success stays false. The
			// item is then kept and m_19100_ is returned without any message.
			player.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(vars -> {
				if(LevelSystem.isNotTransformed(vars.Player_Render_Type))
				{
					player.m_5661_(Component.m_237113_("需处于变身状态才能使用。").m_130940_(ChatFormatting.RED), true);
					return;
				}
				
				if(vars.Current_Sync_Depth >= MAX_SYNC_DEPTH)
				{
					player.m_5661_(Component.m_237113_("同步深度已达上限 (" + (int)MAX_SYNC_DEPTH + ")。").m_130940_(ChatFormatting.YELLOW), true);
					return;
				}
				
				// Add depth
				vars.Current_Sync_Depth = Math.min(vars.Current_Sync_Depth + 1.0, MAX_SYNC_DEPTH);
				// The character data is saved first, then the updated variables are synced to this
				// player.
				LevelSystem.saveCharacterData(vars);
				vars.syncPlayerVariables(player);
				
				// Sound
				level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
						net.minecraft.sounds.SoundEvents.f_144243_, net.minecraft.sounds.SoundSource.PLAYERS,
						1.0f, 1.0f + level.f_46441_.m_188501_() * 0.2f);
				
				player.m_5661_(Component.m_237113_("同步深度已加深。当前深度: " + (int)vars.Current_Sync_Depth).m_130940_(ChatFormatting.AQUA), true);
				success.set(true);
			});
			
			// consumption happens here, after the lambda, and only when it ran to completion.
			if(success.get())
			{
				// Consume item
				if(!player.m_150110_().f_35937_)
				{
					itemstack.m_41774_(1);
				}
				return InteractionResultHolder.m_19096_(itemstack);
			}
			return InteractionResultHolder.m_19100_(itemstack);
		}
		
		return InteractionResultHolder.m_19098_(itemstack);
	}
	
	@Override
	public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltipComponents, TooltipFlag flag)
	{
		super.m_7373_(stack, level, tooltipComponents, flag);
		tooltipComponents.add(Component.m_237113_("使用以提升1点同步深度(好吧其实就是命座)")
				.m_130940_(ChatFormatting.BLUE));
		tooltipComponents.add(Component.m_237113_("需在变身状态下使用 (上限: " + (int)MAX_SYNC_DEPTH + ")")
				.m_130940_(ChatFormatting.DARK_GRAY));
	}
}
