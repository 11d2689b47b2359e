/*
 * Drives a creeper variant from its own server tick, with no goals registered and ignition
 * ignored. It targets the nearest eligible player it can see within 18 blocks and walks toward
 * them. It strikes in melee at most every 15 ticks. While holding a target, it releases a
 * shockwave every 100 ticks that stuns valid players in the 3x3x3 block cube around it. Death
 * drops electro powder once, guarded by a flag.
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
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

public class ElectroCreeperEntity extends Creeper {
    /**
     * Targets must be within this range and also in line of sight.
     */
    private static final double DETECTION_RANGE = 18.0D;
    private static final double DETECTION_RANGE_SQUARED = DETECTION_RANGE * DETECTION_RANGE;
    private static final double MELEE_RANGE = 1.75D;
    private static final double MELEE_RANGE_SQUARED = MELEE_RANGE * MELEE_RANGE;
    private static final double MOVE_SPEED = 1.0D;
    /**
     * Melee can land at most every 15 ticks, and the shockwave every 100.
     */
    private static final int MELEE_COOLDOWN_TICKS = 15;
    private static final int SHOCKWAVE_COOLDOWN_TICKS = 100;
    private static final float MELEE_DAMAGE = 3.0F;

    private int meleeCooldownTicks;
    /**
     * Starts full, so a fresh creeper cannot shock until 100 ticks have passed. The count runs
     * down even while no player is targeted.
     */
    private int shockwaveCooldownTicks = SHOCKWAVE_COOLDOWN_TICKS;
    /**
     * Ensures the powder drops only once, even if die is called again.
     */
    private boolean droppedElectroPowder;

    public ElectroCreeperEntity(EntityType<? extends Creeper> entityType, Level level) {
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

        // Cooldowns count down before targeting, so they recover even while the creeper idles.
        this.tickCooldowns();

        ServerPlayer target = this.findVisibleTarget(serverLevel);
        if (target == null) {
            this.setTarget(null);
            this.setAggressive(false);
            this.getNavigation().stop();
            return;
        }

        this.setTarget(target);
        this.setAggressive(true);
        this.lookAt(target, 35.0F, 35.0F);
        this.getNavigation().moveTo(target, MOVE_SPEED);
        this.tickMelee(serverLevel, target);
        // The shockwave fires only on ticks with a target, but once its cooldown has reached zero
        // it fires on the first such tick.
        this.tickShockwave(serverLevel);
    }

    @Override
    public void die(DamageSource damageSource) {
        if (!this.droppedElectroPowder && this.level() instanceof ServerLevel serverLevel) {
            this.droppedElectroPowder = true;
            CreeperPowderDrops.dropKilledPowder(this, serverLevel, ModItems.ELECTRO_POWDER);
        }
        // Sets the vanilla swell direction to -1, the shrinking direction, before vanilla death
        // handling runs.
        this.setSwellDir(-1);
        super.die(damageSource);
    }

    @Override
    public void ignite() {
    }

    private void tickCooldowns() {
        if (this.meleeCooldownTicks > 0) {
            this.meleeCooldownTicks--;
        }
        if (this.shockwaveCooldownTicks > 0) {
            this.shockwaveCooldownTicks--;
        }
    }

    /**
     * Line of sight is tested only after the cheaper distance check. The nearest seen player wins,
     * and at equal distance the later player wins.
     */
    private ServerPlayer findVisibleTarget(ServerLevel serverLevel) {
        ServerPlayer nearest = null;
        double nearestDistance = DETECTION_RANGE_SQUARED;

        for (ServerPlayer player : serverLevel.players()) {
            if (!this.isValidTarget(player)) {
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

    private void tickMelee(ServerLevel serverLevel, LivingEntity target) {
        if (this.meleeCooldownTicks > 0 || !this.isInMeleeRange(target)) {
            return;
        }

        this.meleeCooldownTicks = MELEE_COOLDOWN_TICKS;
        this.lookAt(target, 45.0F, 45.0F);
        this.swing(InteractionHand.MAIN_HAND);
        this.playSound(SoundEvents.PLAYER_ATTACK_KNOCKBACK, 0.75F, 1.15F + this.getRandom().nextFloat() * 0.15F);
        target.hurtServer(serverLevel, serverLevel.damageSources().mobAttack(this), MELEE_DAMAGE);
    }

    /**
     * A target is in range when positions are within 1.75 blocks or the slightly grown boxes
     * touch.
     */
    private boolean isInMeleeRange(LivingEntity target) {
        return this.distanceToSqr(target) <= MELEE_RANGE_SQUARED
                || this.getBoundingBox().inflate(0.25D, 0.2D, 0.25D).intersects(target.getBoundingBox());
    }

    /**
     * The stun box is the creeper's block cell grown by one block each way, and only players
     * passing isValidTarget are stunned. Sparks appear over the 3x3 cells at its level, one block
     * above each cell's base.
     */
    private void tickShockwave(ServerLevel serverLevel) {
        if (this.shockwaveCooldownTicks > 0) {
            return;
        }

        this.shockwaveCooldownTicks = SHOCKWAVE_COOLDOWN_TICKS;
        BlockPos center = this.blockPosition();
        AABB stunArea = new AABB(center).inflate(1.0D, 1.0D, 1.0D);

        for (ServerPlayer player : serverLevel.getEntitiesOfClass(ServerPlayer.class, stunArea, this::isValidTarget)) {
            ModStatusEffects.applyElectricStun(player);
        }

        for (int x = -1; x <= 1; x++) {
            for (int z = -1; z <= 1; z++) {
                BlockPos particlePos = center.offset(x, 0, z);
                serverLevel.sendParticles(
                        ParticleTypes.ELECTRIC_SPARK,
                        particlePos.getX() + 0.5D,
                        particlePos.getY() + 1.0D,
                        particlePos.getZ() + 0.5D,
                        8,
                        0.35D,
                        0.35D,
                        0.35D,
                        0.04D
                );
            }
        }

        this.level().playSound(
                null,
                center,
                SoundEvents.LIGHTNING_BOLT_IMPACT,
                SoundSource.HOSTILE,
                0.9F,
                1.6F
        );
    }
}
