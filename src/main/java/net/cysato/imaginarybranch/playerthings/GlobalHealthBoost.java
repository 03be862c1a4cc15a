/*
 * Keeps one flat modifier on the Attributes.f_22276_ attribute, sized by transformation type and
 * level. update removes any earlier modifier under COMMON_ID, adds the new bonus and rescales
 * current health to keep the same fraction. remove only takes the modifier off.
 */
package net.cysato.imaginarybranch.playerthings;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class GlobalHealthBoost {

    /**
     * The id is name-based, so it comes out the same on every run and a modifier added earlier can
     * still be found and removed.
     */
    private static final UUID COMMON_ID = UUID.nameUUIDFromBytes("imaginarybranch:transformation_health_boost".getBytes(StandardCharsets.UTF_8));

    private static final String MODIFIER_NAME = "Transformation Health Boost";

    private static double calculateBonus(String renderType, double level) {
        // Every 20 levels adds a stage, with no cap: level 45 gives 2, so Zhao gets 2 * 30 + 10 =
        // 70.
        int stages = (int) (level / 20.0);
        if ("Zhao".equals(renderType)) return (stages * 30.0) + 10.0;
        if ("Miyabi".equals(renderType)) return (stages * 8.0) + 4.0;
        if ("Bailu".equals(renderType)) return (stages * 45.0) + 15.0;
        if ("March7th".equals(renderType)) return (stages * 20.0) + 8.0;

        if ("BrownieA".equals(renderType) ||
                "BrownieS".equals(renderType) ||
                "BrownieFinal".equals(renderType))
            return (stages * 8.0) + 4.0;

        if ("Hutao".equals(renderType)) return (stages * 30.0) + 10.0;

        // Unlisted types get 0, so update removes the modifier and adds none.
        return 0.0;
    }

    public static void update(LivingEntity entity, double currentLevel, String renderType) {
        if (entity == null) return;

        // A value made of just two double-quote characters is also treated as no type.
        if (renderType == null || renderType.isEmpty() || renderType.equals("\"\"")) {
            remove(entity);
            return;
        }
        AttributeInstance healthAttr = entity.m_21051_(Attributes.f_22276_);
        if (healthAttr == null) return;

        double bonus = calculateBonus(renderType, currentLevel);

        // The ratio is taken before the modifier changes, so a health of 10 out of 20 becomes 15
        // when the bonus brings m_21233_ to 30.
        float oldRatio = entity.m_21223_() / entity.m_21233_();

        // The old modifier is removed first so that at most one modifier with this id is applied.
        if (healthAttr.m_22111_(COMMON_ID) != null) {
            healthAttr.m_22120_(COMMON_ID);
        }

        if (bonus > 0) {
            healthAttr.m_22125_(new AttributeModifier(
                    COMMON_ID,
                    MODIFIER_NAME,
                    bonus,
                    AttributeModifier.Operation.ADDITION
            ));
            // Rescaling happens only when a bonus is added; a zero bonus just drops the modifier.
            entity.m_21153_(entity.m_21233_() * oldRatio);
        }
    }

    public static void remove(LivingEntity entity) {
        if (entity == null) return;
        AttributeInstance healthAttr = entity.m_21051_(Attributes.f_22276_);
        if (healthAttr != null && healthAttr.m_22111_(COMMON_ID) != null) {
            healthAttr.m_22120_(COMMON_ID);
        }
    }
}
