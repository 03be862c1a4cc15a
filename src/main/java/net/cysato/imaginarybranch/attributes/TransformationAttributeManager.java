/*
 * Turns a form name (renderType) and a level into flat bonuses for max health and for the mod's
 * reduction, multiplier, crit and toughness-reduction-efficiency attributes. It keeps those
 * bonuses on an entity as ADDITION modifiers. Each calculate method first asks
 * IBOuterItemRepository for a definition and scales its growth values, and falls back to a fixed
 * table of built-in names, with 0 for unknown names in most of them. update recomputes all six
 * bonuses and swaps each modifier under a fixed UUID, while removeAll strips them, so repeated
 * calls never stack.
 */
package net.cysato.imaginarybranch.attributes;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.cysato.imaginarybranch.IB_Outer.Item.IBOuterItemDefinition;
import net.cysato.imaginarybranch.IB_Outer.Item.IBOuterItemRepository;
import net.cysato.imaginarybranch.capability.ImaginaryBranchModVariables;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;

public class TransformationAttributeManager {

    /**
     * Each UUID comes from nameUUIDFromBytes over a constant string, so it is the same on every
     * call and every run. update and removeAll rely on this to find and replace only the modifier
     * this class added to each attribute.
     */
    private static final UUID HEALTH_UUID = UUID.nameUUIDFromBytes("imaginarybranch:transformation_health".getBytes(StandardCharsets.UTF_8));
    private static final UUID REDUCTION_UUID = UUID.nameUUIDFromBytes("imaginarybranch:transformation_reduction".getBytes(StandardCharsets.UTF_8));
    private static final UUID MULTIPLIER_UUID = UUID.nameUUIDFromBytes("imaginarybranch:transformation_multiplier".getBytes(StandardCharsets.UTF_8));
    private static final UUID CRIT_RATE_UUID = UUID.nameUUIDFromBytes("imaginarybranch:transformation_crit_rate".getBytes(StandardCharsets.UTF_8));
    private static final UUID CRIT_DAMAGE_UUID = UUID.nameUUIDFromBytes("imaginarybranch:transformation_crit_damage".getBytes(StandardCharsets.UTF_8));
    private static final UUID TRE_UUID = UUID.nameUUIDFromBytes("imaginarybranch:transformation_tre".getBytes(StandardCharsets.UTF_8));

    /**
     * Health grows in steps of 20 levels, because stages is level/20 truncated: level 45 gives 2
     * stages, so Zhao gets 10 + 30*2 = 70. An external definition wins over a built-in name and
     * yields healthGrowth times (4 + 8*stages), which is 20 times healthGrowth at level 45.
     */
    public static double calculateHealthBonus(String renderType, double level) {
        int stages = (int)(level / 20.0);
        var def = externalDef(renderType);
        if (def != null) return def.healthGrowth() * (4.0 + 8.0 * stages);
        if ("Zhao".equals(renderType)) return 10.0 + (30.0 * stages);
        if ("Miyabi".equals(renderType)) return 4.0 + (8.0 * stages);
        if ("Bailu".equals(renderType)) return 15.0 + (45.0 * stages);
        if ("March7th".equals(renderType)) return 8.0 + (20.0 * stages);
        if ("BrownieA".equals(renderType) || "BrownieS".equals(renderType) || "BrownieFinal".equals(renderType)) return 4.0 + (8.0 * stages);
        if ("Hutao".equals(renderType)) return 10.0 + (30.0 * stages);
        if ("Anbi".equals(renderType)) return 4.0 + (8.0 * stages);
        if ("Alice".equals(renderType)) return 4.0 + (8.0 * stages); 
        return 0.0;
    }
    /**
     * Reduction is linear in level, so Zhao at level 10 gets 40, while BrownieFinal is a flat 500
     * at any level. Null, empty and the literal two-quote string all count as no form.
     */
    public static double calculateReductionBonus(String renderType, double level) {
        if (renderType == null || renderType.isEmpty() || renderType.equals("\"\"")) {
            return 0.0;
        }
        var def = externalDef(renderType);
        if (def != null) return def.defenseGrowth() * (1.5 * level);
        if ("Zhao".equals(renderType)) return 4.0 * level;
        if ("Miyabi".equals(renderType)) return 1.5 * level;
        if ("Bailu".equals(renderType)) return 2.0 * level;
        if ("BrownieA".equals(renderType) || "BrownieS".equals(renderType)) return 1.5 * level;
        if ("BrownieFinal".equals(renderType)) return 500.0;
        if ("Hutao".equals(renderType)) return 1.5 * level;
        if ("March7th".equals(renderType)) return 8.0 * level;
        if ("Anbi".equals(renderType)) return 2.0 * level;
        if ("Alice".equals(renderType)) return 2.0 * level;
        return 0.0;
    }

    /**
     * The null check must come before the switch, which would throw on null. Unlike the other
     * methods, a null form still earns level/10 here. BrownieA and BrownieS depend on depth: at
     * level 60, depth 4 gives 1.0 and depth 3 gives 0. Miyabi at level 48 gets 3.0.
     */
    public static double calculateMultiplierBonus(String renderType, double level, int depth) {
        if (renderType == null) return level / 10.0;
        var def = externalDef(renderType);
        if (def != null) return def.atkGrowth() * (level / 16.0);
        return switch (renderType) {
            case "Miyabi" -> level / 16.0;
            case "Hutao" -> level / 16.0;
            case "Zhao", "March7th", "Bailu", "BrownieFinal" -> level / 30.0;
            case "BrownieA", "BrownieS" -> (depth >= 4) ? (level / 60.0) : 0.0;
            case "Anbi" -> level / 24.0;
            case "Alice" -> level / 16.0;
            default -> 0.0;
        };
    }

    /**
     * Crit rate rises by 0.01 per full tier. A tier is 20 levels for Zhao, March7th, Bailu and
     * Anbi, and 10 levels plus a 0.05 base for the rest. At level 35, Zhao gets 0.01 and Miyabi
     * gets 0.05 + 0.03 = 0.08.
     */
    public static double calculateCritRateBonus(String renderType, double level) {
        if (renderType == null) return 0.0;
        var def = externalDef(renderType);
        if (def != null) return def.critRateGrowth() * (0.05 + (0.01 * (int)(level / 10.0)));
        return switch (renderType) {
            case "Zhao", "March7th", "Bailu" -> 0.01 * (int)(level / 20.0);
            case "Anbi" -> 0.01 * (int)(level / 20.0);
            case "Miyabi", "BrownieA", "BrownieS", "BrownieFinal", "Hutao", "Alice" -> 0.05 + (0.01 * (int)(level / 10.0));
            default -> 0.0;
        };
    }

    public static double calculateCritDamageBonus(String renderType, double level) {
        return 0.0;
    }

    /**
     * Level plays no part here. Anbi gets 100 and every other name, known or not, gets 10, so
     * update always adds this modifier when the entity has the attribute.
     */
    public static double calculateTREBonus(String renderType) {
        if ("Anbi".equals(renderType)) return 100.0;
        return 10.0;
    }

    /**
     * Returning null for the blank cases lets each caller fall through to its built-in names
     * without querying the repository with an empty key.
     */
    private static IBOuterItemDefinition externalDef(String renderType) {
        if (renderType == null || renderType.isEmpty() || renderType.equals("\"\"")) return null;
        return IBOuterItemRepository.getDefinition(renderType);
    }
    /**
     * Call this again whenever level or form changes. Each block removes this class's old modifier
     * by UUID and adds a new one only for a positive bonus, and it skips any attribute whose
     * instance is null. A blank form instead removes everything and recomputes nothing.
     */
    public static void update(LivingEntity entity, double currentLevel, String renderType) {
        if (entity == null) return;
        if (renderType == null || renderType.isEmpty() || renderType.equals("\"\"")) {
            removeAll(entity);
            return;
        }
        AttributeInstance healthAttr = entity.m_21051_(Attributes.f_22276_);
        // Only players carry a depth, read from the capability and truncated to int. Other
        // entities, or a player without the capability, use 0, which keeps the BrownieA and
        // BrownieS multiplier at 0.
        int currentDepth = 0;
        if (entity instanceof Player) {
            Player player = (Player) entity;
            currentDepth = player.getCapability(net.cysato.imaginarybranch.capability.ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null)
                .map(vars -> (int) vars.Current_Sync_Depth)
                .orElse(0);
        }
        if (healthAttr != null) {
            double addHealth = calculateHealthBonus(renderType, currentLevel);
            // oldMax is read before the old bonus is removed and newMax after the new one is
            // added, so the health fraction carries across the swap: 10 of 20 gives 0.5, and a new
            // max of 40 sets health to 20.
            float oldMax = entity.m_21233_();
            float oldHealth = entity.m_21223_();
            float percent = oldHealth / oldMax;
            if (healthAttr.m_22111_(HEALTH_UUID) != null) healthAttr.m_22120_(HEALTH_UUID);
            if (addHealth > 0) {
                healthAttr.m_22125_(new AttributeModifier(HEALTH_UUID, "Transformation Health Boost", addHealth, AttributeModifier.Operation.ADDITION));
                float newMax = entity.m_21233_();
                entity.m_21153_(newMax * percent);
            }
        }
        // The remaining five attributes use the same remove-then-add steps without rescaling. A
        // bonus of 0 or less leaves that attribute with no transformation modifier.
        AttributeInstance reductionAttr = entity.m_21051_(ModAttributes.DAMAGE_REDUCTION.get());
        if (reductionAttr != null) {
            double addReduction = calculateReductionBonus(renderType, currentLevel);
            if (reductionAttr.m_22111_(REDUCTION_UUID) != null) reductionAttr.m_22120_(REDUCTION_UUID);
            if (addReduction > 0) {
                reductionAttr.m_22125_(new AttributeModifier(REDUCTION_UUID, "Transformation Damage Reduction", addReduction, AttributeModifier.Operation.ADDITION));
            }
        }
        AttributeInstance multiplierAttr = entity.m_21051_(ModAttributes.DAMAGE_MULTIPLIER.get());
        if (multiplierAttr != null) {
            double addMultiplier = calculateMultiplierBonus(renderType, currentLevel, currentDepth);
            if (multiplierAttr.m_22111_(MULTIPLIER_UUID) != null) multiplierAttr.m_22120_(MULTIPLIER_UUID);
            if (addMultiplier > 0) {
                multiplierAttr.m_22125_(new AttributeModifier(MULTIPLIER_UUID, "Transformation Damage Multiplier", addMultiplier, AttributeModifier.Operation.ADDITION));
            }
        }
        AttributeInstance critRateAttr = entity.m_21051_(ModAttributes.CRIT_RATE.get());
        if (critRateAttr != null) {
            double addCritRate = calculateCritRateBonus(renderType, currentLevel);
            if (critRateAttr.m_22111_(CRIT_RATE_UUID) != null) critRateAttr.m_22120_(CRIT_RATE_UUID);
            if (addCritRate > 0) {
                critRateAttr.m_22125_(new AttributeModifier(CRIT_RATE_UUID, "Transformation Crit Rate", addCritRate, AttributeModifier.Operation.ADDITION));
            }
        }
        AttributeInstance critDamageAttr = entity.m_21051_(ModAttributes.CRIT_DAMAGE.get());
        if (critDamageAttr != null) {
            double addCritDamage = calculateCritDamageBonus(renderType, currentLevel);
            if (critDamageAttr.m_22111_(CRIT_DAMAGE_UUID) != null) critDamageAttr.m_22120_(CRIT_DAMAGE_UUID);
            if (addCritDamage > 0) {
                critDamageAttr.m_22125_(new AttributeModifier(CRIT_DAMAGE_UUID, "Transformation Crit Damage", addCritDamage, AttributeModifier.Operation.ADDITION));
            }
        }
        AttributeInstance treAttr = entity.m_21051_(ModAttributes.TOUGHNESS_REDUCTION_EFFICIENCY.get());
        if (treAttr != null) {
            double addTRE = calculateTREBonus(renderType);
            if (treAttr.m_22111_(TRE_UUID) != null) treAttr.m_22120_(TRE_UUID);
            if (addTRE > 0) {
                treAttr.m_22125_(new AttributeModifier(TRE_UUID, "Transformation TRE Boost", addTRE, AttributeModifier.Operation.ADDITION));
            }
        }
    }

    /**
     * Each instance and modifier is checked before removal, so this can run on an entity that was
     * never transformed or that lacks some of these attributes. Only the six UUIDs above are
     * touched.
     */
    public static void removeAll(LivingEntity entity) {
        if (entity == null) return;
        AttributeInstance healthAttr = entity.m_21051_(Attributes.f_22276_);
        if (healthAttr != null && healthAttr.m_22111_(HEALTH_UUID) != null) {
            healthAttr.m_22120_(HEALTH_UUID);
        }
        AttributeInstance reductionAttr = entity.m_21051_(ModAttributes.DAMAGE_REDUCTION.get());
        if (reductionAttr != null && reductionAttr.m_22111_(REDUCTION_UUID) != null) {
            reductionAttr.m_22120_(REDUCTION_UUID);
        }
        AttributeInstance multiplierAttr = entity.m_21051_(ModAttributes.DAMAGE_MULTIPLIER.get());
        if (multiplierAttr != null && multiplierAttr.m_22111_(MULTIPLIER_UUID) != null) {
            multiplierAttr.m_22120_(MULTIPLIER_UUID);
        }
        AttributeInstance critRateAttr = entity.m_21051_(ModAttributes.CRIT_RATE.get());
        if (critRateAttr != null && critRateAttr.m_22111_(CRIT_RATE_UUID) != null) {
            critRateAttr.m_22120_(CRIT_RATE_UUID);
        }
        AttributeInstance critDamageAttr = entity.m_21051_(ModAttributes.CRIT_DAMAGE.get());
        if (critDamageAttr != null && critDamageAttr.m_22111_(CRIT_DAMAGE_UUID) != null) {
            critDamageAttr.m_22120_(CRIT_DAMAGE_UUID);
        }
        AttributeInstance treAttr = entity.m_21051_(ModAttributes.TOUGHNESS_REDUCTION_EFFICIENCY.get());
        if (treAttr != null && treAttr.m_22111_(TRE_UUID) != null) {
            treAttr.m_22120_(TRE_UUID);
        }
    }
}
