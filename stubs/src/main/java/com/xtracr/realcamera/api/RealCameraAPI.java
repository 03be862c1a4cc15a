// Stand-in for RealCamera's RealCameraAPI.
package com.xtracr.realcamera.api;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.BiFunction;

import net.minecraft.client.Minecraft;

public final class RealCameraAPI {
    private static final List<Registration> FUNCTIONS = new ArrayList<>();

    private RealCameraAPI() {
    }

    public static synchronized void registerFunction(int priority, BiFunction<Minecraft, Float, BindResult> function) {
        FUNCTIONS.add(new Registration(priority, function));
        FUNCTIONS.sort(Comparator.comparingInt(Registration::priority).reversed());
    }

    /** Runs the registered functions, highest priority first, and returns the first non-empty result. */
    public static synchronized BindResult compute(Minecraft minecraft, float partialTick) {
        for (Registration registration : FUNCTIONS) {
            BindResult result = registration.function().apply(minecraft, partialTick);
            if (result != null && !result.isEmpty()) {
                return result;
            }
        }
        return BindResult.EMPTY;
    }

    private record Registration(int priority, BiFunction<Minecraft, Float, BindResult> function) {
    }
}
