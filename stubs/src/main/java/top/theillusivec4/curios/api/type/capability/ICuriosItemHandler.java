// Stand-in for Curios' ICuriosItemHandler.
package top.theillusivec4.curios.api.type.capability;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import top.theillusivec4.curios.api.SlotResult;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;

public interface ICuriosItemHandler {
    Map<String, ICurioStacksHandler> getCurios();

    Optional<ICurioStacksHandler> getStacksHandler(String identifier);

    int getSlots();

    LivingEntity getWearer();

    List<SlotResult> findCurios(Predicate<ItemStack> filter);

    List<SlotResult> findCurios(String... identifiers);

    Optional<SlotResult> findFirstCurio(Predicate<ItemStack> filter);

    default List<SlotResult> findCurios(Item item) {
        return findCurios(stack -> stack.m_41720_() == item);
    }

    default Optional<SlotResult> findFirstCurio(Item item) {
        return findFirstCurio(stack -> stack.m_41720_() == item);
    }

    default boolean isEquipped(Item item) {
        return findFirstCurio(item).isPresent();
    }
}
