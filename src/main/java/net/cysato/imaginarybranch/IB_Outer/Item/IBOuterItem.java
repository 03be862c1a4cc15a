/*
 * Character prop item whose variant is a string stored in the stack's NBT under NBT_ID.
 * createStack writes the id and getVariantId reads it back. The tooltip and name overrides both
 * look that id up, and the name path goes through IBOuterItemRepository to the parsed
 * IBOuterItemDefinition. Drawing is handed to the shared IBOuterItemRenderer instance, which reads
 * the same id from the stack.
 */
package net.cysato.imaginarybranch.IB_Outer.Item;

import java.util.List;
import java.util.function.Consumer;

import net.cysato.imaginarybranch.IB_Outer.Item.client.IBOuterItemRenderer;
import net.minecraft.ChatFormatting;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

import org.jetbrains.annotations.Nullable;

/**
 * 枢数角色道具。
 * <p>
 * 具体角色由物品 NBT 中的 {@link #NBT_ID} 决定；显示名称取自对应角色文件夹的 BASICS.json 配置。
 */
public class IBOuterItem extends Item {
    public static final String NBT_ID = "ib_character_id";

    public IBOuterItem(Properties properties) {
        super(properties);
    }

    /** 使用自定义的扁平 BEWLR */
    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {
            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                return IBOuterItemRenderer.getInstance();
            }
        });
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        String id = getVariantId(stack);
        // Stacks without an id get no extra line. Otherwise one gray line such as "ID: abc" is
        // appended to the tooltip list passed in.
        if (id != null && !id.isEmpty()) {
            tooltip.add(Component.m_237113_("ID: " + id).m_130940_(ChatFormatting.GRAY));
        }
    }

    @Override
    public Component m_7626_(ItemStack stack) {
        String id = getVariantId(stack);
        // Falls through to the superclass result in three cases: the stack has no id, the id
        // matches no scanned definition, or the definition has no item name in any language it
        // carries. Each call searches the definition list linearly.
        if (id != null) {
            IBOuterItemDefinition def = IBOuterItemRepository.getDefinition(id);
            if (def != null) {
                String name = def.localizedItemName();
                if (name != null) {
                    return Component.m_237113_(name);
                }
            }
        }
        return super.m_7626_(stack);
    }

    @Nullable
    public static String getVariantId(ItemStack stack) {
        // A null stack, or one failing either stack check, yields null without reading a tag.
        if (stack == null || stack.m_41619_() || !stack.m_41782_()) {
            return null;
        }
        String id = stack.m_41783_().m_128461_(NBT_ID);
        // An empty stored value is reported as null, so callers only need a null check.
        return id.isEmpty() ? null : id;
    }

    public static ItemStack createStack(Item item, @Nullable String id) {
        ItemStack stack = new ItemStack(item);
        // A null or empty id leaves the stack without the key, so getVariantId on the result
        // returns null.
        if (id != null && !id.isEmpty()) {
            stack.m_41784_().m_128359_(NBT_ID, id);
        }
        return stack;
    }
}
