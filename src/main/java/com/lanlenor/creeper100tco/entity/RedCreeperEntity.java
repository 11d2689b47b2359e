/*
 * Adds a fire-spitting creeper variant. On the server, after the vanilla creeper tick, it may
 * shoot a line of fire at its current target. On death it explodes, sets a 5 by 5 area alight and
 * drops red creeper powder. The tick path runs tickFireAttack, then launchFire, then tryApplyBurn;
 * the death path runs igniteExplosionArea and then the kill drop, and both kinds of fire placement
 * end in tryPlaceFire. Per-entity flags keep the death explosion and the powder drop to once each,
 * and both public drop methods share one flag.
 */
package com.lanlenor.creeper100tco.entity;

import com.lanlenor.creeper100tco.effect.ModStatusEffects;
import com.lanlenor.creeper100tco.registry.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseFireBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public class RedCreeperEntity extends Creeper {
    private static final double FIRE_RANGE = 7.0;
    /**
     * Target distance is compared against this squared value (49), which avoids a square root;
     * FIRE_RANGE itself also caps the number of fire points in launchFire.
     */
    private static final double FIRE_RANGE_SQUARED = FIRE_RANGE * FIRE_RANGE;
    /**
     * The real gap between shots is one tick longer than this value; see tickFireAttack.
     */
    private static final int FIRE_COOLDOWN_TICKS = 60;
    private static final int DEATH_FIRE_RADIUS = 2;
    private static final float DEATH_EXPLOSION_POWER = 3.0F;
    private static final int SET_BLOCK_FLAGS = 3 | 8;

    /**
     * Counts down by one per server tick, and a shot can only happen once it is zero.
     */
    private int fireCooldownTicks;
    private boolean triggeredDeathExplosion;
    private boolean droppedRedCreeperPowder;

    public RedCreeperEntity(EntityType<? extends Creeper> entityType, Level level) {
        super(entityType, level);
    }

    @Override
    public void tick() {
        super.tick();
        // Keeps a creeper that died during super.tick from shooting in the same tick.
        if (!this.isAlive()) {
            return;
        }

        if (this.level() instanceof ServerLevel serverLevel) {
            tickFireAttack(serverLevel);
        }
    }

    @Override
    public void die(DamageSource damageSource) {
        // The flag is set before exploding, so a second die call on the same entity skips the
        // explosion, the fire and the drop and only reaches super.die; on the client this whole
        // block is skipped.
        if (!this.triggeredDeathExplosion && this.level() instanceof ServerLevel serverLevel) {
            this.triggeredDeathExplosion = true;
            serverLevel.explode(
                    this,
                    this.getX(),
                    this.getY(),
                    this.getZ(),
                    DEATH_EXPLOSION_POWER,
                    true,
                    Level.ExplosionInteraction.MOB
            );
            // Fire is placed after the explosion, so blocks the blast has just cleared can take
            // fire.
            igniteExplosionArea(serverLevel);
            dropKilledRedCreeperPowder(serverLevel);
        }

        super.die(damageSource);
    }

    @Override
    public boolean fireImmune() {
        return true;
    }

    /**
     * Covers a 5 by 5 grid of columns, offsets -2 to 2 on x and z around the creeper's block
     * position, with at most one fire per column.
     */
    public void igniteExplosionArea(ServerLevel serverLevel) {
        BlockPos center = this.blockPosition();
        for (int x = -DEATH_FIRE_RADIUS; x <= DEATH_FIRE_RADIUS; x++) {
            for (int z = -DEATH_FIRE_RADIUS; z <= DEATH_FIRE_RADIUS; z++) {
                placeFireColumn(serverLevel, center.offset(x, 0, z));
            }
        }
    }

    /**
     * Shares droppedRedCreeperPowder with dropKilledRedCreeperPowder, so whichever of the two runs
     * first is the only drop.
     */
    public void dropRedCreeperPowder(ServerLevel serverLevel) {
        if (this.droppedRedCreeperPowder) {
            return;
        }

        this.droppedRedCreeperPowder = true;
        CreeperPowderDrops.dropExplosionPowder(this, serverLevel, ModItems.RED_CREEPER_POWDER);
    }

    public void dropKilledRedCreeperPowder(ServerLevel serverLevel) {
        if (this.droppedRedCreeperPowder) {
            return;
        }

        this.droppedRedCreeperPowder = true;
        CreeperPowderDrops.dropKilledPowder(this, serverLevel, ModItems.RED_CREEPER_POWDER);
    }

    /**
     * The cooldown counts down even when there is no target, and the target checks run only at
     * zero. The gap between shots is 61 ticks: the shot tick sets 60, the next 60 ticks bring it
     * to 0, and the tick after that may fire.
     */
    private void tickFireAttack(ServerLevel serverLevel) {
        if (this.fireCooldownTicks > 0) {
            this.fireCooldownTicks--;
            return;
        }

        LivingEntity target = this.getTarget();
        if (target == null || !target.isAlive() || this.distanceToSqr(target) > FIRE_RANGE_SQUARED || !this.hasLineOfSight(target)) {
            return;
        }

        this.fireCooldownTicks = FIRE_COOLDOWN_TICKS;
        this.lookAt(target, 30.0F, 30.0F);
        launchFire(serverLevel, target);
    }

    private void launchFire(ServerLevel serverLevel, LivingEntity target) {
        Vec3 origin = this.getEyePosition();
        Vec3 destination = target.getEyePosition();
        Vec3 direction = destination.subtract(origin).normalize();
        // Places one fire point per block of eye-to-eye distance, rounded up and capped at 7. For
        // example, 3.2 blocks gives 4 points at 1, 2, 3 and 4 blocks out, the last just past the
        // target's eyes. The max with 1 keeps at least one point.
        int steps = Math.max(1, (int) Math.ceil(Math.min(FIRE_RANGE, origin.distanceTo(destination))));

        for (int step = 1; step <= steps; step++) {
            Vec3 point = origin.add(direction.scale(step));
            BlockPos firePos = BlockPos.containing(point);
            placeFireNear(serverLevel, firePos);
            serverLevel.sendParticles(ParticleTypes.FLAME, point.x, point.y, point.z, 4, 0.08, 0.08, 0.08, 0.01);
        }

        target.igniteForSeconds(4.0F);
        tryApplyBurn(target);
        this.level().playSound(null, this.blockPosition(), SoundEvents.FIRECHARGE_USE, SoundSource.HOSTILE, 1.0F, 1.0F);
    }

    private void tryApplyBurn(LivingEntity target) {
        // A roll of 0 to 99 gives burn level 1 for 0 to 49 (50%), level 2 for 50 to 74 (25%),
        // level 3 for 75 to 94 (20%) and level 4 for 95 to 99 (5%).
        int roll = this.getRandom().nextInt(100);
        int level;
        if (roll < 50) {
            level = 1;
        } else if (roll < 75) {
            level = 2;
        } else if (roll < 95) {
            level = 3;
        } else {
            level = 4;
        }

        ModStatusEffects.applyBurn(target, level);
    }

    private void placeFireColumn(ServerLevel serverLevel, BlockPos basePos) {
        // Scans eight heights, from 2 above down to 5 below the base, and stops at the first spot
        // that takes fire, so the fire lands at the highest usable height.
        for (int y = 2; y >= -5; y--) {
            if (tryPlaceFire(serverLevel, basePos.offset(0, y, 0))) {
                return;
            }
        }
    }

    /**
     * Tries the point's own block, then the block above, then the block below, and places at most
     * one fire.
     */
    private void placeFireNear(ServerLevel serverLevel, BlockPos basePos) {
        if (tryPlaceFire(serverLevel, basePos)) {
            return;
        }

        if (tryPlaceFire(serverLevel, basePos.above())) {
            return;
        }

        tryPlaceFire(serverLevel, basePos.below());
    }

    /**
     * Returns true only when the block is replaceable, the fire state chosen for this spot can
     * survive there, and setBlock reports the change.
     */
    private boolean tryPlaceFire(ServerLevel serverLevel, BlockPos pos) {
        if (!serverLevel.getBlockState(pos).canBeReplaced()) {
            return false;
        }

        BlockState fireState = BaseFireBlock.getState(serverLevel, pos);
        if (!fireState.canSurvive(serverLevel, pos)) {
            return false;
        }

        return serverLevel.setBlock(pos, fireState, SET_BLOCK_FLAGS);
    }
}
