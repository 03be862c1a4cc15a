package net.cysato.imaginarybranch.client.renderer.player;

/**
 * Armor placement on GeckoLib character models: each character entry keeps an armor scale and one
 * offset per armor slot (head, chest, legs, feet), in model units.
 */
public final class GeckoArmorLayer {
    private GeckoArmorLayer() {
    }

    public record SlotOffset(float x, float y, float z) {
    }

    public record ArmorSlotOffsets(SlotOffset head, SlotOffset chest, SlotOffset legs, SlotOffset feet) {
    }
}
