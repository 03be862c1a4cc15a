/*
 * Slotless menu for a radio block. It holds the block entity and its position for screens to use,
 * and stops being valid once the player moves away. The buffer constructor resolves the radio from
 * a position read from the open data, and the other constructor takes it directly.
 */
package net.cysato.imaginarybranch.menu;

import net.cysato.imaginarybranch.blockentity.RadioBlockEntity;
import net.cysato.imaginarybranch.init.ImaginaryBranchModMenus;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;

public class RadioMenu extends AbstractContainerMenu {
    private final BlockPos blockPos;
    private final RadioBlockEntity radio;

    public RadioMenu(int containerId, Inventory inventory, FriendlyByteBuf data) {
        this(containerId, inventory, readRadio(inventory, data));
    }

    public RadioMenu(int containerId, Inventory inventory, RadioBlockEntity radio) {
        super(ImaginaryBranchModMenus.RADIO.get(), containerId);
        this.radio = radio;
        this.blockPos = radio.m_58899_();
    }

    private static RadioBlockEntity readRadio(Inventory inventory, FriendlyByteBuf data) {
        BlockPos pos = data.m_130135_();
        // Looks in the opening player's own level, so a missing or different block entity ends in
        // an exception.
        BlockEntity blockEntity = inventory.f_35978_.m_9236_().m_7702_(pos);
        if (blockEntity instanceof RadioBlockEntity radio) {
            return radio;
        }
        throw new IllegalStateException("Expected radio block entity at " + pos);
    }

    public BlockPos getBlockPos() {
        return blockPos;
    }

    public RadioBlockEntity getRadio() {
        return radio;
    }

    @Override
    public boolean m_6875_(Player player) {
        // Squared distance to the block centre is compared with 64, so the menu stays valid within
        // 8 blocks.
        return player.m_20275_(blockPos.m_123341_() + 0.5D, blockPos.m_123342_() + 0.5D, blockPos.m_123343_() + 0.5D) <= 64.0D;
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        // With no slots, shift-clicking moves nothing.
        return ItemStack.f_41583_;
    }
}
