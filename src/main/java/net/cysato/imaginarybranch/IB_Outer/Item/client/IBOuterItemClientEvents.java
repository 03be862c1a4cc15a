/*
 * Registers IBOuterItemModel's loader under the name "ib_character" on the mod event bus, on the
 * client only, so item models naming that loader bake into the quad-less IBOuterItemModel.Baked.
 */
package net.cysato.imaginarybranch.IB_Outer.Item.client;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ModelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 注册客户端模型几何加载器。
 */
@Mod.EventBusSubscriber(modid = "imaginary_branch", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class IBOuterItemClientEvents {
    private IBOuterItemClientEvents() {}

    @SubscribeEvent
    public static void registerGeometryLoaders(ModelEvent.RegisterGeometryLoaders event) {
        event.register("ib_character", IBOuterItemModel.Loader.INSTANCE);
    }
}
