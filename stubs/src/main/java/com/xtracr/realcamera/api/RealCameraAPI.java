// Stand-in for RealCamera's RealCameraAPI.
package com.xtracr.realcamera.api;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.BiFunction;

import net.minecraft.client.Minecraft;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.common.MinecraftForge;

public final class RealCameraAPI {
    private static final List<Registration> FUNCTIONS = new ArrayList<>();

    private RealCameraAPI() {
    }

    /**
     * Registers a function; RealCamera computes the first-person camera each frame, when the camera is set
     * up, through the functions registered (here on each frame's camera angles, in first person).
     */
    public static synchronized void registerFunction(int priority, BiFunction<Minecraft, Float, BindResult> function) {
        if (FUNCTIONS.isEmpty()) {
            MinecraftForge.EVENT_BUS.addListener((ViewportEvent.ComputeCameraAngles event) -> {
                Minecraft minecraft = Minecraft.m_91087_();
                if (minecraft.f_91066_.m_92176_().m_90612_()) compute(minecraft, (float) event.getPartialTick());
            });
        }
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
