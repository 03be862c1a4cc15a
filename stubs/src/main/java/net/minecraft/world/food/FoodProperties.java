// Stand-in for Minecraft's FoodProperties (with Forge's supplier-based effect builder).
package net.minecraft.world.food;

import com.mojang.datafixers.util.Pair;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import net.minecraft.world.effect.MobEffectInstance;

public class FoodProperties {
    private final boolean fastFood;
    private final List<Pair<Supplier<MobEffectInstance>, Float>> effects;

    /**
     * Only fastFood and effects are kept, and the builder has no way to set fastFood; nutrition,
     * saturation and canAlwaysEat are dropped, unlike the game's FoodProperties, which keeps them
     * all.
     */
    private FoodProperties(Builder b) {
        this.fastFood = b.fastFood;
        this.effects = List.copyOf(b.effects);
    }

    public boolean m_38748_() { return fastFood; }
    public List<Pair<MobEffectInstance, Float>> m_38749_() {
        List<Pair<MobEffectInstance, Float>> out = new ArrayList<>();
        for (Pair<Supplier<MobEffectInstance>, Float> p : effects) out.add(Pair.of(p.getFirst() != null ? p.getFirst().get() : null, p.getSecond()));
        return out;
    }

    public static class Builder {
        private int nutrition;
        private float saturationModifier;
        private boolean canAlwaysEat;
        private boolean fastFood;
        private final List<Pair<Supplier<MobEffectInstance>, Float>> effects = new ArrayList<>();

        public Builder m_38760_(int nutrition) { this.nutrition = nutrition; return this; }
        public Builder m_38758_(float mod) { this.saturationModifier = mod; return this; }
        public Builder m_38765_() { this.canAlwaysEat = true; return this; }
        public Builder effect(Supplier<MobEffectInstance> effect, float probability) { effects.add(Pair.of(effect, probability)); return this; }
        public FoodProperties m_38767_() { return new FoodProperties(this); }
    }
}
