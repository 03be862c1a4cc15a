// Stand-in for Minecraft's ItemArgument (an item id with optional SNBT, e.g. minecraft:stick{a:1}).
package net.minecraft.commands.arguments.item;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.TagParser;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraftforge.registries.ForgeRegistries;

public class ItemArgument implements ArgumentType<ItemInput> {
    /**
     * The context argument is ignored and items come from ForgeRegistries.ITEMS. Minecraft's
     * ItemArgument looks items up through its build context.
     */
    public static ItemArgument m_235279_(Object context) { return new ItemArgument(); }

    public static <S> ItemInput m_120963_(CommandContext<S> context, String name) { return context.getArgument(name, ItemInput.class); }

    @Override
    public ItemInput parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        ResourceLocation id = ResourceLocation.m_135818_(reader);
        Item item = ForgeRegistries.ITEMS.containsKey(id) ? ForgeRegistries.ITEMS.getValue(id) : null;
        if (item == null) {
            reader.setCursor(start);
            throw CommandSyntaxException.create("Unknown item '" + id + "'", reader);
        }
        CompoundTag tag = reader.canRead() && reader.peek() == '{' ? new TagParser(reader).m_129373_() : null;
        return new ItemInput(item, tag);
    }
}
