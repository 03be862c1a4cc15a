/*
 * A plain item whose only addition is four fixed yellow lines of lore text in its tooltip.
 */
package net.cysato.imaginarybranch.item;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public class DominicusItem extends Item {
    public DominicusItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltipComponents, TooltipFlag isAdvanced) {
        // The parent's lines come first, then the four strings in order. The text is embedded here
        // as literal strings, so the wording can only be changed in this method.
        super.m_7373_(stack, level, tooltipComponents, isAdvanced);
        tooltipComponents.add(Component.m_237113_("「齐响诗班」众愿之多米尼克斯，是为「同谐」希佩的众相化身之一，").m_130940_(ChatFormatting.YELLOW));
        tooltipComponents.add(Component.m_237113_("因「秩序」的干扰展现出不同以往的面貌。").m_130940_(ChatFormatting.YELLOW));
        tooltipComponents.add(Component.m_237113_("作为集群意识对愿望的回应，他指挥的颂歌能依照万千愿望重塑世界，").m_130940_(ChatFormatting.YELLOW));
        tooltipComponents.add(Component.m_237113_("建立新的法则，而所有许愿者都会成为其力量的来源。").m_130940_(ChatFormatting.YELLOW));
    }
}
