// Stand-in for RealCamera's BindResult.
package com.xtracr.realcamera.api;

import com.xtracr.realcamera.config.BindTarget;

import net.minecraft.world.phys.Vec3;

public class BindResult {
    public static final BindResult EMPTY = new BindResult(null, false);
    private final BindTarget target;
    private Vec3 position;
    private Vec3 forward;
    private Vec3 upward;

    public BindResult(BindTarget target, boolean skipRendering) {
        this.target = target;
    }

    public boolean isEmpty() {
        return this.target == null;
    }

    public void setPosition(Vec3 position) {
        this.position = position;
    }

    public void setForward(Vec3 forward) {
        this.forward = forward;
    }

    public void setUpward(Vec3 upward) {
        this.upward = upward;
    }
}
