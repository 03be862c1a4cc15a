// Stand-in for Curios' SlotTypeMessage.
package top.theillusivec4.curios.api;

import net.minecraft.resources.ResourceLocation;

public final class SlotTypeMessage {
    private final String identifier;
    private final Integer priority;
    private final int size;
    private final boolean visible;
    private final boolean cosmetic;

    private SlotTypeMessage(Builder builder) {
        this.identifier = builder.identifier;
        this.priority = builder.priority;
        this.size = builder.size;
        this.visible = builder.visible;
        this.cosmetic = builder.cosmetic;
    }

    public String getIdentifier() {
        return this.identifier;
    }

    public int getSize() {
        return this.size;
    }

    public boolean isVisible() {
        return this.visible;
    }

    public boolean hasCosmetic() {
        return this.cosmetic;
    }

    public static class Builder {
        private final String identifier;
        private Integer priority;
        private int size = 1;
        /**
         * This builder has no hide() or cosmetic() setter, unlike Curios' builder, so every
         * message built here is visible and has no cosmetic slots.
         */
        private boolean visible = true;
        private boolean cosmetic = false;
        private ResourceLocation icon;

        public Builder(String identifier) {
            this.identifier = identifier;
        }

        public Builder icon(ResourceLocation icon) {
            this.icon = icon;
            return this;
        }

        public Builder priority(int priority) {
            this.priority = priority;
            return this;
        }

        public Builder size(int size) {
            this.size = size;
            return this;
        }

        public SlotTypeMessage build() {
            return new SlotTypeMessage(this);
        }
    }
}
