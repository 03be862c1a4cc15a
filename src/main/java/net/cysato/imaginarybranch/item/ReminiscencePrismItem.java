/*
 * Consumable that grants character experience through LevelSystem on the branch where
 * level.m_5776_() is false. It first reads the player's capability variables. It refuses to act
 * when those variables are absent or when LevelSystem reports their render type as not
 * transformed. Otherwise it asks LevelSystem to add 500 plus 20% of the XP required at the current
 * level. Only a successful addExperience call plays the sound, consumes one item and shows the
 * purple message. A failure shows the same red message as the untransformed case and keeps the
 * item.
 */
package net.cysato.imaginarybranch.item;

import java.util.List;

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
 * 回忆棱镜 (Reminiscence Prism)
 * 使用后获得 500 + 20% 当前等级所需经验值
 */
public class ReminiscencePrismItem extends Item
{
	public ReminiscencePrismItem(Properties properties)
	{
		super(properties);
	}
	
	@Override
	public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand)
	{
		ItemStack itemstack = player.m_21120_(hand);
		
		if(!level.m_5776_())
		{
			// orElse(null) turns a missing capability into null, which the next check treats the
			// same as being untransformed.
			ImaginaryBranchModVariables.PlayerVariables vars = player.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
			
			// 只有在变身状态下才能使用
			if(vars == null || LevelSystem.isNotTransformed(vars.Player_Render_Type))
			{
				player.m_5661_(Component.m_237113_("现在的状态无法吸收这份记忆...").m_130940_(ChatFormatting.RED), true);
				return InteractionResultHolder.m_19100_(itemstack);
			}
			
			// 计算当前等级所需上限的 20%
			double currentLevel = vars.Current_Level;
			double requiredXP = LevelSystem.getRequiredXP(currentLevel);
			// For example, if the current level requires 2000 XP, the grant is 500 + 0.2 × 2000 =
			// 900.
			double xpToAdd = 500.0 + (requiredXP * 0.2);
			
			// 增加经验
			boolean success = LevelSystem.addExperience(player, xpToAdd);
			
			// The boolean from addExperience decides whether anything is consumed. When it returns
			// false, the stack is left intact and m_19100_ is returned.
			if(success)
			{
				// 播放音效
				level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
						net.minecraft.sounds.SoundEvents.f_11857_, net.minecraft.sounds.SoundSource.PLAYERS,
						0.8f, 0.9f + level.f_46441_.m_188501_() * 0.2f);
				
				// 非创造模式消耗物品
				if(!player.m_150110_().f_35937_)
				{
					itemstack.m_41774_(1);
				}
				
				player.m_5661_(Component.m_237113_("记忆涌入，力量增强了...").m_130940_(ChatFormatting.LIGHT_PURPLE), true);
				return InteractionResultHolder.m_19096_(itemstack);
			}
			else
			{
				player.m_5661_(Component.m_237113_("现在的状态无法吸收这份记忆...").m_130940_(ChatFormatting.RED), true);
				return InteractionResultHolder.m_19100_(itemstack);
			}
		}
		
		// This path is reached only when m_5776_() is true, and that same value is passed as the
		// second argument of m_19092_.
		return InteractionResultHolder.m_19092_(itemstack, level.m_5776_());
	}
	
	@Override
	public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltipComponents, TooltipFlag flag)
	{
		super.m_7373_(stack, level, tooltipComponents, flag);
		tooltipComponents.add(Component.m_237113_("使用以获得 500 + 20%当前等级所需上限 的角色经验值")
				.m_130940_(ChatFormatting.GRAY));
		tooltipComponents.add(Component.m_237113_("需在变身状态下使用")
				.m_130940_(ChatFormatting.DARK_GRAY));
	}
}
