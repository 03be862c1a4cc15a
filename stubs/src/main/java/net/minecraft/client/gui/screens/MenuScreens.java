// Stand-in for Minecraft's MenuScreens (menu type -> screen factory registry).
package net.minecraft.client.gui.screens;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.MenuAccess;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

public class MenuScreens {
    private static final Map<MenuType<?>, ScreenConstructor<?, ?>> SCREENS = new HashMap<>();

    public static <M extends AbstractContainerMenu, U extends Screen & MenuAccess<M>> void m_96206_(MenuType<? extends M> type, ScreenConstructor<M, U> factory) {
        SCREENS.put(type, factory);
    }

    /** Builds the screen registered for the menu's type and opens it. Returns false if none is registered. */
    public static <T extends AbstractContainerMenu> boolean open(MenuType<?> type, T menu, Inventory inventory, Component title) {
        @SuppressWarnings("unchecked")
        ScreenConstructor<T, ?> factory = (ScreenConstructor<T, ?>) SCREENS.get(type);
        if (factory == null) return false;
        Minecraft.m_91087_().m_91152_(factory.m_96214_(menu, inventory, title));
        return true;
    }

    /** U is bounded by Screen only (real: Screen & MenuAccess<T>, same erasure) so javac can infer U for the mod's implicit lambda. */
    public interface ScreenConstructor<T extends AbstractContainerMenu, U extends Screen> {
        U m_96214_(T menu, Inventory inventory, Component title);
    }
}
