/*
 * Builds the mod's six creative inventory tabs through a deferred register. Each tab has an icon
 * supplier, a translatable title key and a callback that fills the tab's item list when the game
 * builds its contents. Five tabs list fixed items from ImaginaryBranchModItems. The character tab
 * instead asks IBOuterItemRepository for its definitions, adds one IB_CHARACTER stack per
 * definition id, and picks its icon from that same list using the current second. Every item is
 * resolved with get() inside a lambda, so nothing is read from the item registry until the tabs
 * are actually built.
 */
package net.cysato.imaginarybranch.init;

import java.util.List;

import net.cysato.imaginarybranch.IB_Outer.Item.IBOuterItem;
import net.cysato.imaginarybranch.IB_Outer.Item.IBOuterItemDefinition;
import net.cysato.imaginarybranch.IB_Outer.Item.IBOuterItemRepository;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public class ModCreativeTab {
    /**
     * Uses the vanilla creative-tab registry key. Like any deferred register, it must be attached
     * to the mod event bus for these tabs to exist.
     */
    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS =
            DeferredRegister.create(Registries.f_279569_, "imaginarybranch");

    /**
     * Main tab with the resonance crystal as its icon. The callback adds items in the listed
     * order, which is the order they appear in the tab.
     */
    public static final RegistryObject<CreativeModeTab> IMAGINARY_BRANCH_TAB = CREATIVE_MODE_TABS.register("imaginary_branch_tab",
            () -> CreativeModeTab.builder()
                    .m_257737_(() -> new ItemStack(ImaginaryBranchModItems.RESONANCE_CRYSTAL.get()))
                    .m_257941_(Component.m_237115_("creativetab.imaginary_branch_tab"))
                    .m_257501_((parameters, output) -> {
                        output.m_246326_(ImaginaryBranchModItems.RESONANCE_CRYSTAL.get());
                        output.m_246326_(ImaginaryBranchModItems.REMINISCENCE_PRISM.get());
                        output.m_246326_(ImaginaryBranchModItems.FLAMING_PLUM_BLOSSOM.get());
                        output.m_246326_(ImaginaryBranchModItems.IMAGINARY_ENERGY_CHUNK.get());
                        output.m_246326_(ImaginaryBranchModItems.QUANTUM_ENERGY_CHUNK.get());
                        // The cantaloupe slice is also added to the plants tab, so it shows in
                        // both.
                        output.m_246326_(ImaginaryBranchModItems.CANTALOUPE_SLICE.get());
                        output.m_246326_(ImaginaryBranchModItems.ENCRYPTED_MASTER_TAPE.get());
                        output.m_246326_(ImaginaryBranchModItems.INTERTWINED_FATE.get());
                        output.m_246326_(ImaginaryBranchModItems.STAR_RAIL_SPECIAL_PASS.get());
                        output.m_246326_(ImaginaryBranchModItems.TICKET_0.get());
                        output.m_246326_(ImaginaryBranchModItems.DIMENSION_KEY_CITY.get());
                        output.m_246326_(ImaginaryBranchModItems.DEATH_CURIOS.get());
                    }).m_257652_());

    public static final RegistryObject<CreativeModeTab> IMAGINARY_BRANCH_PLANTS_TAB = CREATIVE_MODE_TABS.register("imaginary_branch_plants_tab",
            () -> CreativeModeTab.builder()
                    .m_257737_(() -> new ItemStack(ImaginaryBranchModItems.CANTALOUPE_SEED.get()))
                    .m_257941_(Component.m_237115_("creativetab.imaginary_branch_plants_tab"))
                    .m_257501_((parameters, output) -> {
                        output.m_246326_(ImaginaryBranchModItems.CANTALOUPE_SEED.get());
                        output.m_246326_(ImaginaryBranchModItems.CANTALOUPE_FRUIT.get());
                        output.m_246326_(ImaginaryBranchModItems.CANTALOUPE_SLICE.get());
                    }).m_257652_());

    /**
     * The icon is the Miyabi token even though the list starts with Zhao, because the icon
     * supplier and the contents callback are independent.
     */
    public static final RegistryObject<CreativeModeTab> IMAGINARY_BRANCH_TOKENS_TAB = CREATIVE_MODE_TABS.register("imaginary_branch_tokens_tab",
            () -> CreativeModeTab.builder()
                    .m_257737_(() -> new ItemStack(ImaginaryBranchModItems.MIYABI_TOKEN.get()))
                    .m_257941_(Component.m_237115_("creativetab.imaginary_branch_tokens_tab"))
                    .m_257501_((parameters, output) -> {
                        output.m_246326_(ImaginaryBranchModItems.ZHAO_TOKEN.get());
                        output.m_246326_(ImaginaryBranchModItems.MIYABI_TOKEN.get());
                        output.m_246326_(ImaginaryBranchModItems.BAILU_TOKEN.get());
                        output.m_246326_(ImaginaryBranchModItems.BROWNIE_TOKEN.get());
                        output.m_246326_(ImaginaryBranchModItems.HUTAO_TOKEN.get());
                        output.m_246326_(ImaginaryBranchModItems.MARCH7TH_TOKEN.get());
                        output.m_246326_(ImaginaryBranchModItems.ALICE_TOKEN.get());
                        output.m_246326_(ImaginaryBranchModItems.ANBI_TOKEN.get());
                    }).m_257652_());

    public static final RegistryObject<CreativeModeTab> IMAGINARY_BRANCH_WEAPONS_TAB = CREATIVE_MODE_TABS.register("imaginary_branch_weapons_tab",
            () -> CreativeModeTab.builder()
                    .m_257737_(() -> new ItemStack(ImaginaryBranchModItems.GREATSWORD.get()))
                    .m_257941_(Component.m_237115_("creativetab.imaginary_branch_weapons_tab"))
                    .m_257501_((parameters, output) -> {
                        output.m_246326_(ImaginaryBranchModItems.RAPIER.get());
                        output.m_246326_(ImaginaryBranchModItems.GREATSWORD.get());
                    }).m_257652_());

    /**
     * Uses the last-listed egg as its icon.
     */
    public static final RegistryObject<CreativeModeTab> IMAGINARY_BRANCH_EGGS_TAB = CREATIVE_MODE_TABS.register("imaginary_branch_eggs_tab",
            () -> CreativeModeTab.builder()
                    .m_257737_(() -> new ItemStack(ImaginaryBranchModItems.SOMETHING_UNTO_DEATH_SPAWN_EGG.get()))
                    .m_257941_(Component.m_237115_("creativetab.imaginary_branch_eggs_tab"))
                    .m_257501_((parameters, output) -> {
                        output.m_246326_(ImaginaryBranchModItems.TYRFING_SPAWN_EGG.get());
                        output.m_246326_(ImaginaryBranchModItems.VOID_RIFT_1_SPAWN_EGG.get());
                        output.m_246326_(ImaginaryBranchModItems.ARCHER_ZOMBIE_SPAWN_EGG.get());
                        output.m_246326_(ImaginaryBranchModItems.SCYTHE_DEATH_SOLDIER_SPAWN_EGG.get());
                        output.m_246326_(ImaginaryBranchModItems.BUG_0_SPAWN_EGG.get());
                        output.m_246326_(ImaginaryBranchModItems.BUG_1_SPAWN_EGG.get());
                        output.m_246326_(ImaginaryBranchModItems.SOMETHING_UNTO_DEATH_SPAWN_EGG.get());
                    }).m_257652_());

    /**
     * Character tab. Its icon comes from cycleIcon, and its entries are read from the repository
     * each time the contents callback runs.
     */
    public static final RegistryObject<CreativeModeTab> IB_CHARACTER_TAB = CREATIVE_MODE_TABS.register("ib_character_tab",
            () -> CreativeModeTab.builder()
                    .m_257737_(ModCreativeTab::cycleIcon)
                    .m_257941_(Component.m_237115_("creativetab.imaginary_branch_ib_character_tab"))
                    .m_257501_((parameters, output) -> {
                        List<IBOuterItemDefinition> definitions = IBOuterItemRepository.getDefinitions();
                        for (IBOuterItemDefinition def : definitions) {
                            // This add call takes a finished stack rather than an item, because
                            // each stack is built by IBOuterItem.createStack with a definition id.
                            // An empty definition list leaves the tab with no entries.
                            output.m_246342_(IBOuterItem.createStack(ImaginaryBranchModItems.IB_CHARACTER.get(), def.id()));
                        }
                    }).m_257652_());

    // 按秒轮换显示的角色图标
    private static ItemStack cycleIcon() {
        // Reads the same repository list as the tab contents, so the icon is drawn from the
        // characters the tab lists.
        List<IBOuterItemDefinition> definitions = IBOuterItemRepository.getDefinitions();
        // With no definitions there is no id to pick, and a modulo by a size of zero would throw
        // ArithmeticException, so a bare IB_CHARACTER stack is returned instead.
        if (definitions.isEmpty()) {
            return new ItemStack(ImaginaryBranchModItems.IB_CHARACTER.get());
        }

        // Takes whole seconds since the epoch modulo the list size. For example, at 7,500 ms with
        // 3 definitions: 7,500 / 1000 = 7 and 7 % 3 = 1, so the second definition is picked. The
        // result is always in 0..size-1, so the cast to int cannot overflow.
        int index = (int) ((System.currentTimeMillis() / 1000) % definitions.size());
        return IBOuterItem.createStack(ImaginaryBranchModItems.IB_CHARACTER.get(), definitions.get(index).id());
    }
}
