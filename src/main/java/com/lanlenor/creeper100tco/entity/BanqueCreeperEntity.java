/*
 * Drives a creeper with no AI goals that drains food from players it can see within 20 blocks,
 * heals from what it drains and keeps its distance. Each server tick it advances per-player
 * feeding counters and primes a shortened 60-tick fuse once health falls to 4 or below. It then
 * keeps its current target while that player stays valid within 40 blocks, or else picks the
 * nearest visible player within 20. It flees inside 10 blocks, follows beyond 14 and holds still
 * in between. Arrow and firework hits are dodged and the projectile removed. Edible powder drops
 * at most once, either on death or through dropExplodedEdiblePowder.
 */
package com.lanlenor.creeper100tco.entity;

import com.lanlenor.creeper100tco.effect.ModStatusEffects;
import com.lanlenor.creeper100tco.mixin.CreeperFuseAccessor;
import com.lanlenor.creeper100tco.registry.ModItems;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.projectile.FireworkRocketEntity;
import net.minecraft.world.entity.projectile.arrow.AbstractArrow;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class BanqueCreeperEntity extends Creeper {
    private static final double DETECTION_RANGE = 20.0D;
    private static final double DETECTION_RANGE_SQUARED = DETECTION_RANGE * DETECTION_RANGE;
    private static final double PERSIST_RANGE = 40.0D;
    private static final double PERSIST_RANGE_SQUARED = PERSIST_RANGE * PERSIST_RANGE;
    private static final double FLEE_RANGE = 10.0D;
    private static final double FLEE_RANGE_SQUARED = FLEE_RANGE * FLEE_RANGE;
    private static final double KEEP_DISTANCE = 14.0D;
    private static final double KEEP_DISTANCE_SQUARED = KEEP_DISTANCE * KEEP_DISTANCE;
    private static final double FOLLOW_SPEED = 1.0D;
    private static final double FLEE_SPEED = 1.35D;
    private static final int FEED_TICKS = 60;
    private static final int HUNGRY_FEED_TICKS = 30;
    private static final int FULL_HUNGER_THRESHOLD = 20;
    private static final int HALF_HUNGER_THRESHOLD = 10;
    private static final int NORMAL_FOOD_DRAIN = 1;
    private static final int HUNGRY_FOOD_DRAIN = 2;
    private static final int FOOD_DRAINS_PER_HEART = 2;
    private static final int LOW_HEALTH_FUSE_TICKS = 60;
    private static final float LOW_HEALTH_PRIME_THRESHOLD = 4.0F;

    /**
     * Per-player tick counters keyed by UUID; entries for players who are not feedable this tick
     * are removed, so losing sight resets their progress.
     */
    private final Map<UUID, Integer> feedingTicks = new HashMap<>();
    /**
     * Food points drained but not yet turned into healing; every 2 points heal one heart and the
     * remainder carries over.
     */
    private int drainedFoodSinceHeal;
    /**
     * Makes the low-health priming one-shot, even if the creeper heals back above the threshold.
     */
    private boolean lowHealthPrimed;
    /**
     * Shared by die and dropExplodedEdiblePowder, so only the first of the two drops anything.
     */
    private boolean droppedEdiblePowder;

    public BanqueCreeperEntity(EntityType<? extends Creeper> entityType, Level level) {
        super(entityType, level);
    }

    @Override
    protected void registerGoals() {
    }

    @Override
    public void tick() {
        super.tick();

        if (!this.isAlive() || !(this.level() instanceof ServerLevel serverLevel)) {
            return;
        }

        // Feeding runs before targeting and covers every feedable player, not just the current
        // target.
        tickFeeding(serverLevel);
        tickLowHealthPriming();

        ServerPlayer target = findPersistentTarget(serverLevel);
        if (target == null) {
            this.setTarget(null);
            this.setAggressive(false);
            // Without a target, navigation is stopped so no earlier move order keeps running.
            this.getNavigation().stop();
            return;
        }

        this.setTarget(target);
        this.setAggressive(true);
        this.lookAt(target, 35.0F, 35.0F);
        tickSpacing(target);
    }

    @Override
    public boolean hurtServer(ServerLevel serverLevel, DamageSource damageSource, float amount) {
        // Checks the direct entity, so arrows and fireworks trigger a dodge and return false with
        // no damage taken, while every other source goes through the normal handling.
        Entity projectile = damageSource.getDirectEntity();
        if (projectile instanceof AbstractArrow || projectile instanceof FireworkRocketEntity) {
            dodgeProjectile(serverLevel, projectile);
            return false;
        }

        return super.hurtServer(serverLevel, damageSource, amount);
    }

    @Override
    public void die(DamageSource damageSource) {
        if (!this.droppedEdiblePowder && this.level() instanceof ServerLevel serverLevel) {
            this.droppedEdiblePowder = true;
            CreeperPowderDrops.dropKilledPowder(this, serverLevel, ModItems.EDIBLE_POWDER);
        }

        super.die(damageSource);
    }

    @Override
    protected void dropFromLootTable(ServerLevel serverLevel, DamageSource damageSource, boolean playerKill) {
    }

    /**
     * Rolls with the 30 threshold instead of die's 40 and shares the once-only flag with die.
     */
    public void dropExplodedEdiblePowder(ServerLevel serverLevel) {
        if (this.droppedEdiblePowder) {
            return;
        }

        this.droppedEdiblePowder = true;
        CreeperPowderDrops.dropExplosionPowder(this, serverLevel, ModItems.EDIBLE_POWDER);
    }

    private void tickFeeding(ServerLevel serverLevel) {
        Set<UUID> visiblePlayers = new HashSet<>();

        for (ServerPlayer player : serverLevel.players()) {
            if (!canFeedFrom(player)) {
                continue;
            }

            UUID id = player.getUUID();
            visiblePlayers.add(id);

            // merge starts a new entry at 1 or adds 1. On reaching 60 ticks (30 when the player is
            // below 10 food) the counter resets to 0 and 1 food point is drained (2 when hungry);
            // a player at food 8 loses 2 points every 30 ticks.
            int ticks = this.feedingTicks.merge(id, 1, Integer::sum);
            if (ticks >= getFeedTicks(player)) {
                this.feedingTicks.put(id, 0);
                drainFood(serverLevel, player, getFoodDrainAmount(player));
            }
        }

        // Drops counters for players not feedable this tick, including those no longer in the
        // level's player list.
        this.feedingTicks.keySet().removeIf(id -> !visiblePlayers.contains(id));
    }

    private boolean canFeedFrom(ServerPlayer player) {
        return isValidTarget(player)
                && this.distanceToSqr(player) <= DETECTION_RANGE_SQUARED
                && hasLineOfSight(player);
    }

    private void drainFood(ServerLevel serverLevel, ServerPlayer player, int amount) {
        FoodData foodData = player.getFoodData();
        int foodLevel = foodData.getFoodLevel();
        // Nothing is drained at 0 food or while hunger is frozen, though the caller has already
        // reset that player's counter.
        if (foodLevel <= 0 || ModStatusEffects.isHungerFrozen(player)) {
            return;
        }

        // Clamped to the food left, so draining 2 from a player at 1 takes and counts only 1; the
        // smoke count scales at 6 per point.
        int drained = Math.min(amount, foodLevel);
        foodData.setFoodLevel(foodLevel - drained);
        this.drainedFoodSinceHeal += drained;

        serverLevel.sendParticles(
                ParticleTypes.SMOKE,
                player.getX(),
                player.getY() + 1.0D,
                player.getZ(),
                6 * drained,
                0.25D,
                0.35D,
                0.25D,
                0.01D
        );

        this.playSound(SoundEvents.GENERIC_EAT.value(), 0.7F, 0.55F + this.getRandom().nextFloat() * 0.15F);

        // Converts each 2 drained points into 2 health; drains of 1 then 2 total 3, heal once and
        // leave 1 carried over.
        if (this.drainedFoodSinceHeal >= FOOD_DRAINS_PER_HEART) {
            this.drainedFoodSinceHeal -= FOOD_DRAINS_PER_HEART;
            this.heal(2.0F);
            serverLevel.sendParticles(
                    ParticleTypes.HEART,
                    this.getX(),
                    this.getY() + 1.0D,
                    this.getZ(),
                    1,
                    0.2D,
                    0.25D,
                    0.2D,
                    0.0D
            );
        }
    }

    private int getFeedTicks(ServerPlayer player) {
        return isHungry(player) ? HUNGRY_FEED_TICKS : FEED_TICKS;
    }

    private int getFoodDrainAmount(ServerPlayer player) {
        return isHungry(player) ? HUNGRY_FOOD_DRAIN : NORMAL_FOOD_DRAIN;
    }

    private boolean isHungry(ServerPlayer player) {
        // Hungry means below 10 food points, which doubles both the feeding rate and the amount
        // drained.
        return player.getFoodData().getFoodLevel() < HALF_HUNGER_THRESHOLD;
    }

    private void tickLowHealthPriming() {
        // Once health is 4 or less, the max swell is set to 60 through the mixin accessor and the
        // creeper is ignited if it is not already.
        if (this.lowHealthPrimed || this.getHealth() > LOW_HEALTH_PRIME_THRESHOLD) {
            return;
        }

        this.lowHealthPrimed = true;
        ((CreeperFuseAccessor) this).creeper100tco$setMaxSwell(LOW_HEALTH_FUSE_TICKS);

        if (!this.isIgnited()) {
            this.ignite();
            this.playSound(SoundEvents.CREEPER_PRIMED, 1.0F, 0.8F);
        }
    }

    /**
     * A current target is kept without a sight check up to 40 blocks; it must be in this same
     * level, so a player who changed dimension is dropped. Otherwise the nearest visible player
     * within 20 is chosen.
     */
    private ServerPlayer findPersistentTarget(ServerLevel serverLevel) {
        LivingEntity currentTarget = this.getTarget();
        if (currentTarget instanceof ServerPlayer player
                && player.level() == serverLevel
                && isValidTarget(player)
                && this.distanceToSqr(player) <= PERSIST_RANGE_SQUARED) {
            return player;
        }

        return findVisibleTarget(serverLevel);
    }

    private ServerPlayer findVisibleTarget(ServerLevel serverLevel) {
        ServerPlayer nearest = null;
        // canFeedFrom already limits candidates to 20 blocks and line of sight; ties go to the
        // later player in the list.
        double nearestDistance = DETECTION_RANGE_SQUARED;
        for (ServerPlayer player : serverLevel.players()) {
            if (!canFeedFrom(player)) {
                continue;
            }

            double distance = this.distanceToSqr(player);
            if (distance <= nearestDistance) {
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

    /**
     * Squared distance of 100 or less flees, above 196 follows, in between stops; a squared
     * distance of 150 (about 12.2 blocks) holds position.
     */
    private void tickSpacing(ServerPlayer target) {
        double distance = this.distanceToSqr(target);

        if (distance <= FLEE_RANGE_SQUARED) {
            fleeFrom(target);
        } else if (distance > KEEP_DISTANCE_SQUARED) {
            this.getNavigation().moveTo(target, FOLLOW_SPEED);
        } else {
            this.getNavigation().stop();
        }
    }

    /**
     * Aims 8 blocks from the current position along the vector away from the player, vertical
     * difference included, at speed 1.35; a horizontal overlap falls back to a random horizontal
     * direction.
     */
    private void fleeFrom(ServerPlayer target) {
        Vec3 away = this.position().subtract(target.position());
        if (away.horizontalDistanceSqr() < 0.0001D) {
            away = randomHorizontalDirection();
        }

        Vec3 destination = this.position().add(away.normalize().scale(8.0D));
        this.getNavigation().moveTo(destination.x, destination.y, destination.z, FLEE_SPEED);
    }

    private void dodgeProjectile(ServerLevel serverLevel, Entity projectile) {
        // Takes the vector from projectile to creeper and turns it 90 degrees in the horizontal
        // plane via (-z, 0, x); the random flip picks left or right, and the push is 1.2 sideways
        // with 0.08 up.
        Vec3 side = projectile == null ? randomHorizontalDirection() : this.position().subtract(projectile.position());
        if (side.horizontalDistanceSqr() < 0.0001D) {
            side = randomHorizontalDirection();
        }

        side = new Vec3(-side.z, 0.0D, side.x).normalize();
        if (this.getRandom().nextBoolean()) {
            side = side.scale(-1.0D);
        }

        this.push(side.x * 1.2D, 0.08D, side.z * 1.2D);
        serverLevel.sendParticles(
                ParticleTypes.POOF,
                this.getX(),
                this.getY() + 0.8D,
                this.getZ(),
                10,
                0.25D,
                0.35D,
                0.25D,
                0.02D
        );
        this.playSound(SoundEvents.ENDERMAN_TELEPORT, 0.45F, 1.8F);
        // The projectile is removed from the world after the dodge.
        projectile.discard();
    }

    private Vec3 randomHorizontalDirection() {
        double angle = this.getRandom().nextDouble() * Math.PI * 2.0D;
        return new Vec3(Math.cos(angle), 0.0D, Math.sin(angle));
    }
}
