/*
 * Holds the fixed reward list and performs weighted random draws from it. Each Reward pairs a
 * config key, a default weight, an item supplier and a texture location under
 * textures/ui/ticket_pool/. roll sums the weights configured through GachaConfig and falls back to
 * the built-in defaults for the whole draw if that sum is zero or less. It then walks POOL,
 * accumulating weights, until a random number falls below the running total. roll10 is ten
 * independent rolls that share one Random.
 */
package net.cysato.imaginarybranch.item;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.function.Supplier;

import net.cysato.imaginarybranch.init.ImaginaryBranchModItems;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class Ticket_0_Pool
{
    /**
     * A single Random instance serves every draw made through roll and roll10.
     */
    private static final Random RANDOM = new Random();

    public static class Reward
    {
        private final String configKey;    // Config key for weight lookup
        public final int weight;           // Default weight (fallback)
        private final Supplier<ItemStack> itemSupplier;
        public final ResourceLocation texture;

        public Reward(String configKey, int weight, Supplier<ItemStack> itemSupplier, ResourceLocation texture)
        {
            this.configKey = configKey;
            this.weight = weight;
            this.itemSupplier = itemSupplier;
            this.texture = texture;
        }

        /** Returns the config-backed weight, falling back to default */
        int getConfiguredWeight()
        {
            return GachaConfig.getWeight(configKey, weight);
        }

        public ItemStack getItem()
        {
            // Each call asks the supplier for a fresh stack and returns the result of m_41777_ on
            // it. Items such as REMINISCENCE_PRISM.get() are therefore looked up at draw time, not
            // when the static block runs.
            return itemSupplier.get().m_41777_();
        }
    }

    public static final List<Reward> POOL = new ArrayList<>();

    static
    {
        // Insertion order fixes both the indices sent to clients and the order of the cumulative
        // walk in roll. The default weights equal GachaConfig's defaults and total
        // 20+30+50+30+6×10+20 = 210.
        addReward("diamond", 20, () -> new ItemStack(Items.f_42415_, 1), "zuan_ticket");
        addReward("gold_ingot", 30, () -> new ItemStack(Items.f_42417_, 5), "jin_ticket");
        addReward("iron_ingot", 50, () -> new ItemStack(Items.f_42416_, 20), "tie_ticket");
        addReward("reminiscence_prism", 30, () -> new ItemStack(ImaginaryBranchModItems.REMINISCENCE_PRISM.get(), 1), "reminiscence_prism_ticket");
        addReward("miyabi_token", 10, () -> new ItemStack(ImaginaryBranchModItems.MIYABI_TOKEN.get(), 1), "miyabi_ticket");
        addReward("zhao_token", 10, () -> new ItemStack(ImaginaryBranchModItems.ZHAO_TOKEN.get(), 1), "zhao_ticket");
        addReward("bailu_token", 10, () -> new ItemStack(ImaginaryBranchModItems.BAILU_TOKEN.get(), 1), "bailu_ticket");
        addReward("brownie_token", 10, () -> new ItemStack(ImaginaryBranchModItems.BROWNIE_TOKEN.get(), 1), "brownie_ticket");
        addReward("hutao_token", 10, () -> new ItemStack(ImaginaryBranchModItems.HUTAO_TOKEN.get(), 1), "hutao_ticket");
        addReward("march7th_token", 10, () -> new ItemStack(ImaginaryBranchModItems.MARCH7TH_TOKEN.get(), 1), "march7th_ticket");
        addReward("resonance_crystal", 20, () -> new ItemStack(ImaginaryBranchModItems.RESONANCE_CRYSTAL.get(), 1), "resonance_crystal_ticket");
    }

    private static void addReward(String configKey, int weight, Supplier<ItemStack> itemSupplier, String textureName)
    {
        // For example, "zuan_ticket" becomes
        // imaginary_branch:textures/ui/ticket_pool/zuan_ticket.png.
        ResourceLocation tex = new ResourceLocation("imaginary_branch", "textures/ui/ticket_pool/" + textureName + ".png");
        POOL.add(new Reward(configKey, weight, itemSupplier, tex));
    }

    public static Reward roll()
    {
        // Try config-backed weights first
        int configuredTotalWeight = getTotalWeight(false);
        // The config range keeps every weight at 0 or more, so a total of 0 means every result was
        // disabled. In that case the default weights are used for the total and for the walk
        // alike.
        boolean useDefaults = configuredTotalWeight <= 0;
        int totalWeight = useDefaults ? getTotalWeight(true) : configuredTotalWeight;

        // nextInt requires a positive bound. With the defaults the bound is 210, so r falls in
        // 0..209.
        int r = RANDOM.nextInt(totalWeight);
        int cumulativeWeight = 0;

        for (Reward reward : POOL)
        {
            cumulativeWeight += useDefaults ? reward.weight : reward.getConfiguredWeight();
            // Trace with the defaults and r = 45: diamond brings the running total to 20, then
            // gold brings it to 50, and 45 < 50 picks gold. An entry with weight 0 leaves the
            // running total unchanged, so it is never picked.
            if (r < cumulativeWeight)
                return reward;
        }
        // This returns the first entry if the walk ends without r falling below any running total.
        return POOL.get(0);
    }

    public static List<Reward> roll10()
    {
        List<Reward> results = new ArrayList<>();
        for (int i = 0; i < 10; i++)
        {
            results.add(roll());
        }
        return results;
    }

    private static int getTotalWeight(boolean useDefaults)
    {
        int total = 0;
        // The useDefaults flag selects the same weight source that the loop in roll uses, so the
        // total and the walk stay consistent.
        for (Reward reward : POOL) total += useDefaults ? reward.weight : reward.getConfiguredWeight();
        return total;
    }
}
