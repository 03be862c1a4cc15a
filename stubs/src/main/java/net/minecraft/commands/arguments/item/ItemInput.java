// Stand-in for Minecraft's ItemInput (an item with its NBT, as a command names it).
package net.minecraft.commands.arguments.item;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class ItemInput {
    private final Item item;
    private final CompoundTag tag;

    public ItemInput(Item item, CompoundTag tag) {
        this.item = item;
        this.tag = tag;
    }

    public Item m_120979_() { return item; }

    public ItemStack m_120980_(int count, boolean allowOversizedStacks) throws CommandSyntaxException {
        ItemStack stack = new ItemStack(item, count);
        if (tag != null) stack.m_41751_(tag.m_6426_());
        // The error is a fixed English line here, where the game raises its translated overstacked
        // message.
        if (!allowOversizedStacks && count > stack.m_41741_())
            throw CommandSyntaxException.create("Can't give more than " + stack.m_41741_() + " of " + item);
        return stack;
    }
}
