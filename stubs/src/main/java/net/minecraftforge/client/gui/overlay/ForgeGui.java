// Stand-in for Forge's ForgeGui.
package net.minecraftforge.client.gui.overlay;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;

public class ForgeGui extends Gui {

    /**
     * Ignores minecraft, which Forge passes on to Gui.
     */
    public ForgeGui(Minecraft minecraft) {
    }

}
