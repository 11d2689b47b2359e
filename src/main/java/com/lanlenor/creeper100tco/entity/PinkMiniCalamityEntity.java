/*
 * A small summoned creeper that chases its target instead of fleeing. Each server tick it keeps
 * its current target while that target stays valid; otherwise it picks the nearest visible player
 * or mob within 32 blocks. It then paths toward the target and arms a 30-tick fuse once within 8
 * blocks. When the fuse ends, explodeAsMiniCalamity first deals a flat 5 damage nearby, then sets
 * off a power-2.5 explosion and removes itself. Calamities of either size are excluded from
 * targeting and from the flat damage.
 */
package com.lanlenor.creeper100tco.entity;

import com.lanlenor.creeper100tco.effect.ModStatusEffects;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

public class PinkMiniCalamityEntity extends Creeper {
	private static final double TARGET_SEARCH_RANGE = 32.0;
	private static final double TARGET_SEARCH_RANGE_SQUARED = TARGET_SEARCH_RANGE * TARGET_SEARCH_RANGE;
	private static final double COUNTDOWN_RANGE = 8.0;
	private static final double COUNTDOWN_RANGE_SQUARED = COUNTDOWN_RANGE * COUNTDOWN_RANGE;
	private static final double MOVE_SPEED = 1.35;
	private static final int EXPLOSION_COUNTDOWN_TICKS = 30;
	private static final float EXPLOSION_POWER = 2.5F;
	private static final float EXPLOSION_DAMAGE = 5.0F;
	private static final double DAMAGE_RADIUS = 2.5;

	/**
	 * A value of -1 means unarmed, and any value of zero or more means the fuse is running; tick
	 * and ignite arm it the same way.
	 */
	private int explosionCountdownTicks = -1;
	/**
	 * Keeps explodeAsMiniCalamity from running its damage and blast twice.
	 */
	private boolean exploded;

	public PinkMiniCalamityEntity(EntityType<? extends Creeper> type, Level level) {
		super(type, level);
	}

	/**
	 * Left empty so no inherited creeper goals run, and tick alone drives the chase.
	 */
	@Override
	protected void registerGoals() {
	}

	@Override
	public void tick() {
		super.tick();
		if (!this.isAlive() || !(this.level() instanceof ServerLevel level)) {
			return;
		}

		LivingEntity target = this.getTarget();
		// A target that passes isValidTarget is kept at any distance and without line of sight, so
		// the minion does not switch to a closer target. A target set by its summoner stays in
		// place until it fails the checks.
		if (!this.isValidTarget(target)) {
			target = this.findNearestTarget(level);
			this.setTarget(target);
		}

		// Even with no target the fuse keeps counting, so an armed minion still explodes.
		if (target == null) {
			this.getNavigation().stop();
			this.tickExplosionCountdown(level);
			return;
		}

		this.lookAt(target, 35.0F, 35.0F);
		this.getNavigation().moveTo(target, MOVE_SPEED);

		// The fuse arms at 8 blocks while the minion keeps moving, so it explodes 30 ticks later
		// wherever it has reached.
		if (this.explosionCountdownTicks < 0 && this.distanceToSqr(target) <= COUNTDOWN_RANGE_SQUARED) {
			this.explosionCountdownTicks = EXPLOSION_COUNTDOWN_TICKS;
			this.playSound(SoundEvents.CREEPER_PRIMED, 1.0F, 0.9F);
		}

		this.tickExplosionCountdown(level);
	}

	@Override
	protected void dropFromLootTable(ServerLevel level, DamageSource source, boolean killedByPlayer) {
	}

	/**
	 * An ignite call arms the same 30-tick fuse and does nothing if a fuse is already running.
	 */
	@Override
	public void ignite() {
		if (this.explosionCountdownTicks < 0) {
			this.explosionCountdownTicks = EXPLOSION_COUNTDOWN_TICKS;
			this.playSound(SoundEvents.CREEPER_PRIMED, 1.0F, 0.9F);
		}
	}

	public void explodeAsMiniCalamity(ServerLevel level) {
		if (this.exploded) {
			return;
		}

		this.exploded = true;
		// The flat damage is dealt before the blast and clears invulnerability, so both hits land.
		this.hurtTargets(level);
		level.explode(this, this.getX(), this.getY(), this.getZ(), EXPLOSION_POWER, Level.ExplosionInteraction.MOB);
		this.discard();
	}

	private void tickExplosionCountdown(ServerLevel level) {
		if (this.explosionCountdownTicks < 0) {
			return;
		}

		this.explosionCountdownTicks--;
		if (this.explosionCountdownTicks <= 0) {
			this.explodeAsMiniCalamity(level);
		}
	}

	/**
	 * Players are checked first and mobs second, with <=, so at equal distance a mob is chosen.
	 * Any mob type qualifies, not only those targeting the minion.
	 */
	private LivingEntity findNearestTarget(ServerLevel level) {
		LivingEntity closestTarget = null;
		double closestDistance = TARGET_SEARCH_RANGE_SQUARED;

		for (ServerPlayer player : level.players()) {
			if (!this.isValidPlayerTarget(player)) {
				continue;
			}

			double distance = this.distanceToSqr(player);
			if (distance <= closestDistance && this.hasLineOfSight(player)) {
				closestTarget = player;
				closestDistance = distance;
			}
		}

		AABB searchArea = this.getBoundingBox().inflate(TARGET_SEARCH_RANGE);
		for (Mob mob : level.getEntitiesOfClass(Mob.class, searchArea, this::isValidMobTarget)) {
			double distance = this.distanceToSqr(mob);
			if (distance <= closestDistance && this.hasLineOfSight(mob)) {
				closestTarget = mob;
				closestDistance = distance;
			}
		}

		return closestTarget;
	}

	private void hurtTargets(ServerLevel level) {
		// Hits entities whose boxes overlap the minion's box grown by 2.5 blocks; each takes a
		// flat 5 damage. The invulnerability that hit starts is cleared, so the blast that follows
		// still lands in full.
		AABB area = this.getBoundingBox().inflate(DAMAGE_RADIUS);
		DamageSource source = level.damageSources().explosion(this, this);

		for (LivingEntity entity : level.getEntitiesOfClass(LivingEntity.class, area, this::isValidExplosionTarget)) {
			entity.hurtServer(level, source, EXPLOSION_DAMAGE);
			entity.invulnerableTime = 0;
		}

		// Plays an extra explosion sound just before the real blast.
		this.level().playSound(null, this.blockPosition(), SoundEvents.GENERIC_EXPLODE.value(), SoundSource.HOSTILE, 1.0F, 1.1F);
	}

	/**
	 * Any living entity that is neither a server player nor a mob fails this check, and a new
	 * target search follows.
	 */
	private boolean isValidTarget(LivingEntity entity) {
		if (entity instanceof ServerPlayer player) {
			return this.isValidPlayerTarget(player);
		}

		if (entity instanceof Mob mob) {
			return this.isValidMobTarget(mob);
		}

		return false;
	}

	private boolean isValidPlayerTarget(ServerPlayer player) {
		return player.isAlive()
			&& !player.isCreative()
			&& !player.isSpectator()
			&& ModStatusEffects.canHostileDetect(player);
	}

	private boolean isValidMobTarget(Mob mob) {
		return mob.isAlive()
			&& mob != this
			&& !(mob instanceof PinkCalamityEntity)
			&& !(mob instanceof PinkMiniCalamityEntity);
	}

	private boolean isValidExplosionTarget(LivingEntity entity) {
		return entity.isAlive()
			&& entity != this
			&& !(entity instanceof PinkCalamityEntity)
			&& !(entity instanceof PinkMiniCalamityEntity);
	}
}
