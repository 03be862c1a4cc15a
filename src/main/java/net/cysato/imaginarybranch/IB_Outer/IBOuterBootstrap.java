/*
 * Listens on Forge's MOD bus for common setup and queues IBOuterDirectories.ensureRoot through
 * enqueueWork, so the outer-character root directory is created during setup.
 */
package net.cysato.imaginarybranch.IB_Outer;

import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;

/**
 * 外部角色（IB_Outer）启动钩子：在 {@link FMLCommonSetupEvent} 中确保根目录存在。
 */
@Mod.EventBusSubscriber(modid = "imaginary_branch", bus = Mod.EventBusSubscriber.Bus.MOD)
public final class IBOuterBootstrap {

    private IBOuterBootstrap() {
    }

    @SubscribeEvent
    public static void onCommonSetup(FMLCommonSetupEvent event) {
        // 确保外部角色根目录存在
        event.enqueueWork(IBOuterDirectories::ensureRoot);
    }
}
