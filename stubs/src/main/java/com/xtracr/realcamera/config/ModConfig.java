// Stand-in for RealCamera's ModConfig.
package com.xtracr.realcamera.config;

import java.util.ArrayList;
import java.util.List;

public class ModConfig {
    private final List<BindTarget> fixedTargetList = new ArrayList<>();

    public List<BindTarget> getFixedTargetList() {
        return this.fixedTargetList;
    }
}
