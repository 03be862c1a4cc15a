// Stand-in for Minecraft's Inventory (player inventory: 36 main slots, 4 armor, 1 offhand).
package net.minecraft.world.entity.player;

import java.util.List;
import net.minecraft.core.NonNullList;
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
    public boolean m_7983_() {
        for (NonNullList<ItemStack> list : compartments) for (ItemStack s : list) if (!s.m_41619_()) return false;
        return true;
    }
    public boolean isEmpty() { return m_7983_(); }
}
