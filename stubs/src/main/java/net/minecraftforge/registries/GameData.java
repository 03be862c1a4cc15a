// Stand-in for Forge's GameData (fires the registration events).
package net.minecraftforge.registries;

import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

public class GameData {
    /** Posts one RegisterEvent per registry on the mod bus, so every DeferredRegister fills its registry. */
    public static void postRegisterEvents() {
        for (ForgeRegistry<?> registry : ForgeRegistry.registries()) {
            FMLJavaModLoadingContext.get().getModEventBus().post(new RegisterEvent(registry));
        }
        DeferredRegister.updateAllReferences();
    }
}
