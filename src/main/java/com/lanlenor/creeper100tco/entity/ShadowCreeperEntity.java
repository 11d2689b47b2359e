/*
 * Implements a stalking creeper whose AI is a state machine in the server-side tick. With a
 * visible player it first stands in view for 60 ticks, then turns invisible for 100 ticks while
 * chasing and meleeing. It then counts down 60 ticks to a shadow burst that spawns bats and
 * teleports it about 10 blocks away. Dropping to 10 health or an ignite call also starts that
 * countdown. The burst effects happen once per entity, and death drops night powder instead of
 * loot-table items.
 */
package com.lanlenor.creeper100tco.entity;

import com.lanlenor.creeper100tco.VanillaCompat;
import com.lanlenor.creeper100tco.effect.ModStatusEffects;
import com.lanlenor.creeper100tco.registry.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ambient.Bat;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class ShadowCreeperEntity extends Creeper {
    /**
     * Players farther than 15 blocks are never targeted; distances are compared squared (225).
     */
    private static final double DETECTION_RANGE = 15.0;
    private static final double DETECTION_RANGE_SQUARED = DETECTION_RANGE * DETECTION_RANGE;
    /**
     * 1.75 blocks, squared to 3.0625; an overlap of bounding boxes in isInMeleeRange also counts
     * as in range.
     */
    private static final double MELEE_RANGE = 1.75;
    private static final double MELEE_RANGE_SQUARED = MELEE_RANGE * MELEE_RANGE;
    private static final double MOVE_SPEED = 1.25;
    private static final double TELEPORT_DISTANCE = 10.0;
    private static final int WATCH_TICKS = 60;
    private static final int INVISIBILITY_TICKS = 100;
    private static final int MELEE_COOLDOWN_TICKS = 30;
    private static final int SHADOW_BURST_TICKS = 60;
    private static final int TELEPORT_ATTEMPTS = 24;
    private static final int SHADOW_BAT_COUNT = 4;

    private static final float MELEE_DAMAGE = 3.0F;

    private int watchTicks;
    private int invisibilityTicks;
    private int meleeCooldownTicks;
    /**
     * A value of -1 means no burst countdown is running, and 0 or more means one is.
     */
    private int shadowBurstTicks = -1;
    /**
     * Once this is true, neither low health, ignite nor the end of invisibility starts a new
     * countdown, and doShadowBurst skips the bats and the teleport.
     */
    private boolean usedShadowBurst;
    private boolean finishedSpecialDrop;

    public ShadowCreeperEntity(EntityType<? extends Creeper> entityType, Level level) {
        super(entityType, level);
    }

    /**
     * Left empty, so none of the inherited creeper goals are added and all movement and attacks
     * come from tick.
     */
    @Override
    protected void registerGoals() {
    }

    @Override
    public void tick() {
        super.tick();
        if (!this.isAlive() || !(this.level() instanceof ServerLevel serverLevel)) {
            return;
        }

        tickCooldowns();
        // At 10 health or less, a creeper that has not burst yet becomes visible and starts the
        // 60-tick countdown; the shadowBurstTicks check keeps a running countdown from restarting.
        if (!this.usedShadowBurst && this.getHealth() <= 10.0F && this.shadowBurstTicks < 0) {
            this.setInvisible(false);
            this.invisibilityTicks = 0;
            this.shadowBurstTicks = SHADOW_BURST_TICKS;
            this.playSound(SoundEvents.CREEPER_PRIMED, 1.0F, 0.45F);
        }

        ServerPlayer target = findVisibleTarget(serverLevel);
        // Without a visible target, a running countdown still plays out, with no target to flee
        // from. Otherwise all stalking progress is cleared, so watching restarts from zero.
        if (target == null) {
            if (this.shadowBurstTicks >= 0) {
                tickShadowBurst(serverLevel, null);
                return;
            }
            resetStalkingState();
            return;
        }

        this.setTarget(target);
        this.lookAt(target, 35.0F, 35.0F);

        // Priority order is the burst countdown first, then the invisible attack, then watching.
        if (this.shadowBurstTicks >= 0) {
            tickVisibleAttack(serverLevel, target);
            tickShadowBurst(serverLevel, target);
            return;
        }

        if (this.invisibilityTicks > 0) {
            tickInvisibleAttack(serverLevel, target);
            return;
        }

        tickWatching(serverLevel, target);
    }

    @Override
    public void die(DamageSource damageSource) {
        // The flag makes the night powder drop once even if die is called again.
        this.setInvisible(false);
        if (!this.finishedSpecialDrop && this.level() instanceof ServerLevel serverLevel) {
            this.finishedSpecialDrop = true;
            dropNightPowder(serverLevel);
        }
        super.die(damageSource);
    }

    /**
     * Empty, so no loot-table items drop; the night powder from die takes their place.
     */
    @Override
    protected void dropFromLootTable(ServerLevel serverLevel, DamageSource damageSource, boolean playerKill) {
    }

    /**
     * Starts the burst countdown instead of priming an explosion, just as low health does. It does
     * nothing while a countdown runs or after the burst is used.
     */
    @Override
    public void ignite() {
        if (!this.usedShadowBurst && this.shadowBurstTicks < 0) {
            this.setInvisible(false);
            this.invisibilityTicks = 0;
            this.shadowBurstTicks = SHADOW_BURST_TICKS;
            this.playSound(SoundEvents.CREEPER_PRIMED, 1.0F, 0.45F);
        }
    }

    /**
     * The target is read before setTarget(null) so the teleport can move away from it. After the
     * first burst, calls only reset state and play the particles and sound.
     */
    public void doShadowBurst(ServerLevel serverLevel) {
        this.setInvisible(false);
        this.shadowBurstTicks = -1;
        this.invisibilityTicks = 0;
        this.watchTicks = 0;
        LivingEntity target = this.getTarget();

        serverLevel.sendParticles(ParticleTypes.POOF, this.getX(), this.getY() + 0.8, this.getZ(), 18, 0.35, 0.45, 0.35, 0.03);
        this.playSound(SoundEvents.ENDERMAN_TELEPORT, 0.9F, 0.65F);
        if (!this.usedShadowBurst) {
            this.usedShadowBurst = true;
            spawnShadowBats(serverLevel);
            teleportAwayFrom(serverLevel, target);
        }
        this.getNavigation().stop();
        this.setTarget(null);
    }

    private void tickCooldowns() {
        if (this.meleeCooldownTicks > 0) {
            this.meleeCooldownTicks--;
        }
    }

    private ServerPlayer findVisibleTarget(ServerLevel serverLevel) {
        ServerPlayer nearest = null;
        // Starting from the squared range excludes players beyond 15 blocks. Because the test uses
        // <=, a later player at exactly the same distance replaces an earlier one.
        double nearestDistance = DETECTION_RANGE_SQUARED;
        for (ServerPlayer player : serverLevel.players()) {
            if (!isValidTarget(player)) {
                continue;
            }

            double distance = this.distanceToSqr(player);
            if (distance <= nearestDistance && this.hasLineOfSight(player)) {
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
     * Stands still and visible. watchTicks only builds up over consecutive ticks with a target,
     * because losing the target resets it; at 60 the creeper switches to 100 invisible ticks and
     * starts chasing.
     */
    private void tickWatching(ServerLevel serverLevel, LivingEntity target) {
        this.getNavigation().stop();
        this.setInvisible(false);
        this.watchTicks++;
        serverLevel.sendParticles(ParticleTypes.SMOKE, this.getX(), this.getY() + 0.8, this.getZ(), 1, 0.12, 0.18, 0.12, 0.005);

        if (this.watchTicks >= WATCH_TICKS) {
            this.watchTicks = 0;
            this.invisibilityTicks = INVISIBILITY_TICKS;
            this.setInvisible(true);
            this.playSound(SoundEvents.ENDERMAN_TELEPORT, 0.7F, 1.25F);
            serverLevel.sendParticles(ParticleTypes.POOF, this.getX(), this.getY() + 0.8, this.getZ(), 12, 0.25, 0.35, 0.25, 0.02);
            this.getNavigation().moveTo(target, MOVE_SPEED);
        }
    }

    /**
     * When the count reaches 0 the creeper becomes visible and, unless the burst is used, starts
     * the countdown. After the burst is used, the next tick with a target falls through to
     * watching again.
     */
    private void tickInvisibleAttack(ServerLevel serverLevel, LivingEntity target) {
        this.setInvisible(true);
        this.getNavigation().moveTo(target, MOVE_SPEED);
        tickMelee(serverLevel, target);

        this.invisibilityTicks--;
        if (this.invisibilityTicks <= 0) {
            this.setInvisible(false);
            if (!this.usedShadowBurst) {
                this.shadowBurstTicks = SHADOW_BURST_TICKS;
                this.playSound(SoundEvents.CREEPER_PRIMED, 1.0F, 0.45F);
            }
        }
    }

    private void tickVisibleAttack(ServerLevel serverLevel, LivingEntity target) {
        this.setInvisible(false);
        this.getNavigation().moveTo(target, MOVE_SPEED);
        tickMelee(serverLevel, target);
    }

    /**
     * tickCooldowns lowers meleeCooldownTicks at the start of every server tick whatever the
     * state. A hit sets it to 30, it reaches 0 on the 30th tick after, and the next hit can land
     * on that same tick.
     */
    private void tickMelee(ServerLevel serverLevel, LivingEntity target) {
        LivingEntity meleeTarget = findMeleeTarget(serverLevel, target);
        if (meleeTarget == null || this.meleeCooldownTicks > 0) {
            return;
        }

        this.meleeCooldownTicks = MELEE_COOLDOWN_TICKS;
        DamageSource damageSource = serverLevel.damageSources().mobAttack(this);
        this.lookAt(meleeTarget, 45.0F, 45.0F);
        this.swing(InteractionHand.MAIN_HAND);
        this.playSound(SoundEvents.PLAYER_ATTACK_KNOCKBACK, 0.75F, 0.8F + this.getRandom().nextFloat() * 0.2F);
        meleeTarget.hurtServer(serverLevel, damageSource, MELEE_DAMAGE);
    }

    /**
     * Prefers the current target. Otherwise it takes the first valid player in range in the
     * level's player order, with no line-of-sight check.
     */
    private LivingEntity findMeleeTarget(ServerLevel serverLevel, LivingEntity target) {
        if (isInMeleeRange(target)) {
            return target;
        }

        for (ServerPlayer player : serverLevel.players()) {
            if (isValidTarget(player) && isInMeleeRange(player)) {
                return player;
            }
        }

        return null;
    }

    /**
     * True when the centres are within 1.75 blocks, or when the creeper's box, grown by 0.25
     * horizontally and 0.2 vertically, touches the target's box.
     */
    private boolean isInMeleeRange(LivingEntity target) {
        return this.distanceToSqr(target) <= MELEE_RANGE_SQUARED
                || this.getBoundingBox().inflate(0.25, 0.2, 0.25).intersects(target.getBoundingBox());
    }

    /**
     * Decrements before checking, so a countdown set to 60 bursts on its 60th call.
     */
    private void tickShadowBurst(ServerLevel serverLevel, LivingEntity target) {
        this.shadowBurstTicks--;
        serverLevel.sendParticles(ParticleTypes.SMOKE, this.getX(), this.getY() + 0.8, this.getZ(), 2, 0.2, 0.3, 0.2, 0.01);
        if (this.shadowBurstTicks <= 0) {
            doShadowBurst(serverLevel);
        }
    }

    private boolean teleportAwayFrom(ServerLevel serverLevel, LivingEntity target) {
        // Points away from the target. A null target, or one within 0.01 blocks horizontally,
        // falls back to a random horizontal direction.
        Vec3 baseDirection = target == null ? randomHorizontalDirection() : this.position().subtract(target.position());
        if (baseDirection.horizontalDistanceSqr() < 0.0001) {
            baseDirection = randomHorizontalDirection();
        }

        double baseAngle = Math.atan2(baseDirection.z, baseDirection.x);
        for (int attempt = 0; attempt < TELEPORT_ATTEMPTS; attempt++) {
            // Each attempt turns a further 15 degrees (pi/12), plus up to about 0.175 radians of
            // jitter either way, so 24 attempts sweep the full circle. For example, a target due
            // west gives a base angle of 0, so the first try is about 10 blocks east.
            double angle = baseAngle + (Math.PI / 12.0) * attempt + (this.getRandom().nextDouble() - 0.5) * 0.35;
            double x = this.getX() + Math.cos(angle) * TELEPORT_DISTANCE;
            double z = this.getZ() + Math.sin(angle) * TELEPORT_DISTANCE;

            // Tries seven heights, from 3 below to 3 above the floored Y, at each angle: up to 168
            // spots before it gives up and stays in place.
            for (int yOffset = -3; yOffset <= 3; yOffset++) {
                double y = Math.floor(this.getY()) + yOffset;
                if (tryTeleportTo(serverLevel, x, y, z)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void spawnShadowBats(ServerLevel serverLevel) {
        for (int i = 0; i < SHADOW_BAT_COUNT; i++) {
            Bat bat = VanillaCompat.BAT.create(serverLevel, EntitySpawnReason.MOB_SUMMONED);
            if (bat == null) {
                continue;
            }

            // Each bat gets its own quarter turn plus up to 0.45 radians, and is placed 1.2 to 2.8
            // blocks out and 1.2 to 2.6 blocks up. Its velocity points outward and upward, so the
            // four scatter.
            double angle = (Math.PI / 2.0) * i + this.getRandom().nextDouble() * 0.45;
            double distance = 1.2 + this.getRandom().nextDouble() * 1.6;
            double x = this.getX() + Math.cos(angle) * distance;
            double y = this.getY() + 1.2 + this.getRandom().nextDouble() * 1.4;
            double z = this.getZ() + Math.sin(angle) * distance;
            bat.setPos(x, y, z);
            bat.setResting(false);
            bat.setDeltaMovement(Math.cos(angle) * 0.18, 0.12 + this.getRandom().nextDouble() * 0.08, Math.sin(angle) * 0.18);
            serverLevel.addFreshEntity(bat);
        }
    }

    private Vec3 randomHorizontalDirection() {
        double angle = this.getRandom().nextDouble() * Math.PI * 2.0;
        return new Vec3(Math.cos(angle), 0.0, Math.sin(angle));
    }

    private boolean tryTeleportTo(ServerLevel serverLevel, double x, double y, double z) {
        BlockPos feet = BlockPos.containing(x, y, z);
        // Requires empty feet and head blocks and a non-empty block below to stand on, then checks
        // collisions for the creeper's box moved to the spot.
        if (!serverLevel.isEmptyBlock(feet) || !serverLevel.isEmptyBlock(feet.above()) || serverLevel.isEmptyBlock(feet.below())) {
            return false;
        }

        if (!serverLevel.noCollision(this, this.getBoundingBox().move(x - this.getX(), y - this.getY(), z - this.getZ()))) {
            return false;
        }

        this.teleportTo(x, y, z);
        // Clearing motion and fall distance keeps old velocity and fall damage from carrying over
        // to the new spot.
        this.setDeltaMovement(0.0, 0.0, 0.0);
        this.resetFallDistance();
        serverLevel.sendParticles(ParticleTypes.PORTAL, this.getX(), this.getY() + 0.8, this.getZ(), 24, 0.35, 0.45, 0.35, 0.04);
        this.playSound(SoundEvents.ENDERMAN_TELEPORT, 0.9F, 1.0F);
        return true;
    }

    /**
     * Clears the target, all three timers, invisibility and navigation; tick calls this only when
     * no countdown is running.
     */
    private void resetStalkingState() {
        this.watchTicks = 0;
        this.invisibilityTicks = 0;
        this.shadowBurstTicks = -1;
        this.setInvisible(false);
        this.setTarget(null);
        this.getNavigation().stop();
    }

    private void dropNightPowder(ServerLevel serverLevel) {
        CreeperPowderDrops.dropKilledPowder(this, serverLevel, ModItems.NIGHT_POWDER);
    }
}
