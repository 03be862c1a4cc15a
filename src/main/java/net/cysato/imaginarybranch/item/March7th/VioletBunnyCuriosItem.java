/*
 * Decides whether a player has the violet bunny effect. Two conditions must both hold: their
 * stored render type is March7th, and at least one character_amplification curio slot holds this
 * item. isActive checks both for callers elsewhere. The item itself only adds two coloured tooltip
 * lines.
 */
package net.cysato.imaginarybranch.item.March7th;

import java.util.List;

import net.cysato.imaginarybranch.capability.ImaginaryBranchModVariables;
import net.cysato.imaginarybranch.init.ImaginaryBranchModItems;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

import top.theillusivec4.curios.api.CuriosApi;

/**
 * 紫兔饰品物品类：仅玩家可用，需满足以下条件才激活效果：
 * 1. 玩家Player_Render_Type为March7th；
 * 2. Curios槽位character_amplification装备紫兔饰品。
 * 提供isActive静态方法供事件调用。
 */
public class VioletBunnyCuriosItem extends Item {
    // Curios饰品槽位标识
    private static final String CURIOS_SLOT = "character_amplification";

    public VioletBunnyCuriosItem(Item.Properties properties) {
        super(properties);
    }

    /**
     * 核心判定方法：检查目标实体是否激活紫兔效果。
     * 需满足三个条件：
     * 1. 是玩家；
     * 2. Player_Render_Type为March7th；
     * 3. Curios character_amplification槽位装备VIOLET_BUNNY_CURIOS。
     * @param entity 要检查的实体（可能是玩家或其他生物）
     * @return 是否激活效果
     */
    public static boolean isActive(Entity entity) {
        // A null entity or a non-player fails the pattern match and returns false at once.
        if (!(entity instanceof Player player)) return false;

        // 条件1：检查Player_Render_Type是否为March7th
        boolean isMarch7th = player.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null)
                .map(cap -> "March7th".equals(cap.Player_Render_Type))
                .orElse(false);
        // A missing capability or a null render type yields false, and the curios lookup is then
        // skipped. Unlike the death curio handlers, any matching slot counts, not just the first
        // one.
        if (!isMarch7th) return false;

        // 条件2：检查Curios饰品槽位是否装备紫兔
        return CuriosApi.getCuriosInventory(player)
                .map(itemHandler -> itemHandler.findCurios(CURIOS_SLOT)
                        // 只要槽位中有一个是VIOLET_BUNNY_CURIOS就满足条件
                        .stream()
                        .anyMatch(slot -> slot.stack().m_150930_(ImaginaryBranchModItems.VIOLET_BUNNY_CURIOS.get()))
                )
                .orElse(false);
    }

    /**
     * 提示信息：角色说明与效果说明。
     */
    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltipComponents, TooltipFlag isAdvanced) {
        // 角色说明
        tooltipComponents.add(Component.m_237115_("tooltip.imaginary_branch.violet_bunny_curios.character")
                .m_130940_(ChatFormatting.LIGHT_PURPLE));
        // 效果说明
        tooltipComponents.add(Component.m_237115_("tooltip.imaginary_branch.violet_bunny_curios.effect")
                .m_130940_(ChatFormatting.AQUA));
    }
}
