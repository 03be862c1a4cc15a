// Stand-in for Curios' ICurio.
package top.theillusivec4.curios.api.type.capability;

import net.minecraft.world.item.ItemStack;

public interface ICurio {
    ItemStack getStack();

    enum DropRule {
        DEFAULT,
        ALWAYS_DROP,
        ALWAYS_KEEP,
        DESTROY
    }
}
