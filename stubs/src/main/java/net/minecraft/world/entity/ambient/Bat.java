// Stand-in for Minecraft's Bat: a flying ambient mob that can rest.
package net.minecraft.world.entity.ambient;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class Bat extends Mob {
    public Bat(EntityType<? extends Bat> type, Level level) {
        super(type, level);
        setNoGravity(true);
    }

    /**
     * Bats here always fly.
     */
    public void setResting(boolean resting) {
    }
}
