/*
 * Defers registration of three block entity types, each tying a block entity constructor to
 * exactly one block from ImaginaryBranchModBlocks. The suppliers call get() on those block fields,
 * so they only work once blocks are registered, which Forge does before block entity types. None
 * of these entries is created until register is called with the mod event bus.
 */
package net.cysato.imaginarybranch.init;

import net.cysato.imaginarybranch.blockentity.CantaloupeFruitBlockEntity;
import net.cysato.imaginarybranch.blockentity.CantaloupeStemBlockEntity;
import net.cysato.imaginarybranch.blockentity.RadioBlockEntity;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ImaginaryBranchModBlockEntities {
	public static final DeferredRegister<BlockEntityType<?>> REGISTRY = DeferredRegister
			.create(ForgeRegistries.BLOCK_ENTITY_TYPES, "imaginary_branch");
	/**
	 * Each type is valid only for the single block in its array. A block entity of this type
	 * placed on any other block is not supported. The stem and fruit entries below repeat this
	 * pattern.
	 */
	public static final RegistryObject<BlockEntityType<RadioBlockEntity>> RADIO = REGISTRY.register("radio", () -> BlockEntityType.Builder
			.m_155273_(RadioBlockEntity::new, new Block[]{ImaginaryBranchModBlocks.RADIO.get()}).m_58966_(null));
	public static final RegistryObject<BlockEntityType<CantaloupeStemBlockEntity>> CANTALOUPE_STEM = REGISTRY.register("cantaloupe_stem", () -> BlockEntityType.Builder
			.m_155273_(CantaloupeStemBlockEntity::new, new Block[]{ImaginaryBranchModBlocks.CANTALOUPE_STEM.get()}).m_58966_(null));
	public static final RegistryObject<BlockEntityType<CantaloupeFruitBlockEntity>> CANTALOUPE_FRUIT = REGISTRY.register("cantaloupe_fruit", () -> BlockEntityType.Builder
			.m_155273_(CantaloupeFruitBlockEntity::new, new Block[]{ImaginaryBranchModBlocks.CANTALOUPE_FRUIT.get()}).m_58966_(null));

	/**
	 * Attaches the deferred register to the mod bus. Until registration has run, the
	 * RegistryObject fields above hold no value.
	 */
	public static void register(IEventBus modEventBus) {
		REGISTRY.register(modEventBus);
	}
}
