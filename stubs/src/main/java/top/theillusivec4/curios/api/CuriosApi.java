// Stand-in for Curios' CuriosApi (curio inventories are kept per entity in memory).
package top.theillusivec4.curios.api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.WeakHashMap;
import java.util.function.Predicate;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameRules;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;

import top.theillusivec4.curios.api.event.DropRulesEvent;
import top.theillusivec4.curios.api.type.capability.ICurio;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;
import top.theillusivec4.curios.api.type.inventory.IDynamicStackHandler;

public final class CuriosApi {
    public static final String MODID = "curios";
    private static final Map<String, SlotTypeMessage> SLOT_TYPES = new LinkedHashMap<>();
    private static final Map<LivingEntity, Inventory> INVENTORIES = new WeakHashMap<>();

    static {
        // What Curios' own Forge-bus handlers do: drop the worn curios with the wearer's drops, and
        // carry the curios over to the new player entity on respawn.
        MinecraftForge.EVENT_BUS.addListener(EventPriority.NORMAL, false, LivingDropsEvent.class, CuriosApi::dropCurios);
        MinecraftForge.EVENT_BUS.addListener(EventPriority.NORMAL, false, PlayerEvent.Clone.class, CuriosApi::copyOnClone);
    }

    private CuriosApi() {
    }

    /** Posts DropRulesEvent; each stack then drops, stays (ALWAYS_KEEP, or keepInventory for players) or vanishes (DESTROY). */
    private static void dropCurios(LivingDropsEvent event) {
        LivingEntity entity = event.getEntity();
        if (entity.m_9236_() == null || entity.m_9236_().m_5776_()) return;
        Inventory inventory = inventoryOf(entity);
        DropRulesEvent rules = new DropRulesEvent(entity, inventory, event.getSource(), 0, true);
        MinecraftForge.EVENT_BUS.post(rules);
        boolean keepInventory = entity instanceof Player && entity.m_9236_().m_46469_().m_46207_(GameRules.f_46133_);
        for (ICurioStacksHandler handler : inventory.getCurios().values()) {
            for (IDynamicStackHandler stacks : List.of(handler.getStacks(), handler.getCosmeticStacks())) {
                for (int i = 0; i < stacks.getSlots(); i++) {
                    ItemStack stack = stacks.getStackInSlot(i);
                    if (stack.m_41619_()) continue;
                    ICurio.DropRule rule = ICurio.DropRule.DEFAULT;
                    for (Map.Entry<Predicate<ItemStack>, ICurio.DropRule> override : rules.getOverrides()) {
                        if (override.getKey().test(stack)) {
                            rule = override.getValue();
                            break;
                        }
                    }
                    if (rule == ICurio.DropRule.ALWAYS_KEEP || (rule == ICurio.DropRule.DEFAULT && keepInventory)) continue;
                    stacks.setStackInSlot(i, ItemStack.f_41583_);
                    if (rule != ICurio.DropRule.DESTROY) {
                        event.getDrops().add(new ItemEntity(entity.m_9236_(), entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), stack));
                    }
                }
            }
        }
    }

    private static void copyOnClone(PlayerEvent.Clone event) {
        Inventory from = inventoryOf(event.getOriginal());
        for (ICurioStacksHandler handler : from.getCurios().values()) {
            for (int i = 0; i < handler.getSlots(); i++) {
                ItemStack stack = handler.getStacks().getStackInSlot(i);
                if (!stack.m_41619_()) equipCurio(event.getEntity(), handler.getIdentifier(), i, stack.m_41777_());
            }
        }
    }

    public static LazyOptional<ICuriosItemHandler> getCuriosInventory(LivingEntity livingEntity) {
        if (livingEntity == null) {
            return LazyOptional.empty();
        }
        Inventory inventory = inventoryOf(livingEntity);
        return LazyOptional.of(() -> inventory);
    }

    /** Host helper: registers a slot type, as Curios does for a "register_type" IMC message. */
    public static synchronized void registerSlotType(SlotTypeMessage message) {
        SlotTypeMessage previous = SLOT_TYPES.get(message.getIdentifier());
        if (previous == null || previous.getSize() < message.getSize()) {
            SLOT_TYPES.put(message.getIdentifier(), message);
        }
    }

    public static synchronized Map<String, SlotTypeMessage> getSlotTypes() {
        return Collections.unmodifiableMap(new LinkedHashMap<>(SLOT_TYPES));
    }

    /**
     * Host helper: puts a stack into slot index of the entity's slot type identifier. A slot type that
     * is unknown or too small is created or grown to fit.
     */
    public static void equipCurio(LivingEntity entity, String identifier, int index, ItemStack stack) {
        Inventory inventory = inventoryOf(entity);
        StacksHandler handler = inventory.handlerFor(identifier, index + 1);
        handler.getStacks().setStackInSlot(index, stack);
    }

    private static synchronized Inventory inventoryOf(LivingEntity entity) {
        return INVENTORIES.computeIfAbsent(entity, Inventory::new);
    }

    public static final class Inventory implements ICuriosItemHandler {
        private final LivingEntity wearer;
        private final Map<String, ICurioStacksHandler> curios = new LinkedHashMap<>();

        Inventory(LivingEntity wearer) {
            this.wearer = wearer;
        }

        private void syncSlotTypes() {
            for (SlotTypeMessage type : getSlotTypes().values()) {
                handlerFor(type.getIdentifier(), type.getSize());
            }
        }

        synchronized StacksHandler handlerFor(String identifier, int minSize) {
            StacksHandler handler = (StacksHandler) this.curios.get(identifier);
            if (handler == null) {
                SlotTypeMessage type = SLOT_TYPES.get(identifier);
                handler = new StacksHandler(identifier, Math.max(minSize, type == null ? 1 : type.getSize()),
                        type == null || type.isVisible(), type != null && type.hasCosmetic());
                this.curios.put(identifier, handler);
            } else if (handler.getSlots() < minSize) {
                handler.getStacks().grow(minSize - handler.getSlots());
                handler.getCosmeticStacks().grow(minSize - handler.getCosmeticStacks().getSlots());
            }
            return handler;
        }

        @Override
        public Map<String, ICurioStacksHandler> getCurios() {
            syncSlotTypes();
            return Collections.unmodifiableMap(this.curios);
        }

        @Override
        public Optional<ICurioStacksHandler> getStacksHandler(String identifier) {
            syncSlotTypes();
            return Optional.ofNullable(this.curios.get(identifier));
        }

        @Override
        public int getSlots() {
            int slots = 0;
            for (ICurioStacksHandler handler : getCurios().values()) {
                slots += handler.getSlots();
            }
            return slots;
        }

        @Override
        public List<SlotResult> findCurios(String... identifiers) {
            List<SlotResult> result = new ArrayList<>();
            Map<String, ICurioStacksHandler> all = getCurios();
            for (String identifier : identifiers) {
                ICurioStacksHandler handler = all.get(identifier);
                if (handler != null) {
                    collect(handler, stack -> true, result);
                }
            }
            return result;
        }

        private void collect(ICurioStacksHandler handler, Predicate<ItemStack> filter, List<SlotResult> result) {
            IDynamicStackHandler stacks = handler.getStacks();
            for (int i = 0; i < stacks.getSlots(); i++) {
                ItemStack stack = stacks.getStackInSlot(i);
                if (!stack.m_41619_() && filter.test(stack)) {
                    SlotContext context = new SlotContext(handler.getIdentifier(), this.wearer, i, false,
                            handler.isVisible());
                    result.add(new SlotResult(context, stack));
                }
            }
        }
    }

    public static final class StacksHandler implements ICurioStacksHandler {
        private final String identifier;
        private final DynamicStackHandler stacks;
        private final DynamicStackHandler cosmeticStacks;
        private final boolean visible;
        private final boolean cosmetic;

        StacksHandler(String identifier, int size, boolean visible, boolean cosmetic) {
            this.identifier = identifier;
            this.stacks = new DynamicStackHandler(size);
            this.cosmeticStacks = new DynamicStackHandler(size);
            this.visible = visible;
            this.cosmetic = cosmetic;
        }

        @Override
        public IDynamicStackHandler getStacks() {
            return this.stacks;
        }

        @Override
        public IDynamicStackHandler getCosmeticStacks() {
            return this.cosmeticStacks;
        }

        @Override
        public int getSlots() {
            return this.stacks.getSlots();
        }

        @Override
        public String getIdentifier() {
            return this.identifier;
        }

        @Override
        public boolean isVisible() {
            return this.visible;
        }

        @Override
        public boolean hasCosmetic() {
            return this.cosmetic;
        }
    }

    public static final class DynamicStackHandler implements IDynamicStackHandler {
        private final List<ItemStack> stacks = new ArrayList<>();

        DynamicStackHandler(int size) {
            grow(size);
        }

        @Override
        public synchronized int getSlots() {
            return this.stacks.size();
        }

        @Override
        public synchronized ItemStack getStackInSlot(int slot) {
            return slot >= 0 && slot < this.stacks.size() ? this.stacks.get(slot) : ItemStack.f_41583_;
        }

        @Override
        public synchronized void setStackInSlot(int slot, ItemStack stack) {
            if (slot >= 0 && slot < this.stacks.size()) {
                this.stacks.set(slot, stack == null ? ItemStack.f_41583_ : stack);
            }
        }

        @Override
        public synchronized void grow(int amount) {
            for (int i = 0; i < amount; i++) {
                this.stacks.add(ItemStack.f_41583_);
            }
        }
    }
}
