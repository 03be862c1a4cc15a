// Stand-in for Minecraft's Inventory (player inventory: 36 main slots, 4 armor, 1 offhand).
package net.minecraft.world.entity.player;

import java.util.List;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.item.ItemStack;

public class Inventory {
    public final NonNullList<ItemStack> f_35974_ = NonNullList.m_122780_(36, ItemStack.f_41583_);
    public final NonNullList<ItemStack> f_35975_ = NonNullList.m_122780_(4, ItemStack.f_41583_);
    public final NonNullList<ItemStack> f_35976_ = NonNullList.m_122780_(1, ItemStack.f_41583_);
    private final List<NonNullList<ItemStack>> compartments = List.of(f_35974_, f_35975_, f_35976_);
    public final Player f_35978_;

    public Inventory(Player player) { this.f_35978_ = player; }

    public int m_36050_() {
        for (int i = 0; i < f_35974_.size(); i++) if (f_35974_.get(i).m_41619_()) return i;
        return -1;
    }
    /** Adds the stack onto equal stacks first, the rest into a free main slot; returns false when it does not all fit. */
    public boolean m_36054_(ItemStack stack) {
        if (stack.m_41619_()) return false;
        for (ItemStack held : f_35974_) {
            if (held.m_41619_() || !ItemStack.m_150942_(held, stack)) continue;
            int moved = Math.min(stack.m_41613_(), held.m_41741_() - held.m_41613_());
            if (moved <= 0) continue;
            held.m_41769_(moved);
            stack.m_41774_(moved);
            if (stack.m_41619_()) return true;
        }
        int slot = m_36050_();
        if (slot < 0) return false;
        f_35974_.set(slot, stack.m_41777_());
        stack.m_41764_(0);
        return true;
    }

    /** Adds each stack that is not empty to the list with its "Slot": main 0-35, armor 100-103, offhand 150. */
    public ListTag m_36026_(ListTag list) {
        int[] firstSlots = {0, 100, 150};
        for (int c = 0; c < compartments.size(); c++) {
            for (int i = 0; i < compartments.get(c).size(); i++) {
                ItemStack stack = compartments.get(c).get(i);
                if (stack.m_41619_()) continue;
                CompoundTag tag = new CompoundTag();
                tag.m_128344_("Slot", (byte) (firstSlots[c] + i));
                list.add(stack.m_41739_(tag));
            }
        }
        return list;
    }
    /** Empties the inventory, then puts each saved stack back in its "Slot". */
    public void m_36035_(ListTag list) {
        for (NonNullList<ItemStack> compartment : compartments) compartment.clear();
        for (int i = 0; i < list.size(); i++) {
            CompoundTag tag = list.m_128728_(i);
            int slot = tag.m_128445_("Slot") & 255;
            ItemStack stack = ItemStack.m_41712_(tag);
            if (stack.m_41619_()) continue;
            if (slot < f_35974_.size()) f_35974_.set(slot, stack);
            else if (slot >= 100 && slot < 100 + f_35975_.size()) f_35975_.set(slot - 100, stack);
            else if (slot >= 150 && slot < 150 + f_35976_.size()) f_35976_.set(slot - 150, stack);
        }
    }
}
