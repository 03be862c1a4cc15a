// Stand-in for Forge's AutomaticEventSubscriber (registers @Mod.EventBusSubscriber classes on their bus).
package net.minecraftforge.fml.javafmlmod;

import java.util.Arrays;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.common.Mod;

public class AutomaticEventSubscriber {
    /**
     * Registers each class annotated @Mod.EventBusSubscriber for this mod (modid empty or equal) and dist
     * on the MOD or FORGE bus its annotation names; returns how many were registered.
     */
    public static int inject(String modId, Iterable<Class<?>> classes, Dist dist) {
        int count = 0;
        for (Class<?> clazz : classes) {
            Mod.EventBusSubscriber ann = clazz.getAnnotation(Mod.EventBusSubscriber.class);
            if (ann == null) continue;
            if (!ann.modid().isEmpty() && !ann.modid().equals(modId)) continue;
            if (!Arrays.asList(ann.value()).contains(dist)) continue;
            ann.bus().bus().get().register(clazz);
            count++;
        }
        return count;
    }
}
