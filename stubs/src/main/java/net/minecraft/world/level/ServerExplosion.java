// Stand-in for Minecraft's ServerExplosion: what an explosion was, as the level recorded it.
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public record ServerExplosion(Entity source, Vec3 center, float radius, boolean fire, Level.ExplosionInteraction interaction) implements Explosion {
}
