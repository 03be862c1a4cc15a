/*
 * Holds the item DeferredRegister for the imaginary_branch namespace and one RegistryObject per
 * item: plain items, custom item classes, block items and spawn eggs. No supplier runs until
 * register(bus) has attached REGISTRY to an event bus and Forge fires item registration, and the
 * block and entity entries those suppliers read must be available by then. Other code reaches each
 * item through its RegistryObject field, which resolves only after that point.
 */
package net.cysato.imaginarybranch.init;

import net.cysato.imaginarybranch.IB_Outer.Item.IBOuterItem;
import net.cysato.imaginarybranch.item.CantaloupeFruitItem;
import net.cysato.imaginarybranch.item.CantaloupeSliceItem;
import net.cysato.imaginarybranch.item.DeathCurios.DeaethCuriosItem;
import net.cysato.imaginarybranch.item.DimensionKeyCityItem;
import net.cysato.imaginarybranch.item.DominicusItem;
import net.cysato.imaginarybranch.item.FlamingPlumBlossomItem;
import net.cysato.imaginarybranch.item.GreatswordItem;
import net.cysato.imaginarybranch.item.ImaginaryEnergyChunkItem;
import net.cysato.imaginarybranch.item.March7th.VioletBunnyCuriosItem;
import net.cysato.imaginarybranch.item.QuantumEnergyChunkItem;
import net.cysato.imaginarybranch.item.RapierItem;
import net.cysato.imaginarybranch.item.ReminiscencePrismItem;
import net.cysato.imaginarybranch.item.ResonanceCrystalItem;
import net.cysato.imaginarybranch.item.Ticket_0_Item;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemNameBlockItem;
import net.minecraftforge.common.ForgeSpawnEggItem;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ImaginaryBranchModItems {
	/**
	 * REGISTRY is declared before every register call because static fields initialise in textual
	 * order; the entries below would otherwise call register on a null field.
	 */
	public static final DeferredRegister<Item> REGISTRY = DeferredRegister.create(ForgeRegistries.ITEMS, "imaginary_branch");
	/**
	 * It can sit above the fields because calling it first loads the class, which runs every
	 * register call below before REGISTRY is attached to bus.
	 */
	public static void register(IEventBus bus) {
		REGISTRY.register(bus);
	}

	/**
	 * A method reference works only because these item classes have no-argument constructors; each
	 * registry path must be unique within REGISTRY, since DeferredRegister rejects a duplicate
	 * name.
	 */
	public static final RegistryObject<Item> RAPIER = REGISTRY.register("rapier", RapierItem::new);
	public static final RegistryObject<Item> GREATSWORD = REGISTRY.register("greatsword", GreatswordItem::new);
	public static final RegistryObject<Item> FLAMING_PLUM_BLOSSOM = REGISTRY.register("flaming_plum_blossom", FlamingPlumBlossomItem::new);
	public static final RegistryObject<Item> IMAGINARY_ENERGY_CHUNK = REGISTRY.register("imaginary_energy_chunk", ImaginaryEnergyChunkItem::new);
	public static final RegistryObject<Item> QUANTUM_ENERGY_CHUNK = REGISTRY.register("quantum_energy_chunk", QuantumEnergyChunkItem::new);
	public static final RegistryObject<Item> CANTALOUPE_SLICE = REGISTRY.register("cantaloupe_slice", CantaloupeSliceItem::new);
	/**
	 * The seed places CANTALOUPE_STEM, and ImaginaryBranchModBlocks.CANTALOUPE_STEM.get() is
	 * called only inside the supplier, because Forge registers blocks before items and get() on an
	 * unfilled RegistryObject throws.
	 */
	public static final RegistryObject<Item> CANTALOUPE_SEED = REGISTRY.register("cantaloupe_seed", () -> new ItemNameBlockItem(ImaginaryBranchModBlocks.CANTALOUPE_STEM.get(), new Item.Properties()));
	/**
	 * The fruit block uses the same deferred lookup, wrapped in CantaloupeFruitItem rather than a
	 * plain block item.
	 */
	public static final RegistryObject<Item> CANTALOUPE_FRUIT = REGISTRY.register("cantaloupe_fruit", () -> new CantaloupeFruitItem(ImaginaryBranchModBlocks.CANTALOUPE_FRUIT.get(), new Item.Properties()));
	/**
	 * Plain Item entries with no further Properties calls keep the vanilla defaults.
	 */
	public static final RegistryObject<Item> ENCRYPTED_MASTER_TAPE = REGISTRY.register("encrypted_master_tape", () -> new Item(new Item.Properties()));
	public static final RegistryObject<Item> INTERTWINED_FATE = REGISTRY.register("intertwined_fate", () -> new Item(new Item.Properties()));
	public static final RegistryObject<Item> STAR_RAIL_SPECIAL_PASS = REGISTRY.register("star_rail_special_pass", () -> new Item(new Item.Properties()));
	/**
	 * Token entries pass 1 to Item.Properties.m_41487_, while the prism, crystal, key, ticket and
	 * furniture entries below pass 64; keep the value when adding a similar token.
	 */
	public static final RegistryObject<Item> MIYABI_TOKEN = REGISTRY.register("miyabi_token", () -> new Item(new Item.Properties().m_41487_(1)));
	/**
	 * The field name is mixed case, but the registry path is lowercase, as Minecraft resource
	 * locations require.
	 */
	public static final RegistryObject<Item> MurataHimeko_TOKEN = REGISTRY.register("muratahimeko_token", () -> new Item(new Item.Properties().m_41487_(1)));
	public static final RegistryObject<Item> ZHAO_TOKEN = REGISTRY.register("zhao_token", () -> new Item(new Item.Properties().m_41487_(1)));
	public static final RegistryObject<Item> REMINISCENCE_PRISM = REGISTRY.register("reminiscence_prism", () -> new ReminiscencePrismItem(new Item.Properties().m_41487_(64)));
	public static final RegistryObject<Item> RESONANCE_CRYSTAL = REGISTRY.register("resonance_crystal", () -> new ResonanceCrystalItem(new Item.Properties().m_41487_(64)));
	public static final RegistryObject<Item> BAILU_TOKEN = REGISTRY.register("bailu_token", () -> new Item(new Item.Properties().m_41487_(1)));
	public static final RegistryObject<Item> MARCH7TH_TOKEN = REGISTRY.register("march7th_token", () -> new Item(new Item.Properties().m_41487_(1)));
	public static final RegistryObject<Item> HUTAO_TOKEN = REGISTRY.register("hutao_token", () -> new Item(new Item.Properties().m_41487_(1)));
	public static final RegistryObject<Item> DIMENSION_KEY_CITY = REGISTRY.register("dimension_key_city", () -> new DimensionKeyCityItem(new Item.Properties().m_41487_(64)));
	public static final RegistryObject<Item> DOMINICUS_TOKEN_2 = REGISTRY.register("dominicus_token_2", () -> new DominicusItem(new Item.Properties().m_41487_(1)));
	public static final RegistryObject<Item> TICKET_0 = REGISTRY.register("ticket_0", () -> new Ticket_0_Item(new Item.Properties().m_41487_(64)));
	public static final RegistryObject<Item> BROWNIE_TOKEN = REGISTRY.register("brownie_token", () -> new Item(new Item.Properties().m_41487_(1)));
	public static final RegistryObject<Item> ALICE_TOKEN = REGISTRY.register("alice_token", () -> new Item(new Item.Properties().m_41487_(1)));
	public static final RegistryObject<Item> ANBI_TOKEN = REGISTRY.register("anbi_token", () -> new Item(new Item.Properties().m_41487_(1)));
	public static final RegistryObject<Item> LEIMI_TOKEN = REGISTRY.register("leimi_token", () -> new Item(new Item.Properties().m_41487_(1)));
	public static final RegistryObject<Item> IB_CHARACTER = REGISTRY.register("ib_character", () -> new IBOuterItem(new Item.Properties().m_41487_(1)));
	/**
	 * Furniture block items resolve their block inside the supplier for the same ordering reason
	 * as the cantaloupe seed.
	 */
	public static final RegistryObject<Item> SAKURA_VASE = REGISTRY.register("sakura_vase", () -> new BlockItem(ImaginaryBranchModBlocks.SAKURA_VASE.get(), new Item.Properties().m_41487_(64)));
	public static final RegistryObject<Item> SAKURA_LAMP = REGISTRY.register("sakura_lamp", () -> new BlockItem(ImaginaryBranchModBlocks.SAKURA_LAMP.get(), new Item.Properties().m_41487_(64)));
	public static final RegistryObject<Item> SAKURA_SOFA = REGISTRY.register("sakura_sofa", () -> new BlockItem(ImaginaryBranchModBlocks.SAKURA_SOFA.get(), new Item.Properties().m_41487_(64)));
	public static final RegistryObject<Item> SAKURA_BED = REGISTRY.register("sakura_bed", () -> new BlockItem(ImaginaryBranchModBlocks.SAKURA_BED.get(), new Item.Properties().m_41487_(64)));
	
	/**
	 * The curios entries pass 1 through m_41487_, like the tokens.
	 */
	public static final RegistryObject<Item> DEATH_CURIOS = REGISTRY.register("death_curios", ()-> new DeaethCuriosItem(new Item.Properties().m_41487_(1)));
	public static final RegistryObject<Item> VIOLET_BUNNY_CURIOS = REGISTRY.register("violet_bunny_curios", ()->new VioletBunnyCuriosItem(new Item.Properties().m_41487_(1)));
	/**
	 * The radio block item uses the same deferred block lookup; the menu type with the same path
	 * lives in a separate menu registry, so the shared name does not clash.
	 */
	public static final RegistryObject<Item> RADIO = REGISTRY.register("radio", ()->new BlockItem(ImaginaryBranchModBlocks.RADIO.get(), new Item.Properties().m_41487_(64)));

	/**
	 * ImaginaryBranchModEntities.TYRFING is passed without .get(), as the Supplier that the
	 * ForgeSpawnEggItem constructor takes, so the entity type is looked up later rather than while
	 * items register. The two hex ints are the egg's base and spot colours.
	 */
	public static final RegistryObject<Item> TYRFING_SPAWN_EGG = REGISTRY.register("tyrfing_spawn_egg", () -> new ForgeSpawnEggItem(ImaginaryBranchModEntities.TYRFING, 0x333333, 0x666666, new Item.Properties()));
	public static final RegistryObject<Item> VOID_RIFT_1_SPAWN_EGG = REGISTRY.register("void_rift_1_spawn_egg", () -> new ForgeSpawnEggItem(ImaginaryBranchModEntities.VOID_RIFT_1, 0x333333, 0x666666, new Item.Properties()));
	public static final RegistryObject<Item> ARCHER_ZOMBIE_SPAWN_EGG = REGISTRY.register("archer_zombie_spawn_egg", () -> new ForgeSpawnEggItem(ImaginaryBranchModEntities.ARCHER_ZOMBIE, 0x333333, 0x666666, new Item.Properties()));
	public static final RegistryObject<Item> SCYTHE_DEATH_SOLDIER_SPAWN_EGG = REGISTRY.register("scythe_death_soldier_spawn_egg", () -> new ForgeSpawnEggItem(ImaginaryBranchModEntities.SCYTHE_DEATH_SOLDIER, 0x333333, 0x666666, new Item.Properties()));
	/**
	 * BJ is the only egg with its own colours, 0x2B2432 and 0x8F6AB7; every other egg shares
	 * 0x333333 and 0x666666.
	 */
	public static final RegistryObject<Item> BJ_SPAWN_EGG = REGISTRY.register("bj_spawn_egg", () -> new ForgeSpawnEggItem(ImaginaryBranchModEntities.BJ, 0x2B2432, 0x8F6AB7, new Item.Properties()));
	public static final RegistryObject<Item> BUG_0_SPAWN_EGG = REGISTRY.register("bug_0_spawn_egg", () -> new ForgeSpawnEggItem(ImaginaryBranchModEntities.BUG_0, 0x333333, 0x666666, new Item.Properties()));
	public static final RegistryObject<Item> BUG_1_SPAWN_EGG = REGISTRY.register("bug_1_spawn_egg", () -> new ForgeSpawnEggItem(ImaginaryBranchModEntities.BUG_1, 0x333333, 0x666666, new Item.Properties()));
	public static final RegistryObject<Item> SOMETHING_UNTO_DEATH_SPAWN_EGG = REGISTRY.register("something_unto_death_spawn_egg", () -> new ForgeSpawnEggItem(ImaginaryBranchModEntities.SOMETHING_UNTO_DEATH, 0x333333, 0x666666, new Item.Properties()));
}
