// Stand-in for Minecraft's ExplosionDamageCalculator: damage falls off over twice the radius.
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;

public class ExplosionDamageCalculator {
    public float getEntityDamageAmount(Explosion explosion, Entity entity, float exposure) {
        double reach = explosion.radius() * 2.0F;
        double distance = Math.sqrt(entity.distanceToSqr(explosion.center())) / reach;
        double impact = (1.0D - distance) * exposure;
        return (float) ((impact * impact + impact) / 2.0D * 7.0D * reach + 1.0D);
    }
}
