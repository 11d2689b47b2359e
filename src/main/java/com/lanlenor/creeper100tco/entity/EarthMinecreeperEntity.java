/*
 * Makes the minecreeper an earth creeper variant whose every override returns a fixed value
 * instead of the inherited one. It reports itself as a minecreeper and cannot be ignited. It drops
 * no earth powder, releases zero minecreepers on death or explosion, and starts no explosion after
 * combat. Its explosion power is 0 and its move speed is 1.2.
 */
package com.lanlenor.creeper100tco.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.level.Level;

public class EarthMinecreeperEntity extends EarthCreeperEntity {
    private static final double MOVE_SPEED = 1.2;

    public EarthMinecreeperEntity(EntityType<? extends Creeper> entityType, Level level) {
        super(entityType, level);
    }

    @Override
    public boolean isMinecreeper() {
        return true;
    }

    @Override
    protected boolean canBeIgnited() {
        return false;
    }

    @Override
    protected boolean dropsEarthPowder() {
        return false;
    }

    @Override
    protected int getMinecreepersReleasedOnDeath() {
        return 0;
    }

    @Override
    protected int getMinecreepersReleasedOnExplosion() {
        return 0;
    }

    @Override
    protected boolean startsExplosionAfterCombat() {
        return false;
    }

    @Override
    protected float getExplosionPower() {
        return 0.0F;
    }

    @Override
    protected double getMoveSpeed() {
        return MOVE_SPEED;
    }
}
