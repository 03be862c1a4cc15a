// Stand-in for Minecraft's Blocks.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;

public class Blocks {
    public static final Block f_50016_ = register("air", new Block(Properties.m_284310_().m_60910_().air()));
    public static final Block f_50752_ = register("bedrock", new Block(Properties.m_284310_().m_60913_(-1.0F, 3600000.0F)));
    public static final Block f_152496_ = register("tuff", new Block(Properties.m_284310_().m_60913_(1.5F, 6.0F)));
    public static final Block f_50093_ = register("farmland", new Block(Properties.m_284310_().m_60978_(0.6F).m_60977_()));
    /**
     * This and the next five blocks are built but never registered in this stub, unlike Minecraft,
     * where every block here has a registry id.
     */
    public static final Block f_50065_ = new Block(Properties.m_284310_().m_60978_(0.8F));
    public static final Block f_50092_ = new Block(Properties.m_284310_().m_60910_().m_60977_().m_60966_());
    public static final Block f_50100_ = new Block(Properties.m_284310_().m_60978_(0.2F).m_60955_());
    public static final Block f_50186_ = new Block(Properties.m_284310_().m_60978_(1.0F));
    public static final Block f_50276_ = new Block(Properties.m_284310_().m_60966_().m_60955_());
    public static final Block f_50681_ = new Block(Properties.m_284310_().m_60978_(3.5F).m_60953_(s -> 15).m_60955_());
    /** Water: a block without collision whose fluid is water (entities in it are in water). */
    public static final Block f_49990_ = register("water", new Block(Properties.m_284310_().m_60910_().m_60978_(100.0F)) {
        // Every water state reports a still water source here, while Minecraft's water block
        // derives its fluid state from its level property.
        @Override
        public net.minecraft.world.level.material.FluidState m_5888_(net.minecraft.world.level.block.state.BlockState state) {
            return net.minecraft.world.level.material.Fluids.f_76193_.m_76145_();
        }
    });

    private static Block register(String id, Block block) {
        return Registry.m_122965_(BuiltInRegistries.BLOCK, new ResourceLocation(id), block);
    }
}
