/*
 * Gacha ticket that draws rewards from Ticket_0_Pool. All work happens on the branch where
 * level.m_5776_() is false and the player is a ServerPlayer. There, the stack count picks a
 * ten-pull when it is at least 10 and a single pull when it is from 1 to 9. Every drawn reward's
 * item goes to the player through ItemHandlerHelper.giveItemToPlayer, and its position in
 * Ticket_0_Pool.POOL is recorded. That list of indices, not the rewards themselves, is sent to
 * that player in an S2CGachaResultPacket. The number passed to m_41774_ equals the number of pulls
 * made.
 */
package net.cysato.imaginarybranch.item;

import java.util.ArrayList;
import java.util.List;

import net.cysato.imaginarybranch.ImaginaryBranchMod;
import net.cysato.imaginarybranch.network.s2c.S2CGachaResultPacket;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.items.ItemHandlerHelper;
import net.minecraftforge.network.PacketDistributor;

import org.jetbrains.annotations.Nullable;

public class Ticket_0_Item extends Item
{

    public Ticket_0_Item(Properties properties)
    {
        super(properties);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltipComponents, TooltipFlag isAdvanced)
    {
        super.m_7373_(stack, level, tooltipComponents, isAdvanced);
        tooltipComponents.add(Component.m_237113_("抽卡货币").m_130940_(ChatFormatting.GRAY));
        tooltipComponents.add(Component.m_237113_("右键抽卡").m_130940_(ChatFormatting.YELLOW));
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand)
    {
        ItemStack itemStack = player.m_21120_(hand);
        // The count is read once, before anything changes. A stack of 15 therefore takes the
        // ten-pull branch on this use, while a stack of 9 takes the single-pull branch.
        int count = itemStack.m_41613_();

        if(!level.m_5776_())
        {
            if(player instanceof ServerPlayer serverPlayer)
            {
                if(count >= 10)
                {
                    // Roll 10
                    List<Ticket_0_Pool.Reward> results = Ticket_0_Pool.roll10();
                    List<Integer> resultIndices = new ArrayList<>();
                    
                    for (Ticket_0_Pool.Reward r : results)
                    {
                        ItemHandlerHelper.giveItemToPlayer(serverPlayer, r.getItem());
                        // Find index for packet
                        resultIndices.add(Ticket_0_Pool.POOL.indexOf(r));
                    }

                    // Ten is passed to m_41774_ only after all ten items are handed out, and
                    // before the packet is sent.
                    itemStack.m_41774_(10);
                    ImaginaryBranchMod.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> serverPlayer), new S2CGachaResultPacket(resultIndices));
                }
                else if(count >= 1)
                {
                    // Roll 1
                    Ticket_0_Pool.Reward result = Ticket_0_Pool.roll();
                    List<Integer> resultIndices = new ArrayList<>();

                    ItemHandlerHelper.giveItemToPlayer(serverPlayer, result.getItem());
                    resultIndices.add(Ticket_0_Pool.POOL.indexOf(result));

                    itemStack.m_41774_(1);
                    ImaginaryBranchMod.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> serverPlayer), new S2CGachaResultPacket(resultIndices));
                }
            }
        }

        // The same result is built whether a pull happened or not, which includes the ServerPlayer
        // check failing.
        return InteractionResultHolder.m_19092_(itemStack, level.m_5776_());
    }
}
