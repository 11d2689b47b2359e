/*
 * Implements a creeper variant that runs its own AI in the server tick instead of using goals.
 * Each tick it targets the nearest visible player within 18 blocks, alerts nearby pack mates, and
 * uses a frostbite attack and an upward launch, each with its own cooldown. Without a target it
 * walks toward the pack. Once health reaches 10 or less, a 60-tick countdown ends in an explosion
 * that lays powder snow. Natural spawns top the group up to three, and two flags keep the death
 * path and the explosion path from each dropping powder or exploding twice.
 */
package com.lanlenor.creeper100tco.entity;

import com.lanlenor.creeper100tco.effect.ModStatusEffects;
import com.lanlenor.creeper100tco.registry.ModEntityTypes;
import com.lanlenor.creeper100tco.registry.ModItems;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class SnowyCreeperEntity extends Creeper {
    private static final Set<Block> FROZEN_TERRAIN_BLOCKS = Set.of(
            Blocks.SNOW,
            Blocks.SNOW_BLOCK,
            Blocks.POWDER_SNOW,
            Blocks.ICE,
            Blocks.PACKED_ICE,
            Blocks.BLUE_ICE,
            Blocks.FROSTED_ICE
    );

    /**
     * Ranges are compared as squared distances so that no square root is needed, for example 18
     * blocks becomes 324.
     */
    private static final double DETECTION_RANGE = 18.0D;
    private static final double DETECTION_RANGE_SQUARED = DETECTION_RANGE * DETECTION_RANGE;
    private static final double FREEZE_RANGE = 10.0D;
    private static final double FREEZE_RANGE_SQUARED = FREEZE_RANGE * FREEZE_RANGE;
    private static final double LIFT_RANGE = 12.0D;
    private static final double LIFT_RANGE_SQUARED = LIFT_RANGE * LIFT_RANGE;
    private static final double MOVE_SPEED = 1.0D;
    private static final double PACK_RADIUS = 8.0D;
    private static final double PACK_ALERT_RADIUS = 12.0D;
    private static final int PACK_MIN_SIZE = 3;
    private static final int PACK_SPAWN_ATTEMPTS = 16;
    private static final int FREEZE_COOLDOWN_TICKS = 140;
    private static final int LIFT_COOLDOWN_TICKS = 100;
    private static final int EXPLOSION_COUNTDOWN_TICKS = 60;
    private static final int FROSTBITE_DURATION_TICKS = 600;
    private static final float EXPLOSION_POWER = 3.0F;
    private static final int SET_BLOCK_FLAGS = 11;

    private int freezeCooldownTicks;
    private int liftCooldownTicks;
    /**
     * A value of -1 means no countdown is armed. After it reaches 0 it is never re-armed, because
     * arming requires a negative value.
     */
    private int explosionCountdownTicks = -1;
    /**
     * Set by either the explosion or death, so a dying creeper never explodes afterwards and no
     * creeper explodes twice.
     */
    private boolean finishedSpecialExplosion;
    /**
     * Lets only the first of the death drop or the explosion drop hand out frozen powder.
     */
    private boolean droppedFrozenPowder;

    public SnowyCreeperEntity(EntityType<? extends Creeper> entityType, Level level) {
        super(entityType, level);
    }

    @Override
    public SpawnGroupData finalizeSpawn(ServerLevelAccessor serverLevelAccessor, DifficultyInstance difficultyInstance, EntitySpawnReason spawnReason, SpawnGroupData spawnGroupData) {
        SpawnGroupData result = super.finalizeSpawn(serverLevelAccessor, difficultyInstance, spawnReason, spawnGroupData);
        // Only natural spawns fill the pack. Pack mates are created with MOB_SUMMONED, so this
        // check does not pass for them and cannot chain further spawns.
        if (spawnReason == EntitySpawnReason.NATURAL) {
            ensureNaturalPack(serverLevelAccessor.getLevel());
        }
        return result;
    }

    @Override
    protected void registerGoals() {
        // Creepers get a melee attack goal by default. This custom AI must keep manual control.
    }

    @Override
    public void tick() {
        super.tick();
        // super.tick runs first so normal creeper physics still apply. All custom logic is
        // server-only and stops once the creeper is dead.
        if (!isAlive() || !(level() instanceof ServerLevel serverLevel)) {
            return;
        }

        tickCooldowns();
        // Arms the countdown once, the first tick health is at or below 10. The countdown is
        // decremented later in this same tick, so the explosion comes on the 60th call that counts
        // down, including this one.
        if (getHealth() <= 10.0F && explosionCountdownTicks < 0) {
            explosionCountdownTicks = EXPLOSION_COUNTDOWN_TICKS;
            playSound(SoundEvents.CREEPER_PRIMED, 1.0F, 0.7F);
        }

        ServerPlayer target = findVisibleTarget(serverLevel);
        // With no target, the creeper still counts down its explosion, so a wounded creeper
        // explodes even when it is alone.
        if (target == null) {
            setTarget(null);
            setAggressive(false);
            followPack(serverLevel);
            tickExplosionCountdown(serverLevel);
            return;
        }

        setTarget(target);
        setAggressive(true);
        alertPack(serverLevel, target);
        lookAt(target, 35.0F, 35.0F);
        getNavigation().moveTo(target, MOVE_SPEED);
        tickFreezeAttack(serverLevel, target);
        tickLiftAttack(serverLevel, target);
        tickExplosionCountdown(serverLevel);
    }

    @Override
    public void die(DamageSource damageSource) {
        // Drops powder through the kill path only if the explosion has not already dropped it. The
        // explosion flag is set before super.die, so a countdown can no longer fire.
        if (!droppedFrozenPowder && level() instanceof ServerLevel serverLevel) {
            droppedFrozenPowder = true;
            CreeperPowderDrops.dropKilledPowder(this, serverLevel, ModItems.FROZEN_POWDER);
        }
        finishedSpecialExplosion = true;
        super.die(damageSource);
    }

    @Override
    protected void dropFromLootTable(ServerLevel serverLevel, DamageSource damageSource, boolean playerKill) {
        // Frozen powder is dropped through CreeperPowderDrops instead of the loot table.
    }

    public void explodeAsSnowyCreeper(ServerLevel serverLevel) {
        if (finishedSpecialExplosion) {
            return;
        }

        // The flag is set before exploding, so any re-entry during the explosion returns early.
        // discard() then removes the creeper without going through die.
        finishedSpecialExplosion = true;
        serverLevel.explode(this, getX(), getY(), getZ(), EXPLOSION_POWER, Level.ExplosionInteraction.MOB);
        placePowderSnowArea(serverLevel);
        if (!droppedFrozenPowder) {
            droppedFrozenPowder = true;
            CreeperPowderDrops.dropExplosionPowder(this, serverLevel, ModItems.FROZEN_POWDER);
        }
        discard();
    }

    public static boolean hasNearbyFrozenTerrain(ServerLevelAccessor serverLevelAccessor, BlockPos center) {
        // Scans a 9 by 5 by 9 box, 405 positions, around the center. It returns on the first snow
        // or ice block found.
        for (BlockPos pos : BlockPos.betweenClosed(center.offset(-4, -2, -4), center.offset(4, 2, 4))) {
            if (FROZEN_TERRAIN_BLOCKS.contains(serverLevelAccessor.getBlockState(pos).getBlock())) {
                return true;
            }
        }
        return false;
    }

    private void tickCooldowns() {
        if (freezeCooldownTicks > 0) {
            freezeCooldownTicks--;
        }
        if (liftCooldownTicks > 0) {
            liftCooldownTicks--;
        }
    }

    private ServerPlayer findVisibleTarget(ServerLevel serverLevel) {
        ServerPlayer nearest = null;
        // Starting at the squared range means players beyond 18 blocks are never chosen. Because
        // the check uses <=, a later player at exactly the same distance replaces an earlier one.
        double nearestDistance = DETECTION_RANGE_SQUARED;

        for (ServerPlayer player : serverLevel.players()) {
            if (!isValidTarget(player)) {
                continue;
            }

            double distance = distanceToSqr(player);
            // The distance is tested first, so the line-of-sight check runs only for players that
            // could still win.
            if (distance <= nearestDistance && hasLineOfSight(player)) {
                nearest = player;
                nearestDistance = distance;
            }
        }

        return nearest;
    }

    private boolean isValidTarget(ServerPlayer player) {
        return player.isAlive()
                && !player.isCreative()
                && !player.isSpectator()
                && ModStatusEffects.canHostileDetect(player);
    }

    private void tickFreezeAttack(ServerLevel serverLevel, LivingEntity target) {
        // Requires the cooldown to be over, the target within 10 blocks (100 squared) and in
        // sight. A hit then blocks the next frostbite for 140 ticks.
        if (freezeCooldownTicks > 0 || distanceToSqr(target) > FREEZE_RANGE_SQUARED || !hasLineOfSight(target)) {
            return;
        }

        freezeCooldownTicks = FREEZE_COOLDOWN_TICKS;
        ModStatusEffects.applyFrostbite(target, FROSTBITE_DURATION_TICKS);
        serverLevel.sendParticles(ParticleTypes.SNOWFLAKE, target.getX(), target.getY() + 1.0D, target.getZ(), 18, 0.35D, 0.45D, 0.35D, 0.03D);
        level().playSound(null, blockPosition(), SoundEvents.PLAYER_HURT_FREEZE, SoundSource.HOSTILE, 0.9F, 0.8F);
    }

    private void tickLiftAttack(ServerLevel serverLevel, LivingEntity target) {
        if (liftCooldownTicks > 0 || distanceToSqr(target) > LIFT_RANGE_SQUARED || !hasLineOfSight(target)) {
            return;
        }

        liftCooldownTicks = LIFT_COOLDOWN_TICKS;
        Vec3 currentVelocity = target.getDeltaMovement();
        // Keeps 20% of the horizontal speed and forces an upward speed of 1.5. For example, (0.5,
        // -0.2, -0.3) becomes (0.1, 1.5, -0.06).
        target.setDeltaMovement(currentVelocity.x * 0.2D, 1.5D, currentVelocity.z * 0.2D);
        // Clears fall distance already built up, so the launch starts counting falls from this
        // point.
        target.resetFallDistance();
        serverLevel.sendParticles(ParticleTypes.CLOUD, target.getX(), target.getY() + 0.2D, target.getZ(), 12, 0.25D, 0.1D, 0.25D, 0.06D);
        level().playSound(null, target.blockPosition(), SoundEvents.SNOWBALL_THROW, SoundSource.HOSTILE, 0.9F, 0.7F);
    }

    private void tickExplosionCountdown(ServerLevel serverLevel) {
        if (explosionCountdownTicks < 0) {
            return;
        }

        explosionCountdownTicks--;
        serverLevel.sendParticles(ParticleTypes.SNOWFLAKE, getX(), getY() + 0.8D, getZ(), 4, 0.25D, 0.35D, 0.25D, 0.02D);
        // Explodes on the tick the counter reaches 0. Starting from 60, that is the 60th
        // decrement.
        if (explosionCountdownTicks <= 0) {
            explodeAsSnowyCreeper(serverLevel);
        }
    }

    private void ensureNaturalPack(ServerLevel serverLevel) {
        AABB searchArea = getBoundingBox().inflate(PACK_RADIUS);
        // The box search excludes this creeper, so 1 is added back. A creeper found alone gives a
        // size of 1 and 2 missing, so two mates are spawned. When 3 or more are found, missing is
        // zero or negative and nothing spawns.
        int packSize = serverLevel.getEntitiesOfClass(SnowyCreeperEntity.class, searchArea, creeper -> creeper != this).size() + 1;
        int missing = PACK_MIN_SIZE - packSize;

        for (int i = 0; i < missing; i++) {
            trySpawnPackMate(serverLevel, i);
        }
    }

    private void trySpawnPackMate(ServerLevel serverLevel, int index) {
        RandomSource random = getRandom();
        // Makes up to 16 tries, each with a fresh entity. Entities from failed tries are never
        // added to the level. A null from create ends the attempt at once.
        for (int attempt = 0; attempt < PACK_SPAWN_ATTEMPTS; attempt++) {
            SnowyCreeperEntity packMate = ModEntityTypes.WHITE_CREEPER.create(serverLevel, EntitySpawnReason.MOB_SUMMONED);
            if (packMate == null) {
                return;
            }

            // Spreads mates around the circle by index, one third of a turn apart, plus up to 0.8
            // radians of jitter. Index 1 lands between about 2.09 and 2.89 radians. The radius
            // falls between 1.6 and 3.8 blocks at the spawner's height.
            double angle = Math.PI * 2.0D / PACK_MIN_SIZE * index + random.nextDouble() * 0.8D;
            double distance = 1.6D + random.nextDouble() * 2.2D;
            packMate.setPos(
                    getX() + Math.cos(angle) * distance,
                    getY(),
                    getZ() + Math.sin(angle) * distance
            );

            // A mate is added only where its bounding box collides with nothing.
            if (serverLevel.noCollision(packMate)) {
                serverLevel.addFreshEntity(packMate);
                return;
            }
        }
    }

    private void alertPack(ServerLevel serverLevel, LivingEntity target) {
        AABB alertArea = getBoundingBox().inflate(PACK_ALERT_RADIUS);
        // Every other snowy creeper within 12 blocks of the bounding box gets this creeper's
        // target and turns aggressive.
        for (SnowyCreeperEntity packMate : serverLevel.getEntitiesOfClass(SnowyCreeperEntity.class, alertArea, creeper -> creeper != this)) {
            packMate.setTarget(target);
            packMate.setAggressive(true);
        }
    }

    private void followPack(ServerLevel serverLevel) {
        AABB searchArea = getBoundingBox().inflate(PACK_RADIUS);
        SnowyCreeperEntity nearest = null;
        double nearestDistance = Double.MAX_VALUE;

        for (SnowyCreeperEntity packMate : serverLevel.getEntitiesOfClass(SnowyCreeperEntity.class, searchArea, creeper -> creeper != this)) {
            double distance = distanceToSqr(packMate);
            // Mates within 3 blocks (9 squared) are skipped, so the creeper heads for the nearest
            // mate that is farther away. If none qualifies, it stops instead of crowding.
            if (distance > 9.0D && distance < nearestDistance) {
                nearest = packMate;
                nearestDistance = distance;
            }
        }

        if (nearest == null) {
            getNavigation().stop();
            return;
        }

        getNavigation().moveTo(nearest, MOVE_SPEED);
    }

    private void placePowderSnowArea(ServerLevel serverLevel) {
        BlockPos center = blockPosition();
        // Covers offsets -2 through 3 on both axes, which is 36 columns in a grid not centred on
        // the creeper.
        for (int x = -2; x <= 3; x++) {
            for (int z = -2; z <= 3; z++) {
                placePowderSnowColumn(serverLevel, center.offset(x, 0, z));
            }
        }
    }

    private void placePowderSnowColumn(ServerLevel serverLevel, BlockPos basePos) {
        // Scans from 2 above down to 4 below and stops at the first position that takes powder
        // snow. Each column gets at most one block.
        for (int y = 2; y >= -4; y--) {
            if (tryPlacePowderSnow(serverLevel, basePos.offset(0, y, 0))) {
                return;
            }
        }
    }

    private boolean tryPlacePowderSnow(ServerLevel serverLevel, BlockPos pos) {
        // Only replaceable blocks such as air or grass are overwritten, and only where powder snow
        // can survive. setBlock's result decides whether the column scan goes on.
        if (!serverLevel.getBlockState(pos).canBeReplaced()) {
            return false;
        }

        BlockState powderSnow = Blocks.POWDER_SNOW.defaultBlockState();
        if (!powderSnow.canSurvive(serverLevel, pos)) {
            return false;
        }

        return serverLevel.setBlock(pos, powderSnow, SET_BLOCK_FLAGS);
    }
}
