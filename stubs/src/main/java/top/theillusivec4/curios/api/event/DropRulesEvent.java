// Stand-in for Curios' DropRulesEvent.
package top.theillusivec4.curios.api.event;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.living.LivingEvent;

import top.theillusivec4.curios.api.type.capability.ICurio;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;

public class DropRulesEvent extends LivingEvent {
    private final ICuriosItemHandler curioHandler;
    private final List<Map.Entry<Predicate<ItemStack>, ICurio.DropRule>> overrides = new ArrayList<>();

    public DropRulesEvent(LivingEntity entity, ICuriosItemHandler handler, DamageSource source, int lootingLevel,
            boolean recentlyHit) {
        // The damage source, looting level and recently-hit flag are dropped here, whereas Curios'
        // event keeps them for getSource, getLootingLevel and isRecentlyHit.
        super(entity);
        this.curioHandler = handler;
    }

    public ICuriosItemHandler getCurioHandler() {
        return this.curioHandler;
    }

    public void addOverride(Predicate<ItemStack> predicate, ICurio.DropRule dropRule) {
        this.overrides.add(new AbstractMap.SimpleImmutableEntry<>(predicate, dropRule));
    }

    /** The overrides added so far, in order; the first whose predicate matches a stack decides its rule. */
    public List<Map.Entry<Predicate<ItemStack>, ICurio.DropRule>> getOverrides() {
        return this.overrides;
    }
}
