/*
 * Gives the death curio item its hover text: the superclass lines come first, then three
 * translated lines (the effect and two descriptions) are appended in yellow.
 */
package net.cysato.imaginarybranch.item.DeathCurios;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public class DeaethCuriosItem extends Item {
    public DeaethCuriosItem(Properties properties) {
        super(properties);
    }

    // 只添加描述提示
    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltipComponents, TooltipFlag isAdvanced) {
        super.m_7373_(stack, level, tooltipComponents, isAdvanced);
        // The three keys are added in this fixed order, so they appear in the tooltip in this
        // order below any lines the superclass added.
        tooltipComponents.add(Component.m_237115_("tooltip.imaginary_branch.death_curios.effect")
                .m_130940_(ChatFormatting.YELLOW));
        tooltipComponents.add(Component.m_237115_("tooltip.imaginary_branch.death_curios.desc1")
                .m_130940_(ChatFormatting.YELLOW));
        tooltipComponents.add(Component.m_237115_("tooltip.imaginary_branch.death_curios.desc2")
                .m_130940_(ChatFormatting.YELLOW));
    }
}
