/*
 * A creeper variant that runs all of its behaviour from its server tick rather than from AI goals.
 * Each tick it takes the nearest visible player within 21 blocks, summons one phantom on a
 * cooldown, and backs away while that player is within 10 blocks. Once the player comes within 5
 * blocks it arms a 100-tick fuse, which keeps counting even if the player is later lost. When the
 * fuse ends, explodeAsPhantomCreeper blasts, summons five phantoms and drops explosion powder;
 * dying instead summons three phantoms and drops kill powder. Both paths share
 * finishedSpecialDrop, so only the first to run does its effects.
 */
package com.lanlenor.creeper100tco.entity;

import com.lanlenor.creeper100tco.VanillaCompat;
import com.lanlenor.creeper100tco.effect.ModStatusEffects;
import com.lanlenor.creeper100tco.registry.ModItems;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.Phantom;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class PhantomCreeperEntity extends Creeper {
	/**
	 * Tag added to every phantom this class summons; it is public, so code outside this class can
	 * match on it.
	 */
	public static final String FIREPROOF_PHANTOM_TAG = "creeper_100_tco.fireproof_phantom";
	public static final int SUMMONED_PHANTOM_LIFETIME_TICKS = 1200;

	/**
	 * Ranges are squared once so they compare directly with distanceToSqr without a square root;
	 * for example, 21 blocks becomes 441.
	 */
	private static final double VISION_RANGE = 21.0;
	private static final double VISION_RANGE_SQUARED = VISION_RANGE * VISION_RANGE;
	private static final double FLEE_RANGE = 10.0;
	private static final double FLEE_RANGE_SQUARED = FLEE_RANGE * FLEE_RANGE;
	private static final double ARM_RANGE = 5.0;
	private static final double ARM_RANGE_SQUARED = ARM_RANGE * ARM_RANGE;
	private static final int PHANTOM_SUMMON_COOLDOWN_TICKS = 200;
	private static final int EXPLOSION_COUNTDOWN_TICKS = 100;
	private static final float EXPLOSION_POWER = 3.0F;
	private static final double FLEE_SPEED = 1.35;

	private int phantomSummonCooldownTicks;
	/**
	 * A value of -1 means unarmed, and any value of zero or more means the fuse is running.
	 */
	private int explosionCountdownTicks = -1;
	/**
	 * Set by whichever of die or explodeAsPhantomCreeper runs first, so phantoms and powder are
	 * produced once.
	 */
	private boolean finishedSpecialDrop;

	public PhantomCreeperEntity(EntityType<? extends Creeper> type, Level level) {
		super(type, level);
	}

	/**
	 * Left empty so no inherited creeper goals run, and tick alone decides movement and targeting.
	 */
	@Override
	protected void registerGoals() {
	}

	@Override
	public void tick() {
		super.tick();
		// Only the server copy runs the custom logic; on the client only the inherited tick runs.
		if (!isAlive() || !(level() instanceof ServerLevel serverLevel)) {
			return;
		}

		ServerPlayer target = findVisibleTarget(serverLevel);
		// With no target the creeper stops and forgets its target, but the fuse still ticks, so an
		// armed creeper explodes anyway.
		if (target == null) {
			setTarget(null);
			getNavigation().stop();
			tickExplosionCountdown(serverLevel);
			return;
		}

		setTarget(target);
		lookAt(target, 30.0F, 30.0F);
		tickPhantomSummon(serverLevel, target);
		tickSpacing(target);

		// Arming needs explosionCountdownTicks < 0, so stepping in and out of range does not
		// restart a running fuse.
		if (distanceToSqr(target) <= ARM_RANGE_SQUARED && explosionCountdownTicks < 0) {
			explosionCountdownTicks = EXPLOSION_COUNTDOWN_TICKS;
			playSound(SoundEvents.CREEPER_PRIMED, 1.0F, 0.55F);
		}

		// The fuse is decremented on the arming tick too: it is set to 100, ticks to 99 straight
		// away, and the blast fires on the 100th tick counting that one.
		tickExplosionCountdown(serverLevel);
	}

	@Override
	public void die(DamageSource source) {
		if (!finishedSpecialDrop && level() instanceof ServerLevel serverLevel) {
			// The target may be null here, and the phantoms are then spawned with no target.
			summonPhantoms(serverLevel, 3, getTarget());
			dropPhantomPowder(serverLevel);
			finishedSpecialDrop = true;
		}

		super.die(source);
	}

	/**
	 * Left empty so the normal creeper loot never drops; powder comes only through
	 * CreeperPowderDrops.
	 */
	@Override
	protected void dropFromLootTable(ServerLevel level, DamageSource source, boolean killedByPlayer) {
	}

	public void explodeAsPhantomCreeper(ServerLevel level) {
		if (finishedSpecialDrop) {
			return;
		}

		// The flag is set before the blast, so a die call that happens during the explosion finds
		// it set and skips its three-phantom drop.
		finishedSpecialDrop = true;
		LivingEntity target = getTarget();
		double x = getX();
		double y = getY();
		double z = getZ();
		level.explode(this, x, y, z, EXPLOSION_POWER, Level.ExplosionInteraction.MOB);
		summonPhantoms(level, 5, target);
		dropExplodedPhantomPowder(level);
		discard();
	}

	/**
	 * The search starts at the 21-block limit squared (441), so only closer players count. Because
	 * the test uses <=, a tie goes to the player later in the list, and the line-of-sight raycast
	 * runs only for candidates that already pass the distance test.
	 */
	private ServerPlayer findVisibleTarget(ServerLevel level) {
		ServerPlayer closestPlayer = null;
		double closestDistance = VISION_RANGE_SQUARED;

		for (ServerPlayer player : level.players()) {
			if (!isValidTarget(player)) {
				continue;
			}

			double distance = distanceToSqr(player);
			if (distance <= closestDistance && hasLineOfSight(player)) {
				closestPlayer = player;
				closestDistance = distance;
			}
		}

		return closestPlayer;
	}

	private boolean isValidTarget(ServerPlayer player) {
		return player.isAlive()
			&& !player.isSpectator()
			&& !player.isCreative()
			&& ModStatusEffects.canHostileDetect(player);
	}

	/**
	 * The cooldown counts only on ticks that have a target. It starts at 0, so the first phantom
	 * comes on the first such tick, and later phantoms come every 201 target ticks: the cooldown
	 * is reset to 200 and counted down to 0 before the next summon.
	 */
	private void tickPhantomSummon(ServerLevel level, LivingEntity target) {
		if (phantomSummonCooldownTicks > 0) {
			phantomSummonCooldownTicks--;
			return;
		}

		phantomSummonCooldownTicks = PHANTOM_SUMMON_COOLDOWN_TICKS;
		summonPhantom(level, target, 0);
	}

	/**
	 * Beyond 10 blocks the creeper stands still. Closer in, it paths to a point 8 blocks directly
	 * away from the player, and the vertical part of that offset is kept.
	 */
	private void tickSpacing(LivingEntity target) {
		if (distanceToSqr(target) > FLEE_RANGE_SQUARED) {
			getNavigation().stop();
			return;
		}

		Vec3 awayFromTarget = position().subtract(target.position());
		// When the two positions almost coincide, a random horizontal direction replaces the
		// near-zero vector, which normalize could not turn into a direction.
		if (awayFromTarget.lengthSqr() < 0.0001) {
			awayFromTarget = new Vec3(getRandom().nextDouble() - 0.5, 0.0, getRandom().nextDouble() - 0.5);
		}

		Vec3 fleePosition = position().add(awayFromTarget.normalize().scale(8.0));
		getNavigation().moveTo(fleePosition.x, fleePosition.y, fleePosition.z, FLEE_SPEED);
	}

	private void tickExplosionCountdown(ServerLevel level) {
		if (explosionCountdownTicks < 0) {
			return;
		}

		explosionCountdownTicks--;
		// Smoke is emitted on every tick that the fuse is armed.
		level.sendParticles(ParticleTypes.SMOKE, getX(), getY() + 0.8, getZ(), 2, 0.2, 0.3, 0.2, 0.01);

		if (explosionCountdownTicks <= 0) {
			explodeAsPhantomCreeper(level);
		}
	}

	private void summonPhantoms(ServerLevel level, int amount, LivingEntity target) {
		// The loop index is passed through so the phantoms are spread around the creeper instead
		// of stacked.
		for (int i = 0; i < amount; i++) {
			summonPhantom(level, target, i);
		}
	}

	private void summonPhantom(ServerLevel level, LivingEntity target, int index) {
		Phantom phantom = VanillaCompat.PHANTOM.create(level, EntitySpawnReason.MOB_SUMMONED);
		// If creation fails, that phantom is skipped without any notice.
		if (phantom == null) {
			return;
		}

		// Index steps are 72 degrees (2π/5) plus up to one radian of jitter; for example, index 2
		// gives about 2.51 to 3.51 radians. Phantoms end up 2.5 to 5 blocks out horizontally and 5
		// to 7 blocks above the creeper.
		double offsetAngle = (Math.PI * 2 / 5.0 * index) + getRandom().nextDouble();
		double horizontalDistance = 2.5 + getRandom().nextDouble() * 2.5;
		double x = getX() + Math.cos(offsetAngle) * horizontalDistance;
		double y = getY() + 5.0 + getRandom().nextDouble() * 2.0;
		double z = getZ() + Math.sin(offsetAngle) * horizontalDistance;

		phantom.addTag(FIREPROOF_PHANTOM_TAG);
		phantom.setPos(x, y, z);
		phantom.setTarget(target);
		// Marked persistent so the summoned phantoms are not despawned by distance.
		phantom.setPersistenceRequired();
		level.addFreshEntity(phantom);
	}

	/**
	 * A kill uses dropKilledPowder and the fuse explosion uses dropExplosionPowder, so the two
	 * deaths can drop different amounts.
	 */
	private void dropPhantomPowder(ServerLevel level) {
		CreeperPowderDrops.dropKilledPowder(this, level, ModItems.PHANTOM_POWDER);
	}

	private void dropExplodedPhantomPowder(ServerLevel level) {
		CreeperPowderDrops.dropExplosionPowder(this, level, ModItems.PHANTOM_POWDER);
	}
}
