/*
 * Declares the menu-type DeferredRegister with one entry, radio; register(bus) attaches it to the
 * given event bus.
 */
package net.cysato.imaginarybranch.init;

import net.cysato.imaginarybranch.menu.RadioMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ImaginaryBranchModMenus {
	public static final DeferredRegister<MenuType<?>> REGISTRY = DeferredRegister.create(ForgeRegistries.MENU_TYPES, "imaginary_branch");

	/**
	 * IForgeMenuType.create builds a menu type whose factory also receives the extra buffer sent
	 * when the menu opens, so RadioMenu::new must accept that shape.
	 */
	public static final RegistryObject<MenuType<RadioMenu>> RADIO = REGISTRY.register("radio", () -> IForgeMenuType.create(RadioMenu::new));

	public static void register(IEventBus bus) {
		REGISTRY.register(bus);
	}
}
