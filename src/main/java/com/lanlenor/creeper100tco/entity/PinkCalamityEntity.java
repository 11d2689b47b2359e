/*
 * A large creeper that never attacks and only keeps its distance, all from its server tick. Each
 * tick it first runs a fuse that is saved with the entity. It then finds the nearest threat within
 * 25 blocks: its last attacker, a visible player, or a mob targeting it. About every 100 ticks it
 * summons a PinkMiniCalamityEntity aimed at that threat, and it walks away while the threat is
 * within 15 blocks. A direct hit from a living entity starts a 100-tick fuse that ends in a
 * power-10 blast with a custom entity-damage curve. Dying and exploding both drop one calamity
 * powder, guarded by finishedSpecialDrop. canSpawnNear checks a spot against living calamities
 * within 2500 blocks.
 */
package com.lanlenor.creeper100tco.entity;

import com.lanlenor.creeper100tco.effect.ModStatusEffects;
import com.lanlenor.creeper100tco.registry.ModEntityTypes;
import com.lanlenor.creeper100tco.registry.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ExplosionParticleInfo;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.random.WeightedList;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.ExplosionDamageCalculator;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class PinkCalamityEntity extends Creeper {
	private static final double PLAYER_DETECTION_RANGE = 25.0;
	private static final double PLAYER_DETECTION_RANGE_SQUARED = PLAYER_DETECTION_RANGE * PLAYER_DETECTION_RANGE;
	private static final double FLEE_DISTANCE = 15.0;
	private static final double FLEE_DISTANCE_SQUARED = FLEE_DISTANCE * FLEE_DISTANCE;
	private static final double FLEE_STEP_DISTANCE = 9.0;
	private static final double FLEE_SPEED = 1.15;
	/**
	 * Minimum spacing between calamities that canSpawnNear enforces, measured in full 3D block
	 * distance.
	 */
	private static final double UNIQUE_RADIUS = 2500.0;
	private static final double UNIQUE_RADIUS_SQUARED = UNIQUE_RADIUS * UNIQUE_RADIUS;
	private static final int SUMMON_COOLDOWN_TICKS = 100;
	private static final int SUMMON_ATTEMPTS = 10;
	private static final int EXPLOSION_COUNTDOWN_TICKS = 100;
	private static final float EXPLOSION_POWER = 10.0F;
	private static final float ENTITY_DAMAGE_POWER = 11.0F;
	// Entity damage is computed as for an explosion of ENTITY_DAMAGE_POWER, stronger than the block-breaking power
	private static final ExplosionDamageCalculator DAMAGE_CALCULATOR = new ExplosionDamageCalculator() {
		@Override
		public float getEntityDamageAmount(Explosion explosion, Entity entity, float exposure) {
			// The damage radius is 22 blocks. As a worked case, an entity 11 blocks from the
			// centre with full exposure has distance 0.5 and seeablePercent 0.5, giving (0.25 +
			// 0.5) × 0.5 × 7 × 22 + 1 = 58.75 damage. Anything past 22 blocks takes 0.
			double damageRadius = ENTITY_DAMAGE_POWER * 2.0F;
			Vec3 center = explosion.center();
			double dx = entity.getX() - center.x;
			double dy = entity.getY() - center.y;
			double dz = entity.getZ() - center.z;
			// Measured from the entity's feet and divided by the radius, so 0 is the centre and 1
			// is the edge.
			double distance = Math.sqrt(dx * dx + dy * dy + dz * dz) / damageRadius;

			if (distance > 1.0) {
				return 0.0F;
			}

			double seeablePercent = (1.0 - distance) * exposure;
			return (float) ((seeablePercent * seeablePercent + seeablePercent) * 0.5 * 7.0 * damageRadius + 1.0);
		}
	};
	/**
	 * A single entry, so the blast always picks the plain explosion particle.
	 */
	private static final WeightedList<ExplosionParticleInfo> EXPLOSION_PARTICLES =
			WeightedList.of(new ExplosionParticleInfo(ParticleTypes.EXPLOSION, 1.0F, 1.0F));

	/**
	 * The cooldown starts full, so no mini calamity is summoned in the first 100 ticks that a
	 * threat is present.
	 */
	private int summonCooldownTicks = SUMMON_COOLDOWN_TICKS;
	private int explosionCountdownTicks = -1;
	private boolean finishedSpecialDrop;

	public PinkCalamityEntity(EntityType<? extends Creeper> type, Level level) {
		super(type, level);
		this.setPersistenceRequired();
	}

	@Override
	public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty, EntitySpawnReason spawnReason, SpawnGroupData spawnGroupData) {
		SpawnGroupData result = super.finalizeSpawn(level, difficulty, spawnReason, spawnGroupData);
		// Persistence is applied again after the parent's finalizeSpawn has run.
		this.setPersistenceRequired();
		return result;
	}

	@Override
	protected void registerGoals() {
	}

	@Override
	public void tick() {
		super.tick();
		if (!this.isAlive() || !(this.level() instanceof ServerLevel level)) {
			return;
		}

		// The fuse runs before the threat search, so an armed calamity counts down even when no
		// threat is around.
		this.tickExplosionCountdown(level);
		// The explosion discards the calamity, which then summons nothing on the same tick.
		if (!this.isAlive()) {
			return;
		}

		LivingEntity threat = this.findNearestThreat(level, PLAYER_DETECTION_RANGE_SQUARED);
		if (threat == null) {
			this.setTarget(null);
			this.setAggressive(false);
			this.getNavigation().stop();
			return;
		}

		// The target is cleared even when a threat exists. The threat is used only for looking,
		// summoning and fleeing, and the calamity never holds an attack target.
		this.setTarget(null);
		this.setAggressive(false);
		this.lookAt(threat, 25.0F, 25.0F);
		this.tickSummoning(level, threat);

		// Inside 15 blocks it flees; farther out it stands and keeps summoning.
		if (this.distanceToSqr(threat) <= FLEE_DISTANCE_SQUARED) {
			this.fleeFrom(threat);
		} else {
			this.getNavigation().stop();
		}
	}

	/**
	 * Together with the persistence set at construction and spawn, this keeps the calamity from
	 * being despawned for distance.
	 */
	@Override
	public boolean removeWhenFarAway(double distanceToClosestPlayer) {
		return false;
	}

	@Override
	public boolean requiresCustomPersistence() {
		return true;
	}

	@Override
	public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
		boolean wasHurt = super.hurtServer(level, source, amount);
		// The fuse arms only if damage was applied, the calamity survived, and the direct entity
		// is a living entity other than itself. A projectile is its own direct entity, so
		// projectile hits do not arm it.
		if (wasHurt && this.isAlive() && this.isDirectAttack(source)) {
			this.startExplosionCountdown();
		}

		return wasHurt;
	}

	@Override
	public void die(DamageSource source) {
		if (!this.finishedSpecialDrop && this.level() instanceof ServerLevel level) {
			// The flag is set before the drop so a later explodeAsPinkCalamity call drops nothing
			// more.
			this.finishedSpecialDrop = true;
			this.dropCalamityPowder(level);
		}

		this.setTarget(null);
		super.die(source);
	}

	@Override
	protected void dropFromLootTable(ServerLevel level, DamageSource source, boolean killedByPlayer) {
	}

	/**
	 * The countdown is saved, so an armed calamity still explodes after it is loaded again.
	 */
	@Override
	protected void addAdditionalSaveData(ValueOutput output) {
		super.addAdditionalSaveData(output);
		output.putInt("ExplosionCountdown", this.explosionCountdownTicks);
	}

	@Override
	protected void readAdditionalSaveData(ValueInput input) {
		super.readAdditionalSaveData(input);
		// A missing key reads as -1, meaning unarmed.
		this.explosionCountdownTicks = input.getIntOr("ExplosionCountdown", -1);
	}

	/**
	 * Empty, so the inherited ignite path cannot prime this creeper; its only fuse is
	 * startExplosionCountdown.
	 */
	@Override
	public void ignite() {
	}

	public void explodeAsPinkCalamity(ServerLevel level) {
		if (this.finishedSpecialDrop) {
			return;
		}

		this.finishedSpecialDrop = true;
		// The calamity is both the attacker and the direct source, DAMAGE_CALCULATOR sets the
		// entity damage, and false means no fire is placed.
		level.explode(this, level.damageSources().explosion(this, this), DAMAGE_CALCULATOR, this.getX(), this.getY(), this.getZ(), EXPLOSION_POWER, false, Level.ExplosionInteraction.MOB, ParticleTypes.EXPLOSION, ParticleTypes.EXPLOSION_EMITTER, EXPLOSION_PARTICLES, SoundEvents.GENERIC_EXPLODE);
		this.dropCalamityPowder(level);
		this.discard();
	}

	public static boolean canSpawnNear(ServerLevelAccessor level, BlockPos pos) {
		ServerLevel serverLevel = level.getLevel();
		// The query box is 5000 by 1024 by 5000 blocks around the block centre, and the filter
		// then keeps only living calamities truly within 2500 blocks. For example, a calamity 2000
		// blocks east makes this return false. Only entities the level currently has loaded can be
		// found.
		AABB area = AABB.ofSize(Vec3.atCenterOf(pos), UNIQUE_RADIUS * 2.0, 1024.0, UNIQUE_RADIUS * 2.0);
		return serverLevel.getEntitiesOfClass(PinkCalamityEntity.class, area, calamity ->
			calamity.isAlive() && calamity.blockPosition().distSqr(pos) <= UNIQUE_RADIUS_SQUARED
		).isEmpty();
	}

	/**
	 * The cooldown counts only on ticks that have a threat, and the cast sound plays even when
	 * every spawn attempt fails.
	 */
	private void tickSummoning(ServerLevel level, LivingEntity target) {
		if (this.summonCooldownTicks > 0) {
			this.summonCooldownTicks--;
			return;
		}

		this.summonCooldownTicks = SUMMON_COOLDOWN_TICKS;
		this.spawnMiniCalamity(level, target);
		this.level().playSound(null, this.blockPosition(), SoundEvents.EVOKER_CAST_SPELL, SoundSource.HOSTILE, 0.8F, 1.35F);
	}

	private void tickExplosionCountdown(ServerLevel level) {
		if (this.explosionCountdownTicks < 0) {
			return;
		}

		this.explosionCountdownTicks--;
		// A loaded value of 0 decrements to -1 and still satisfies <= 0, so it explodes on its
		// first tick.
		if (this.explosionCountdownTicks <= 0) {
			this.explodeAsPinkCalamity(level);
		}
	}

	private void startExplosionCountdown() {
		// Once armed, further hits do not reset or shorten the fuse.
		if (this.explosionCountdownTicks >= 0) {
			return;
		}

		this.explosionCountdownTicks = EXPLOSION_COUNTDOWN_TICKS;
		this.playSound(SoundEvents.CREEPER_PRIMED, 1.0F, 0.8F);
	}

	private boolean isDirectAttack(DamageSource source) {
		Entity attacker = source.getDirectEntity();
		return attacker instanceof LivingEntity && attacker != this;
	}

	private void spawnMiniCalamity(ServerLevel level, LivingEntity target) {
		// Up to ten random spots on a ring 1.6 to 3.4 blocks out, at the calamity's own height,
		// are tried, and the first collision-free one is added to the level. Instances from failed
		// attempts are never added, and a null from create stops all attempts.
		for (int i = 0; i < SUMMON_ATTEMPTS; i++) {
			PinkMiniCalamityEntity miniCalamity = ModEntityTypes.MINI_PINK_CALAMITY.create(level, EntitySpawnReason.MOB_SUMMONED);
			if (miniCalamity == null) {
				return;
			}

			double angle = this.getRandom().nextDouble() * Math.PI * 2.0;
			double distance = 1.6 + this.getRandom().nextDouble() * 1.8;
			miniCalamity.setPos(this.getX() + Math.cos(angle) * distance, this.getY(), this.getZ() + Math.sin(angle) * distance);
			miniCalamity.setTarget(target);
			if (level.noCollision(miniCalamity)) {
				level.addFreshEntity(miniCalamity);
				return;
			}
		}
	}

	private void fleeFrom(LivingEntity threat) {
		Vec3 awayFromThreat = this.position().subtract(threat.position());
		// Only horizontal separation counts, so a threat standing directly above or below also
		// gets a random direction.
		if (awayFromThreat.horizontalDistanceSqr() < 0.0001) {
			awayFromThreat = this.randomHorizontalDirection();
		}

		// The vertical part is dropped, and the flee point keeps the calamity's current height, 9
		// blocks away horizontally.
		Vec3 direction = new Vec3(awayFromThreat.x, 0.0, awayFromThreat.z).normalize();
		Vec3 fleeTarget = this.position().add(direction.scale(FLEE_STEP_DISTANCE));
		this.getNavigation().moveTo(fleeTarget.x, this.getY(), fleeTarget.z, FLEE_SPEED);
	}

	private LivingEntity findNearestThreat(ServerLevel level, double maxDistanceSquared) {
		// The recent attacker seeds the search without any line-of-sight check, and its distance
		// becomes the bound that players and mobs must match or beat.
		LivingEntity closestThreat = this.getValidRecentAttacker(maxDistanceSquared);
		double closestDistance = closestThreat == null ? maxDistanceSquared : this.distanceToSqr(closestThreat);

		for (ServerPlayer player : level.players()) {
			if (!this.isValidPlayerThreat(player)) {
				continue;
			}

			double distance = this.distanceToSqr(player);
			// Because the test uses <=, a tie goes to the later candidate, so a mob at equal
			// distance replaces a player.
			if (distance <= closestDistance && this.hasLineOfSight(player)) {
				closestThreat = player;
				closestDistance = distance;
			}
		}

		// The box is a cube, but the distance bound of at most 625 still limits mobs to 25 blocks.
		AABB searchArea = this.getBoundingBox().inflate(PLAYER_DETECTION_RANGE);
		for (Mob mob : level.getEntitiesOfClass(Mob.class, searchArea, this::isValidMobThreat)) {
			double distance = this.distanceToSqr(mob);
			if (distance <= closestDistance && this.hasLineOfSight(mob)) {
				closestThreat = mob;
				closestDistance = distance;
			}
		}

		return closestThreat;
	}

	private LivingEntity getValidRecentAttacker(double maxDistanceSquared) {
		LivingEntity attacker = this.getLastHurtByMob();
		if (attacker == null || !attacker.isAlive() || !this.isAllowedThreat(attacker)) {
			return null;
		}

		return this.distanceToSqr(attacker) <= maxDistanceSquared ? attacker : null;
	}

	private boolean isValidPlayerThreat(ServerPlayer player) {
		return player.isAlive()
			&& !player.isCreative()
			&& !player.isSpectator()
			&& ModStatusEffects.canHostileDetect(player);
	}

	private boolean isValidMobThreat(Mob mob) {
		// Only a mob that is currently targeting this calamity counts as a threat.
		return mob.isAlive() && mob.getTarget() == this && this.isAllowedThreat(mob);
	}

	private boolean isAllowedThreat(LivingEntity entity) {
		// Calamities of either size are never treated as threats, whether as attacker, player or
		// mob.
		return entity != this && !(entity instanceof PinkCalamityEntity) && !(entity instanceof PinkMiniCalamityEntity);
	}

	private Vec3 randomHorizontalDirection() {
		double angle = this.getRandom().nextDouble() * Math.PI * 2.0;
		return new Vec3(Math.cos(angle), 0.0, Math.sin(angle));
	}

	private void dropCalamityPowder(ServerLevel level) {
		// Drops a single calamity powder item directly, unlike the other creepers here, which use
		// CreeperPowderDrops.
		this.spawnAtLocation(level, ModItems.CALAMITY_POWDER);
	}
}
