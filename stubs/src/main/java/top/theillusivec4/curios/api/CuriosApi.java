// Stand-in for Curios' CuriosApi (curio inventories are kept per entity in memory; a player's are saved with it).
package top.theillusivec4.curios.api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.WeakHashMap;
import java.util.function.Predicate;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameRules;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;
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
        // What Curios' own Forge-bus handlers do: drop the worn curios with the wearer's drops, carry
        // the curios over to the new player entity on respawn, and save a player's curios with it.
        MinecraftForge.EVENT_BUS.addListener(EventPriority.NORMAL, false, LivingDropsEvent.class, CuriosApi::dropCurios);
        // These listeners exist only once this class is initialized, on first use of CuriosApi,
        // whereas Curios registers its own handlers when the mod loads.
        MinecraftForge.EVENT_BUS.addListener(EventPriority.NORMAL, false, PlayerEvent.Clone.class, CuriosApi::copyOnClone);
        MinecraftForge.EVENT_BUS.addListener(EventPriority.NORMAL, false, AttachCapabilitiesEvent.class, CuriosApi::attachInventory);
    }

    /** Curios' inventory capability on a player: its slots are saved in the player's ForgeCaps as "curios:inventory". */
    private static void attachInventory(AttachCapabilitiesEvent<?> event) {
        if (!(event.getObject() instanceof Player player)) return;
        event.addCapability(new ResourceLocation(MODID, "inventory"), new ICapabilitySerializable<CompoundTag>() {
            @Override
            public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
                // Curios' provider hands out the inventory for its inventory capability, but here
                // every capability query gives empty, so only the save and load hooks do anything.
                return LazyOptional.empty();
            }

            @Override
            public CompoundTag serializeNBT() {
                return inventoryOf(player).writeTag();
            }

            @Override
            public void deserializeNBT(CompoundTag tag) {
                inventoryOf(player).readTag(tag);
            }
        });
    }

    private CuriosApi() {
    }

    /** Posts DropRulesEvent; each stack then drops, stays (ALWAYS_KEEP, or keepInventory for players) or vanishes (DESTROY). */
    private static void dropCurios(LivingDropsEvent event) {
        LivingEntity entity = event.getEntity();
        if (entity.m_9236_() == null || entity.m_9236_().m_5776_()) return;
        Inventory inventory = inventoryOf(entity);
        // Looting is always 0 and recently-hit always true here, whereas Curios passes on the
        // values from the LivingDropsEvent.
        DropRulesEvent rules = new DropRulesEvent(entity, inventory, event.getSource(), 0, true);
        MinecraftForge.EVENT_BUS.post(rules);
        boolean keepInventory = entity instanceof Player && entity.m_9236_().m_46469_().m_46207_(GameRules.f_46133_);
        for (ICurioStacksHandler handler : inventory.getCurios().values()) {
            for (IDynamicStackHandler stacks : List.of(handler.getStacks(), handler.getCosmeticStacks())) {
                for (int i = 0; i < stacks.getSlots(); i++) {
                    ItemStack stack = stacks.getStackInSlot(i);
                    if (stack.m_41619_()) continue;
                    // Only DropRulesEvent overrides decide the rule here, whereas Curios also asks
                    // the item's own curio drop rule and destroys stacks with Curse of Vanishing.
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
                // Only the worn stacks are carried over, not the cosmetic ones, unlike Curios,
                // which copies the whole inventory to the new player.
                if (!stack.m_41619_()) equipCurio(event.getEntity(), handler.getIdentifier(), i, stack.m_41777_());
            }
        }
    }

    public static LazyOptional<ICuriosItemHandler> getCuriosInventory(LivingEntity livingEntity) {
        if (livingEntity == null) {
            return LazyOptional.empty();
        }
        Inventory inventory = inventoryOf(livingEntity);
        // Any living entity gets an inventory here, kept in a weak map keyed by entity, whereas
        // Curios reads it from the entity's capability.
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

        /** As Curios saves it: a "Curios" list of each slot type's "Identifier" and its stacks. */
        CompoundTag writeTag() {
            ListTag list = new ListTag();
            for (ICurioStacksHandler handler : getCurios().values()) {
                CompoundTag stacks = new CompoundTag();
                stacks.m_128365_("Stacks", ((DynamicStackHandler) handler.getStacks()).serializeNBT());
                stacks.m_128365_("Cosmetics", ((DynamicStackHandler) handler.getCosmeticStacks()).serializeNBT());
                CompoundTag entry = new CompoundTag();
                entry.m_128359_("Identifier", handler.getIdentifier());
                entry.m_128365_("StacksHandler", stacks);
                list.add(entry);
            }
            CompoundTag tag = new CompoundTag();
            tag.m_128365_("Curios", list);
            return tag;
        }

        void readTag(CompoundTag tag) {
            ListTag list = tag.m_128437_("Curios", 10);
            for (int i = 0; i < list.size(); i++) {
                CompoundTag entry = list.m_128728_(i);
                CompoundTag stacks = entry.m_128469_("StacksHandler");
                StacksHandler handler = handlerFor(entry.m_128461_("Identifier"), stacks.m_128469_("Stacks").m_128451_("Size"));
                ((DynamicStackHandler) handler.getStacks()).deserializeNBT(stacks.m_128469_("Stacks"));
                ((DynamicStackHandler) handler.getCosmeticStacks()).deserializeNBT(stacks.m_128469_("Cosmetics"));
            }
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

        StacksHandler(String identifier, int size, boolean visible, boolean cosmetic) {
            this.identifier = identifier;
            this.stacks = new DynamicStackHandler(size);
            this.cosmeticStacks = new DynamicStackHandler(size);
            this.visible = visible;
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

    }

    public static final class DynamicStackHandler implements IDynamicStackHandler {
        private final List<ItemStack> stacks = new ArrayList<>();

        DynamicStackHandler(int size) {
            grow(size);
        }

        /** As Forge's ItemStackHandler saves: "Items" (each stack with its "Slot") and "Size". */
        synchronized CompoundTag serializeNBT() {
            ListTag items = new ListTag();
            for (int i = 0; i < this.stacks.size(); i++) {
                if (this.stacks.get(i).m_41619_()) continue;
                CompoundTag item = new CompoundTag();
                item.m_128405_("Slot", i);
                items.add(this.stacks.get(i).m_41739_(item));
            }
            CompoundTag tag = new CompoundTag();
            tag.m_128365_("Items", items);
            tag.m_128405_("Size", this.stacks.size());
            return tag;
        }

        synchronized void deserializeNBT(CompoundTag tag) {
            Collections.fill(this.stacks, ItemStack.f_41583_);
            grow(tag.m_128451_("Size") - this.stacks.size());
            ListTag items = tag.m_128437_("Items", 10);
            for (int i = 0; i < items.size(); i++) {
                setStackInSlot(items.m_128728_(i).m_128451_("Slot"), ItemStack.m_41712_(items.m_128728_(i)));
            }
        }

        @Override
        public synchronized int getSlots() {
            return this.stacks.size();
        }

        @Override
        public synchronized ItemStack getStackInSlot(int slot) {
            // An out-of-range slot gives the empty stack here, whereas Forge's ItemStackHandler,
            // which Curios' handler builds on, throws.
            return slot >= 0 && slot < this.stacks.size() ? this.stacks.get(slot) : ItemStack.f_41583_;
        }

        @Override
        public synchronized void setStackInSlot(int slot, ItemStack stack) {
            // An out-of-range slot is ignored and a null stack is stored as empty here, whereas
            // Forge's ItemStackHandler throws in both cases.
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
