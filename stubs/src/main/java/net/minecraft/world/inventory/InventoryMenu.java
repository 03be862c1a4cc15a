// Stand-in for Minecraft's InventoryMenu.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class InventoryMenu extends AbstractContainerMenu {
    private final Player owner;

    public InventoryMenu(Inventory inventory, boolean active, Player owner) {
        super(null, 0);
        this.owner = owner;
    }

    public boolean m_6875_(Player player) { return player == owner; }

    /**
     * Moves nothing, unlike the game's shift-click, which moves the stack between inventory
     * sections.
     */
    public ItemStack m_7648_(Player player, int index) { return ItemStack.f_41583_; }
}
