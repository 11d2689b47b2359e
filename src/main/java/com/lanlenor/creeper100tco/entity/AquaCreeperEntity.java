/*
 * Drives a water-bound creeper from its own server tick, with no AI goals registered. Each tick it
 * counts down the jet cooldown, floats and keeps full air while in water, and picks the nearest
 * visible valid player within 15 blocks. It then swims, fires its water jet and heats nearby
 * players who are in water. Swimming writes delta movement directly, steering toward a spaced
 * point near the target or toward a random nearby water block. The jet lasts up to 100 ticks and
 * damages, pushes and burns the target every 20 ticks it can be hit. On death it drops water
 * powder at most once instead of rolling its loot table.
 */
package com.lanlenor.creeper100tco.entity;

import com.lanlenor.creeper100tco.effect.ModStatusEffects;
import com.lanlenor.creeper100tco.registry.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.ai.navigation.WaterBoundPathNavigation;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.phys.Vec3;

public class AquaCreeperEntity extends Creeper {
    private static final double SIGHT_RANGE = 15.0D;
    /**
     * Ranges are kept squared so they compare directly with distanceToSqr without a square root;
     * 15 blocks becomes 225.
     */
    private static final double SIGHT_RANGE_SQUARED = SIGHT_RANGE * SIGHT_RANGE;
    private static final double WATER_JET_RANGE = 8.0D;
    private static final double WATER_JET_RANGE_SQUARED = WATER_JET_RANGE * WATER_JET_RANGE;
    private static final double HOT_WATER_RANGE = 10.0D;
    private static final double HOT_WATER_RANGE_SQUARED = HOT_WATER_RANGE * HOT_WATER_RANGE;
    private static final double KEEP_PLAYER_DISTANCE = 5.0D;
    private static final double KEEP_PLAYER_DISTANCE_SQUARED = KEEP_PLAYER_DISTANCE * KEEP_PLAYER_DISTANCE;
    private static final double RETREAT_EXTRA_DISTANCE = 0.8D;
    private static final double SWIM_ACCELERATION = 0.08D;
    private static final double MAX_SWIM_SPEED = 0.34D;
    private static final float WATER_JET_DAMAGE = 2.0F;
    private static final int WATER_JET_TICKS = 100;
    private static final int WATER_JET_DAMAGE_INTERVAL_TICKS = 20;
    private static final int WATER_JET_COOLDOWN_TICKS = 60;
    private static final int HOT_WATER_HEAT_INTERVAL_TICKS = 80;
    private static final int WANDER_INTERVAL_TICKS = 80;

    /**
     * Remaining ticks of the active jet; zero or less means no jet is running.
     */
    private int waterJetTicks;
    /**
     * Set to 160 (100 jet plus 60 gap) when a jet starts and decremented once per tick in
     * tickCooldowns, so a new jet can start 160 ticks after the previous one began.
     */
    private int waterJetCooldownTicks;
    /**
     * Counts only the jet ticks on which the target could be hit; reset to 0 at each jet start, it
     * drives the splash sound every 10 and the damage every 20.
     */
    private int waterJetDamageTicks;
    /**
     * Consecutive ticks with at least one player being heated; any tick with none resets it to 0.
     */
    private int hotWaterHeatTicks;
    /**
     * Countdown until a new wander point is chosen; reset to 80 whenever one is picked.
     */
    private int wanderTicks;
    /**
     * Current wander destination, null when the last search found no water.
     */
    private Vec3 wanderTarget;
    /**
     * Set before dropping so a repeated die call cannot drop powder twice.
     */
    private boolean droppedWaterPowder;

    public AquaCreeperEntity(EntityType<? extends Creeper> entityType, Level level) {
        super(entityType, level);
    }

    /**
     * Left empty so no vanilla goals run; all movement and targeting come from tick.
     */
    @Override
    protected void registerGoals() {
    }

    @Override
    protected PathNavigation createNavigation(Level level) {
        // Floating is enabled on the water-bound navigator; tickSwimming stops it on land because
        // velocity is set directly there.
        WaterBoundPathNavigation navigation = new WaterBoundPathNavigation(this, level);
        navigation.setCanFloat(true);
        return navigation;
    }

    @Override
    public void tick() {
        super.tick();

        // Dead entities and client-side copies skip all custom logic; the pattern binding provides
        // the ServerLevel needed for particles, damage and searches.
        if (!this.isAlive() || !(this.level() instanceof ServerLevel serverLevel)) {
            return;
        }

        tickCooldowns();
        // Gravity is off only while in water, so the creeper holds whatever depth swimToward
        // steers it to; on land gravity returns along with tickSwimming's extra downward push.
        this.setNoGravity(this.isInWater());
        if (this.isInWater()) {
            this.setAirSupply(this.getMaxAirSupply());
        }

        // The target is searched fresh every tick with no memory, so losing sight or range clears
        // it on the very next tick.
        ServerPlayer target = findVisibleTarget(serverLevel);
        this.setTarget(target);
        this.setAggressive(target != null);
        tickSwimming(serverLevel, target);

        // Runs after swimming so the jet's lookAt is the last rotation applied this tick.
        tickWaterJet(serverLevel, target);
        tickHotWater(serverLevel);
    }

    @Override
    public void die(DamageSource damageSource) {
        if (!this.droppedWaterPowder && this.level() instanceof ServerLevel serverLevel) {
            this.droppedWaterPowder = true;
            CreeperPowderDrops.dropKilledPowder(this, serverLevel, ModItems.WATER_POWDER);
        }
        // Gravity is restored so the dying body does not stay suspended in water.
        this.setNoGravity(false);
        super.die(damageSource);
    }

    /**
     * Empty so the loot table drops nothing; the powder from die is the only drop.
     */
    @Override
    protected void dropFromLootTable(ServerLevel serverLevel, DamageSource damageSource, boolean playerKill) {
    }

    @Override
    public boolean canBreatheUnderwater() {
        return true;
    }

    public static boolean checkAquaCreeperSpawnRules(
            EntityType<AquaCreeperEntity> entityType,
            ServerLevelAccessor serverLevelAccessor,
            EntitySpawnReason spawnReason,
            BlockPos blockPos,
            RandomSource randomSource
    ) {
        // Allows spawning only outside Peaceful and only where the spawn position holds water
        // fluid.
        return serverLevelAccessor.getDifficulty() != Difficulty.PEACEFUL
                && serverLevelAccessor.getFluidState(blockPos).is(FluidTags.WATER);
    }

    private void tickCooldowns() {
        if (this.waterJetCooldownTicks > 0) {
            this.waterJetCooldownTicks--;
        }
    }

    private ServerPlayer findVisibleTarget(ServerLevel serverLevel) {
        ServerPlayer nearest = null;
        // Seeded with the squared sight range so players beyond 15 blocks never qualify; the
        // raycast runs only for players at least as close as the current best, and ties go to the
        // later player in the list.
        double nearestDistance = SIGHT_RANGE_SQUARED;

        for (ServerPlayer player : serverLevel.players()) {
            if (!isValidTarget(player)) {
                continue;
            }

            double distance = this.distanceToSqr(player);
            if (distance <= nearestDistance && hasLineOfSight(player)) {
                nearest = player;
                nearestDistance = distance;
            }
        }

        return nearest;
    }

    /**
     * Requires a living player who is neither in creative nor spectator mode and whom
     * canHostileDetect allows.
     */
    private boolean isValidTarget(ServerPlayer player) {
        return player.isAlive()
                && !player.isCreative()
                && !player.isSpectator()
                && ModStatusEffects.canHostileDetect(player);
    }

    private void tickSwimming(ServerLevel serverLevel, ServerPlayer target) {
        // On land horizontal speed is cut to 40% each tick and 0.08 is subtracted from vertical
        // speed, so a horizontal speed of 0.3 becomes 0.12 after one tick.
        if (!this.isInWater()) {
            this.getNavigation().stop();
            this.setDeltaMovement(this.getDeltaMovement().multiply(0.4D, 1.0D, 0.4D).add(0.0D, -SWIM_ACCELERATION, 0.0D));
            return;
        }

        if (target != null) {
            this.lookAt(target, 35.0F, 35.0F);
            // Steers toward a spacing point rather than the player, so it closes in from afar and
            // backs off when close.
            swimToward(getPlayerSpacingTarget(target));
            keepBodyInWater();
            return;
        }

        tickWander(serverLevel);
        keepBodyInWater();
    }

    private void tickWander(ServerLevel serverLevel) {
        if (this.wanderTicks > 0) {
            this.wanderTicks--;
        }

        // A new point is picked when there is none, when the 80-tick timer runs out, or when
        // within about 1.41 blocks (squared distance 2) of the current point.
        if (this.wanderTarget == null
                || this.wanderTicks <= 0
                || this.distanceToSqr(this.wanderTarget) < 2.0D) {
            this.wanderTarget = findWaterWanderTarget(serverLevel);
            this.wanderTicks = WANDER_INTERVAL_TICKS;
        }

        // No water found in 8 tries: velocity decays by 20% per tick until a later search
        // succeeds.
        if (this.wanderTarget == null) {
            this.setDeltaMovement(this.getDeltaMovement().scale(0.8D));
            return;
        }

        swimToward(this.wanderTarget);
    }

    /**
     * Tries up to 8 random offsets of -4..4 on x and z and -2..2 on y around the block position,
     * returning the center of the first water block, or null if none is found.
     */
    private Vec3 findWaterWanderTarget(ServerLevel serverLevel) {
        RandomSource random = this.getRandom();
        for (int attempt = 0; attempt < 8; attempt++) {
            BlockPos pos = this.blockPosition().offset(
                    random.nextInt(9) - 4,
                    random.nextInt(5) - 2,
                    random.nextInt(9) - 4
            );

            if (serverLevel.getFluidState(pos).is(FluidTags.WATER)) {
                return Vec3.atCenterOf(pos);
            }
        }

        return null;
    }

    /**
     * Beyond 5 blocks it aims 0.4 below the player's eyes. Within 5 blocks it aims 5.8 blocks
     * horizontally from that point on the creeper's side, so a creeper 3 blocks east of the player
     * heads to a point 5.8 blocks east of it and backs away.
     */
    private Vec3 getPlayerSpacingTarget(ServerPlayer target) {
        Vec3 targetPosition = target.getEyePosition().subtract(0.0D, 0.4D, 0.0D);
        if (this.distanceToSqr(target) > KEEP_PLAYER_DISTANCE_SQUARED) {
            return targetPosition;
        }

        Vec3 away = this.position().subtract(target.position());
        Vec3 horizontalAway = new Vec3(away.x, 0.0D, away.z);
        // When directly above or below the player the horizontal offset is near zero, so a random
        // direction replaces it before normalizing.
        if (horizontalAway.lengthSqr() < 0.0001D) {
            horizontalAway = randomHorizontalDirection();
        }

        return targetPosition.add(horizontalAway.normalize().scale(KEEP_PLAYER_DISTANCE + RETREAT_EXTRA_DISTANCE));
    }

    private Vec3 randomHorizontalDirection() {
        double angle = this.getRandom().nextDouble() * Math.PI * 2.0D;
        return new Vec3(Math.cos(angle), 0.0D, Math.sin(angle));
    }

    /**
     * Keeps 88% of current velocity, adds 0.08 toward the target and clamps speed to 0.34. From
     * rest the first tick gives 0.08; held in one direction speed would settle near 0.67 (v =
     * 0.88v + 0.08), so the clamp is what limits it. Within 0.1 blocks it only slows to 85%.
     */
    private void swimToward(Vec3 target) {
        Vec3 desired = target.subtract(this.position());
        if (desired.lengthSqr() < 0.01D) {
            this.setDeltaMovement(this.getDeltaMovement().scale(0.85D));
            return;
        }

        Vec3 movement = this.getDeltaMovement()
                .scale(0.88D)
                .add(desired.normalize().scale(SWIM_ACCELERATION));

        double speed = movement.length();
        if (speed > MAX_SWIM_SPEED) {
            movement = movement.normalize().scale(MAX_SWIM_SPEED);
        }

        this.setDeltaMovement(movement);
        // Movement driven here does not build up fall distance.
        this.resetFallDistance();
    }

    /**
     * Checks the block at eye height; if it is not water, vertical speed is forced to at most
     * -0.03 so the creeper sinks back below the surface, while a faster downward speed is kept
     * unchanged.
     */
    private void keepBodyInWater() {
        if (this.level().getFluidState(BlockPos.containing(this.getX(), this.getEyeY(), this.getZ())).is(FluidTags.WATER)) {
            return;
        }

        Vec3 movement = this.getDeltaMovement();
        if (movement.y > -0.03D) {
            this.setDeltaMovement(movement.x, -0.03D, movement.z);
        }
    }

    private void tickWaterJet(ServerLevel serverLevel, ServerPlayer target) {
        // Idle branch: a jet starts only when the cooldown is 0 and a target is present and
        // hittable. It returns right away, so the first counted jet tick is the next one.
        if (this.waterJetTicks <= 0) {
            if (this.waterJetCooldownTicks <= 0 && target != null && canHitWithWaterJet(target)) {
                this.waterJetTicks = WATER_JET_TICKS;
                this.waterJetDamageTicks = 0;
                this.waterJetCooldownTicks = WATER_JET_TICKS + WATER_JET_COOLDOWN_TICKS;
                this.level().playSound(null, this.blockPosition(), SoundEvents.FIRE_EXTINGUISH, SoundSource.HOSTILE, 1.0F, 0.75F);
            }
            return;
        }

        // Jet time runs down even on ticks when the target cannot be hit, and those ticks do not
        // advance the damage counter, so a jet that is often blocked deals fewer hits.
        this.waterJetTicks--;
        if (target == null || !canHitWithWaterJet(target)) {
            return;
        }

        this.lookAt(target, 40.0F, 40.0F);
        spawnWaterJetParticles(serverLevel, target);
        this.waterJetDamageTicks++;
        // With the counter at 10, 20, 30... a splash plays; at 20, 40, 60, 80 and 100 the target
        // takes 2 damage, so one jet lands at most 5 hits.
        if (this.waterJetDamageTicks % 10 == 0) {
            this.level().playSound(null, this.blockPosition(), SoundEvents.HOSTILE_SPLASH, SoundSource.HOSTILE, 0.65F, 1.35F);
        }
        if (this.waterJetDamageTicks % WATER_JET_DAMAGE_INTERVAL_TICKS == 0) {
            target.hurtServer(serverLevel, serverLevel.damageSources().mobAttack(this), WATER_JET_DAMAGE);
            pushWithWaterJet(target);
            tryApplyBurn(target);
        }
    }

    /**
     * Only the creeper must be in water; the target may stand on land within 8 blocks and in line
     * of sight.
     */
    private boolean canHitWithWaterJet(ServerPlayer target) {
        return this.isInWater()
                && target.isAlive()
                && this.distanceToSqr(target) <= WATER_JET_RANGE_SQUARED
                && this.hasLineOfSight(target);
    }

    private void spawnWaterJetParticles(ServerLevel serverLevel, LivingEntity target) {
        Vec3 origin = this.getEyePosition();
        Vec3 destination = target.getEyePosition();
        Vec3 direction = destination.subtract(origin);
        // The beam is capped at 8 blocks and drawn from 0.5 onward in 0.5 steps; a zero length
        // returns before normalize.
        double distance = Math.min(WATER_JET_RANGE, direction.length());
        if (distance <= 0.0D) {
            return;
        }

        Vec3 normalized = direction.normalize();

        for (double step = 0.5D; step <= distance; step += 0.5D) {
            Vec3 point = origin.add(normalized.scale(step));
            serverLevel.sendParticles(
                    ParticleTypes.SPLASH,
                    point.x,
                    point.y,
                    point.z,
                    1,
                    0.03D,
                    0.03D,
                    0.03D,
                    0.01D
            );
            // (int)(step * 2) is the half-block index 1, 2, 3...; every third one also gets a
            // cloud, at steps 1.5, 3.0, 4.5, 6.0 and 7.5.
            if ((int)(step * 2.0D) % 3 == 0) {
                serverLevel.sendParticles(
                        ParticleTypes.CLOUD,
                        point.x,
                        point.y,
                        point.z,
                        1,
                        0.02D,
                        0.02D,
                        0.02D,
                        0.005D
                );
            }
        }
    }

    /**
     * Pushes 0.55 horizontally away from the creeper plus 0.18 upward; when the player is directly
     * above or below, the creeper's look direction supplies the horizontal part.
     */
    private void pushWithWaterJet(ServerPlayer target) {
        Vec3 push = target.position().subtract(this.position());
        if (push.horizontalDistanceSqr() < 0.0001D) {
            push = this.getLookAngle();
        }

        Vec3 horizontalPush = new Vec3(push.x, 0.0D, push.z).normalize().scale(0.55D);
        target.push(horizontalPush.x, 0.18D, horizontalPush.z);
    }

    /**
     * Roll 0-99: 0-49 gives level 1 (50%), 50-74 level 2 (25%), 75-94 level 3 (20%), 95-99 level 4
     * (5%).
     */
    private void tryApplyBurn(LivingEntity target) {
        int roll = this.getRandom().nextInt(100);
        int burnLevel;

        if (roll < 50) {
            burnLevel = 1;
        } else if (roll < 75) {
            burnLevel = 2;
        } else if (roll < 95) {
            burnLevel = 3;
        } else {
            burnLevel = 4;
        }

        ModStatusEffects.applyBurn(target, burnLevel);
    }

    /**
     * Every tick, each valid player in water within 10 blocks is marked. After 80 consecutive
     * ticks with at least one such player, bubbles and a sound play and those players' hot water
     * is increased; a tick with nobody restarts the 80-tick wait.
     */
    private void tickHotWater(ServerLevel serverLevel) {
        boolean heatedAnyPlayer = false;

        for (ServerPlayer player : serverLevel.players()) {
            if (!isValidHotWaterTarget(player)) {
                continue;
            }

            heatedAnyPlayer = true;
            ModStatusEffects.markInHotWater(player);
        }

        if (!heatedAnyPlayer) {
            this.hotWaterHeatTicks = 0;
            return;
        }

        this.hotWaterHeatTicks++;
        if (this.hotWaterHeatTicks < HOT_WATER_HEAT_INTERVAL_TICKS) {
            return;
        }

        this.hotWaterHeatTicks = 0;
        serverLevel.sendParticles(ParticleTypes.BUBBLE, this.getX(), this.getY() + 0.8D, this.getZ(), 18, 1.0D, 0.8D, 1.0D, 0.05D);
        this.level().playSound(null, this.blockPosition(), SoundEvents.BUBBLE_COLUMN_UPWARDS_AMBIENT, SoundSource.HOSTILE, 0.8F, 0.65F);

        // The list is walked again so that only players still valid at this point get the
        // increase.
        for (ServerPlayer player : serverLevel.players()) {
            if (isValidHotWaterTarget(player)) {
                ModStatusEffects.increaseHotWater(player);
            }
        }
    }

    private boolean isValidHotWaterTarget(ServerPlayer player) {
        return isValidTarget(player)
                && player.isInWater()
                && this.distanceToSqr(player) <= HOT_WATER_RANGE_SQUARED;
    }

}
