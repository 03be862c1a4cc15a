// Stand-in for RealCamera's BindTarget.
package com.xtracr.realcamera.config;

public record BindTarget(String name, String textureId, int priority, float scale, TargetConfig target,
        BindConfig bindConfig, OffsetConfig offsets, DisableConfig[] disables) {

    public record TargetConfig(float posU, float posV, float forwardU, float forwardV, float upwardU, float upwardV) {
    }

    public record BindConfig(boolean bindX, boolean bindY, boolean bindZ, boolean bindRotation) {
    }

    public record DisableConfig(String textureId, float u, float v) {
    }

    public static class OffsetConfig {
        private float scale = 1;
        private float x;
        private float y;
        private float z;
        private float pitch;
        private float yaw;
        private float roll;

        public OffsetConfig setScale(float scale) {
            this.scale = scale;
            return this;
        }

        public OffsetConfig setX(float x) {
            this.x = x;
            return this;
        }

        public OffsetConfig setY(float y) {
            this.y = y;
            return this;
        }

        public OffsetConfig setZ(float z) {
            this.z = z;
            return this;
        }

        public OffsetConfig setPitch(float pitch) {
            this.pitch = pitch;
            return this;
        }

        public OffsetConfig setYaw(float yaw) {
            this.yaw = yaw;
            return this;
        }

        public OffsetConfig setRoll(float roll) {
            this.roll = roll;
            return this;
        }
    }
}
