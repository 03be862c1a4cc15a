/*
 * Defers registration of seven blocks under the imaginary_branch namespace. Each block copies the
 * properties of an existing block and then adjusts them. The blocks are only built when Forge
 * fires the block registry event, so the fields hold references, not instances, until then. RADIO,
 * CANTALOUPE_STEM and CANTALOUPE_FRUIT are the blocks that the block entity types in
 * ImaginaryBranchModBlockEntities are bound to.
 */
package net.cysato.imaginarybranch.init;

import net.cysato.imaginarybranch.block.CantaloupeFruitBlock;
import net.cysato.imaginarybranch.block.RadioBlock;
import net.cysato.imaginarybranch.block.SakuraBedBlock;
import net.cysato.imaginarybranch.block.SakuraLampBlock;
import net.cysato.imaginarybranch.block.SakuraSofaBlock;
import net.cysato.imaginarybranch.block.SakuraVaseBlock;
import net.cysato.imaginarybranch.plants.CantaloupeStemBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ImaginaryBranchModBlocks {
	public static final DeferredRegister<Block> REGISTRY = DeferredRegister.create(ForgeRegistries.BLOCKS, "imaginary_branch");
	/**
	 * Every Properties chain starts from a copy of another block's settings, so changes to that
	 * base carry over here. The trailing no-argument call is applied to every block except the
	 * radio.
	 */
	public static final RegistryObject<Block> SAKURA_VASE = REGISTRY.register("sakura_vase", () ->
			new SakuraVaseBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_50276_).m_60955_()));
	/**
	 * The lamp adds a per-state function that returns 15 for every state, so this value never
	 * varies with the block's state.
	 */
	public static final RegistryObject<Block> SAKURA_LAMP = REGISTRY.register("sakura_lamp", () ->
			new SakuraLampBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_50681_).m_60953_(s -> 15).m_60955_()));
	/**
	 * The sofa and the bed start from the same base block and differ only in their block class.
	 */
	public static final RegistryObject<Block> SAKURA_SOFA = REGISTRY.register("sakura_sofa", () ->
			new SakuraSofaBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_50100_).m_60955_()));
	public static final RegistryObject<Block> SAKURA_BED = REGISTRY.register("sakura_bed", () ->
			new SakuraBedBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_50100_).m_60955_()));
	/**
	 * The radio keeps its base settings apart from two explicit float values, 2.0 and 10.0. Unlike
	 * the other blocks, it skips the trailing no-argument call.
	 */
	public static final RegistryObject<Block> RADIO = REGISTRY.register("radio", () ->
			new RadioBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_50065_).m_60913_(2.0F, 10.0F)));

	/**
	 * The stem and fruit are the blocks for the CANTALOUPE_STEM and CANTALOUPE_FRUIT block entity
	 * types, so changing their block classes affects those types too.
	 */
	public static final RegistryObject<Block> CANTALOUPE_STEM = REGISTRY.register("cantaloupe_stem", () ->
			new CantaloupeStemBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_50092_).m_60955_()));
	public static final RegistryObject<Block> CANTALOUPE_FRUIT = REGISTRY.register("cantaloupe_fruit", () ->
			new CantaloupeFruitBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_50186_).m_60955_()));

	/**
	 * Attaches the deferred block register to the mod bus. Without this call, none of the seven
	 * blocks is created.
	 */
	public static void register(IEventBus modEventBus) {
		REGISTRY.register(modEventBus);
	}
}
