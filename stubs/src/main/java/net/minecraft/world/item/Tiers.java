// Stand-in for Minecraft's Tiers.
package net.minecraft.world.item;

public enum Tiers implements Tier {
    WOOD(0, 59, 2.0F, 0.0F, 15),
    STONE(1, 131, 4.0F, 1.0F, 5),
    IRON(2, 250, 6.0F, 2.0F, 14),
    DIAMOND(3, 1561, 8.0F, 3.0F, 10),
    GOLD(0, 32, 12.0F, 0.0F, 22),
    NETHERITE(4, 2031, 9.0F, 4.0F, 15);

    private final int uses;
    private final float damage;

    /**
     * Level, speed and enchantability are ignored here, unlike Minecraft's Tiers.
     */
    Tiers(int level, int uses, float speed, float damage, int enchantmentValue) {
        this.uses = uses;
        this.damage = damage;
    }

    public int m_6609_() { return uses; }
    public float m_6631_() { return damage; }
}
