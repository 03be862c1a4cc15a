/*
 * Marks every non-empty stack in the Curios "memory" slot group as always kept when Curios decides
 * what drops. onDropRules looks up that group's stacks handler and, only if it is present,
 * applyKeepRule collects its stacks and registers one override for them.
 */
package net.cysato.imaginarybranch;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import top.theillusivec4.curios.api.event.DropRulesEvent;
import top.theillusivec4.curios.api.type.capability.ICurio;
import top.theillusivec4.curios.api.type.inventory.IDynamicStackHandler;

@Mod.EventBusSubscriber(modid = "imaginary_branch", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class CuriosDropHandler {

    private static final String MEMORY_SLOT = "memory";

    private CuriosDropHandler() {
    }

    @SubscribeEvent
    public static void onDropRules(DropRulesEvent event) {
        event.getCurioHandler().getStacksHandler(MEMORY_SLOT)
                .ifPresent(handler -> applyKeepRule(event, handler.getStacks()));
    }

    private static void applyKeepRule(DropRulesEvent event, IDynamicStackHandler stacks) {
        int slots = stacks.getSlots();
        // A group with zero slots adds no override.
        if (slots <= 0) {
            return;
        }

        // Identity-based set, so the override matches only these exact stack objects, not other
        // stacks that merely compare equal.
        Set<ItemStack> toKeep = Collections.newSetFromMap(new IdentityHashMap<>());
        for (int i = 0; i < slots; i++) {
            ItemStack stack = stacks.getStackInSlot(i);
            if (!stack.m_41619_()) {
                toKeep.add(stack);
            }
        }
        // If all slots are empty (every m_41619_ true), no override is registered.
        if (!toKeep.isEmpty()) {
            event.addOverride(toKeep::contains, ICurio.DropRule.ALWAYS_KEEP);
        }
    }

}
