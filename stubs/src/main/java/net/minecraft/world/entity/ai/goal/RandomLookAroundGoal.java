// Stand-in for Minecraft's RandomLookAroundGoal.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.entity.Mob;

public class RandomLookAroundGoal extends Goal {

    /**
     * Never starts, unlike Minecraft's goal, which looks around.
     */
    public RandomLookAroundGoal(Mob mob) {
        this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }
}
