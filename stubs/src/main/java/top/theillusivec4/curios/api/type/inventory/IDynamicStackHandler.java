// Stand-in for Curios' IDynamicStackHandler (the IItemHandler members it inherits are declared here).
package top.theillusivec4.curios.api.type.inventory;

import net.minecraft.world.item.ItemStack;

public interface IDynamicStackHandler {
    int getSlots();

    ItemStack getStackInSlot(int slot);

    void setStackInSlot(int slot, ItemStack stack);

    void grow(int amount);
}
