/*
 * Drives a creeper variant entirely from its own server tick instead of AI goals. It picks the
 * nearest eligible player within 32 blocks and walks toward them. When no full path exists it digs
 * through listed terrain, and at close range it headbutts. After first contact it runs a fuse that
 * ends in its own explosion. Death and explosion share one guard flag, so whichever comes first
 * alone releases the smaller minecreepers and drops earth powder. Protected hooks let subclasses
 * change ignition, drops, spawn counts, damage, power and speed while the tick logic stays shared.
 */
package com.lanlenor.creeper100tco.entity;

import com.lanlenor.creeper100tco.VanillaCompat;
import com.lanlenor.creeper100tco.effect.ModStatusEffects;
import com.lanlenor.creeper100tco.registry.ModEntityTypes;
import com.lanlenor.creeper100tco.registry.ModItems;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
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
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class EarthCreeperEntity extends Creeper {
    /**
     * Lifetime for minecreepers: 20 ticks per second times 60, or 1200 ticks. It is only checked
     * when isMinecreeper() is true, which it never is in this class.
     */
    public static final int MINECREEPER_LIFETIME_TICKS = 20 * 60;

    /**
     * Blocks the dig logic may break. Membership is tested by exact Block, so any block not listed
     * is never dug.
     */
    private static final Set<Block> DIGGABLE_BLOCKS = Set.of(
            Blocks.GRASS_BLOCK,
            Blocks.DIRT,
            Blocks.COARSE_DIRT,
            Blocks.ROOTED_DIRT,
            Blocks.DIRT_PATH,
            Blocks.PODZOL,
            Blocks.MYCELIUM,
            Blocks.FARMLAND,
            Blocks.STONE,
            Blocks.SMOOTH_STONE,
            Blocks.GRANITE,
            Blocks.POLISHED_GRANITE,
            Blocks.DIORITE,
            Blocks.POLISHED_DIORITE,
            Blocks.ANDESITE,
            Blocks.POLISHED_ANDESITE,
            Blocks.GRAVEL,
            Blocks.SUSPICIOUS_GRAVEL,
            Blocks.SAND,
            Blocks.RED_SAND,
            Blocks.SUSPICIOUS_SAND,
            Blocks.TUFF,
            Blocks.POLISHED_TUFF,
            Blocks.CHISELED_TUFF,
            Blocks.TUFF_BRICKS,
            Blocks.CHISELED_TUFF_BRICKS,
            Blocks.CLAY,
            Blocks.DEEPSLATE,
            Blocks.COBBLED_DEEPSLATE,
            Blocks.POLISHED_DEEPSLATE,
            Blocks.DEEPSLATE_TILES,
            Blocks.DEEPSLATE_BRICKS,
            Blocks.CHISELED_DEEPSLATE,
            Blocks.CRACKED_DEEPSLATE_BRICKS,
            Blocks.CRACKED_DEEPSLATE_TILES,
            Blocks.TERRACOTTA,
            VanillaCompat.WHITE_TERRACOTTA,
            VanillaCompat.ORANGE_TERRACOTTA,
            VanillaCompat.MAGENTA_TERRACOTTA,
            VanillaCompat.LIGHT_BLUE_TERRACOTTA,
            VanillaCompat.YELLOW_TERRACOTTA,
            VanillaCompat.LIME_TERRACOTTA,
            VanillaCompat.PINK_TERRACOTTA,
            VanillaCompat.GRAY_TERRACOTTA,
            VanillaCompat.LIGHT_GRAY_TERRACOTTA,
            VanillaCompat.CYAN_TERRACOTTA,
            VanillaCompat.PURPLE_TERRACOTTA,
            VanillaCompat.BLUE_TERRACOTTA,
            VanillaCompat.BROWN_TERRACOTTA,
            VanillaCompat.GREEN_TERRACOTTA,
            VanillaCompat.RED_TERRACOTTA,
            VanillaCompat.BLACK_TERRACOTTA,
            Blocks.COBBLESTONE,
            Blocks.MOSSY_COBBLESTONE,
            Blocks.MUD,
            Blocks.MUDDY_MANGROVE_ROOTS,
            Blocks.PACKED_MUD,
            Blocks.MUD_BRICKS
    );
    /**
     * Players farther than this are ignored. No line-of-sight check is made, so the creeper senses
     * players through walls.
     */
    private static final double SENSE_RANGE = 32.0D;
    private static final double SENSE_RANGE_SQUARED = SENSE_RANGE * SENSE_RANGE;
    /**
     * Headbutt reach is measured between entity positions. The squared form, 3.0625, avoids a
     * square root per comparison.
     */
    private static final double MELEE_RANGE = 1.75D;
    private static final double MELEE_RANGE_SQUARED = MELEE_RANGE * MELEE_RANGE;
    /**
     * A successful dig waits 40 ticks before the next; a failed search or dig waits only 10, so
     * the creeper retries sooner when nothing was broken.
     */
    private static final int DIG_COOLDOWN_TICKS = 40;
    private static final int MELEE_COOLDOWN_TICKS = 30;
    /**
     * Fuse length once combat starts, giving 100 ticks from first contact to the blast.
     */
    private static final int EXPLOSION_COUNTDOWN_TICKS = 100;
    private static final int DIG_BLOCK_FLAGS = 512;
    private static final int FAILED_DIG_RETRY_TICKS = 10;
    /**
     * The tunnel search samples points every 0.75 blocks, up to 8 blocks toward the target.
     */
    private static final double DIG_TUNNEL_REACH = 8.0D;
    private static final double DIG_TUNNEL_STEP = 0.75D;
    private static final float EXPLOSION_POWER = 3.0F;
    private static final float MELEE_DAMAGE = 2.0F;
    private static final double MOVE_SPEED = 1.1D;
    /**
     * Any existing full-size earth creeper within 4 blocks of the bounding box cancels partner
     * placement; otherwise up to 12 random spots are tried.
     */
    private static final double PARTNER_SEARCH_RADIUS = 4.0D;
    private static final int PARTNER_SPAWN_ATTEMPTS = 12;

    /**
     * Both cooldowns drop by one per server tick in tickCooldowns and block their action while
     * above zero.
     */
    private int digCooldownTicks;
    private int meleeCooldownTicks;
    /**
     * -1 means no fuse is running. Once set to 100 by tickMelee, this class never clears it.
     */
    private int explosionCountdownTicks = -1;
    /**
     * Set once the minecreepers and powder have been released, so a death after an explosion, or a
     * repeated death call, releases nothing more.
     */
    private boolean finishedSpecialDrop;

    public EarthCreeperEntity(EntityType<? extends Creeper> entityType, Level level) {
        super(entityType, level);
    }

    @Override
    public SpawnGroupData finalizeSpawn(
            ServerLevelAccessor serverLevelAccessor,
            DifficultyInstance difficultyInstance,
            EntitySpawnReason spawnReason,
            SpawnGroupData spawnGroupData
    ) {
        // Vanilla spawn setup runs first, and the partner check follows only for natural spawns of
        // full-size creepers. The partner is created with MOB_SUMMONED, so even if it went through
        // this method it would not seek a partner of its own.
        SpawnGroupData result = super.finalizeSpawn(serverLevelAccessor, difficultyInstance, spawnReason, spawnGroupData);

        if (!this.isMinecreeper() && spawnReason == EntitySpawnReason.NATURAL) {
            this.trySpawnNaturalPartner(serverLevelAccessor.getLevel());
        }

        return result;
    }

    /**
     * Left empty so the vanilla creeper goals are never added; all targeting, movement and attacks
     * come from tick().
     */
    @Override
    protected void registerGoals() {
    }

    @Override
    public void tick() {
        super.tick();

        // Everything below is server-side only and is skipped once the creeper is dead.
        if (!this.isAlive() || !(this.level() instanceof ServerLevel serverLevel)) {
            return;
        }

        // Age is tickCount, which readAdditionalSaveData restores after loading.
        if (this.isMinecreeper() && this.tickCount >= MINECREEPER_LIFETIME_TICKS) {
            this.discard();
            return;
        }

        // Cooldowns count down even while no player is sensed.
        this.tickCooldowns();

        ServerPlayer target = this.findSensedTarget(serverLevel);
        // With no target the creeper stops walking, but a fuse that has already started still
        // counts down and can explode.
        if (target == null) {
            this.setTarget(null);
            this.setAggressive(false);
            this.getNavigation().stop();
            this.tickExplosionCountdown(serverLevel);
            return;
        }

        this.setTarget(target);
        this.setAggressive(true);
        this.lookAt(target, 30.0F, 30.0F);
        this.getNavigation().moveTo(target, this.getMoveSpeed());
        this.tickDigging(serverLevel, target);
        // Melee runs before the countdown, so the tick that starts the fuse also counts its first
        // tick.
        this.tickMelee(serverLevel, target);
        this.tickExplosionCountdown(serverLevel);
    }

    @Override
    public void die(DamageSource damageSource) {
        // One minecreeper is released here by default, aimed at the current target, which may be
        // null.
        if (!this.finishedSpecialDrop && this.level() instanceof ServerLevel serverLevel) {
            this.finishedSpecialDrop = true;
            this.spawnMinecreepers(serverLevel, this.getMinecreepersReleasedOnDeath(), this.getTarget());
            if (this.dropsEarthPowder()) {
                this.dropEarthPowder(serverLevel);
            }
        }

        super.die(damageSource);
    }

    /**
     * Empty so no loot-table items drop; the only drops are the powder handled in die and
     * explodeAsEarthCreeper.
     */
    @Override
    protected void dropFromLootTable(ServerLevel serverLevel, DamageSource damageSource, boolean playerKill) {
    }

    /**
     * The age is saved because tickCount starts again from 0 when an entity is loaded, so a
     * reloaded minecreeper would otherwise never reach its lifetime.
     */
    @Override
    protected void addAdditionalSaveData(ValueOutput valueOutput) {
        super.addAdditionalSaveData(valueOutput);
        valueOutput.putInt("MinecreeperAge", this.tickCount);
    }

    @Override
    protected void readAdditionalSaveData(ValueInput valueInput) {
        super.readAdditionalSaveData(valueInput);
        // A missing key yields 0, so an entity saved without it starts its age from zero.
        this.tickCount = valueInput.getIntOr("MinecreeperAge", 0);
    }

    @Override
    public void ignite() {
        // Vanilla ignition is passed through only when canBeIgnited returns true, which it does in
        // this class.
        if (this.canBeIgnited()) {
            super.ignite();
        }
    }

    public boolean isMinecreeper() {
        return false;
    }

    /**
     * Ends the creeper with its own blast instead of vanilla swelling. It explodes at its position
     * with MOB interaction, releases four minecreepers by default, drops powder and then removes
     * itself without calling die.
     */
    public void explodeAsEarthCreeper(ServerLevel serverLevel) {
        if (this.finishedSpecialDrop) {
            return;
        }

        this.finishedSpecialDrop = true;
        // The target is read before the blast so the minecreepers inherit it.
        LivingEntity target = this.getTarget();
        serverLevel.explode(this, this.getX(), this.getY(), this.getZ(), this.getExplosionPower(), Level.ExplosionInteraction.MOB);
        this.spawnMinecreepers(serverLevel, this.getMinecreepersReleasedOnExplosion(), target);
        if (this.dropsEarthPowder()) {
            this.dropExplodedEarthPowder(serverLevel);
        }
        // discard removes the entity without the death path, so the drops in die are not repeated.
        this.discard();
    }

    /**
     * These overridable hooks are read by the shared logic; the values here are the full-size
     * defaults.
     */
    protected boolean canBeIgnited() {
        return true;
    }

    protected boolean dropsEarthPowder() {
        return true;
    }

    protected int getMinecreepersReleasedOnDeath() {
        return 1;
    }

    /**
     * This count also sets the angular spacing for every minecreeper placement, including those
     * released on death.
     */
    protected int getMinecreepersReleasedOnExplosion() {
        return 4;
    }

    protected boolean startsExplosionAfterCombat() {
        return true;
    }

    protected float getMeleeDamage() {
        return MELEE_DAMAGE;
    }

    protected float getExplosionPower() {
        return EXPLOSION_POWER;
    }

    protected double getMoveSpeed() {
        return MOVE_SPEED;
    }

    private void tickCooldowns() {
        if (this.digCooldownTicks > 0) {
            this.digCooldownTicks--;
        }
        if (this.meleeCooldownTicks > 0) {
            this.meleeCooldownTicks--;
        }
    }

    /**
     * Starts from the squared sense range, so only players within 32 blocks qualify. The <= test
     * means a later player at exactly the same distance replaces an earlier one. Example: valid
     * players 10 and 20 blocks away give 100 and 400, both at most 1024, and the one at 10 wins.
     */
    private ServerPlayer findSensedTarget(ServerLevel serverLevel) {
        ServerPlayer nearest = null;
        double nearestDistance = SENSE_RANGE_SQUARED;

        for (ServerPlayer player : serverLevel.players()) {
            if (!this.isValidTarget(player)) {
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

    /**
     * Excludes dead, spectator and creative players, and any player
     * ModStatusEffects.canHostileDetect rejects.
     */
    private boolean isValidTarget(ServerPlayer player) {
        return player.isAlive()
                && !player.isSpectator()
                && !player.isCreative()
                && ModStatusEffects.canHostileDetect(player);
    }

    /**
     * Digs at most one block per cooldown, and only when the navigator cannot build a path that
     * reaches the target. A success forces the path to be recomputed so the new opening is used.
     */
    private void tickDigging(ServerLevel serverLevel, LivingEntity target) {
        if (this.digCooldownTicks > 0) {
            return;
        }

        if (this.hasReachablePathTo(target)) {
            return;
        }

        BlockPos digPos = this.findBestDigBlockToward(serverLevel, target);
        if (digPos == null) {
            this.digCooldownTicks = FAILED_DIG_RETRY_TICKS;
            return;
        }

        if (this.tryDigBlock(serverLevel, digPos)) {
            this.digCooldownTicks = DIG_COOLDOWN_TICKS;
            this.getNavigation().recomputePath();
        } else {
            this.digCooldownTicks = FAILED_DIG_RETRY_TICKS;
        }
    }

    private boolean hasReachablePathTo(LivingEntity target) {
        // A fresh path is built on each call. A partial path that stops short counts as
        // unreachable, which is what triggers digging.
        Path path = this.getNavigation().createPath(target, 0);
        return path != null && path.canReach();
    }

    /**
     * First checks the column directly beside the creeper on the side facing the target. It then
     * marches along the line toward the target and returns the first diggable block, or null.
     */
    private BlockPos findBestDigBlockToward(ServerLevel serverLevel, LivingEntity target) {
        Vec3 origin = this.position();
        Vec3 destination = target.position();
        Vec3 direction = destination.subtract(origin);
        // The target is at essentially the same position, so there is no direction to dig in.
        if (direction.lengthSqr() < 0.0001D) {
            return null;
        }

        // -1, 0 or 1, depending on whether the target's block Y is below, level with or above the
        // creeper's.
        int verticalTrend = Integer.compare(target.blockPosition().getY(), this.blockPosition().getY());
        Vec3 horizontalDirection = new Vec3(direction.x, 0.0D, direction.z);
        // When the target is straight above or below, the horizontal part is near zero, and the
        // facing falls back to the full direction, giving up or down.
        Direction facing = horizontalDirection.lengthSqr() > 0.0001D
                ? Direction.getApproximateNearest(horizontalDirection)
                : Direction.getApproximateNearest(direction);

        BlockPos immediateBlock = this.findDiggableInTunnelColumn(
                serverLevel,
                this.blockPosition().relative(facing),
                verticalTrend
        );
        if (immediateBlock != null) {
            return immediateBlock;
        }

        Vec3 horizontalStep = horizontalDirection.lengthSqr() > 0.0001D
                ? horizontalDirection.normalize()
                : Vec3.ZERO;
        // Example: a target 5 blocks away horizontally and 2 up gives maxDistance 5 and ceil(5 /
        // 0.75) = 7 steps. A target 20 blocks away is capped at 8 blocks, which gives 11 steps. At
        // least one step is always taken.
        double maxDistance = Math.min(DIG_TUNNEL_REACH, Math.max(horizontalDirection.length(), Math.abs(direction.y)));
        int steps = Math.max(1, (int) Math.ceil(maxDistance / DIG_TUNNEL_STEP));

        for (int step = 1; step <= steps; step++) {
            double distance = step * DIG_TUNNEL_STEP;
            // The sample point climbs or sinks at half the horizontal distance, capped at the full
            // height difference. In the example above, step 4 is 3 blocks out and 1.5 blocks up.
            // With no horizontal component, every point stays over the creeper's own column.
            double yOffset = verticalTrend == 0
                    ? 0.0D
                    : Math.copySign(Math.min(Math.abs(direction.y), distance * 0.5D), verticalTrend);
            Vec3 point = origin.add(horizontalStep.scale(distance)).add(0.0D, yOffset, 0.0D);
            BlockPos pos = BlockPos.containing(point);
            BlockPos diggableBlock = this.findDiggableInTunnelColumn(serverLevel, pos, verticalTrend);
            if (diggableBlock != null) {
                return diggableBlock;
            }
        }

        return null;
    }

    /**
     * Sets which blocks of the column are tested and in what order. Climbing tests two above, then
     * one above, then the base. Descending tests the base, then one above, then one below. Level
     * ground tests the base and then the block above.
     */
    private BlockPos findDiggableInTunnelColumn(ServerLevel serverLevel, BlockPos pos, int verticalTrend) {
        if (verticalTrend > 0) {
            return this.firstDiggableBlock(serverLevel, pos.above(2), pos.above(), pos);
        }

        if (verticalTrend < 0) {
            return this.firstDiggableBlock(serverLevel, pos, pos.above(), pos.below());
        }

        return this.firstDiggableBlock(serverLevel, pos, pos.above());
    }

    /**
     * Returns the first position holding a diggable block, so the argument order sets dig
     * priority.
     */
    private BlockPos firstDiggableBlock(ServerLevel serverLevel, BlockPos... positions) {
        for (BlockPos pos : positions) {
            if (this.isDiggableBlock(serverLevel, pos)) {
                return pos;
            }
        }

        return null;
    }

    /**
     * Rechecks the block before breaking it. destroyBlock is told not to drop items, and its
     * result tells tickDigging whether to use the long or the short cooldown.
     */
    private boolean tryDigBlock(ServerLevel serverLevel, BlockPos pos) {
        if (!this.isDiggableBlock(serverLevel, pos)) {
            return false;
        }

        return serverLevel.destroyBlock(pos, false, this, DIG_BLOCK_FLAGS);
    }

    private boolean isDiggableBlock(ServerLevel serverLevel, BlockPos pos) {
        BlockState state = serverLevel.getBlockState(pos);
        return DIGGABLE_BLOCKS.contains(state.getBlock());
    }

    /**
     * The first contact with any valid player starts the fuse and plays the primed sound once,
     * even while the headbutt is still cooling down. After that, a headbutt lands at most every 30
     * ticks.
     */
    private void tickMelee(ServerLevel serverLevel, LivingEntity target) {
        LivingEntity headbuttTarget = this.findHeadbuttTarget(serverLevel, target);
        if (headbuttTarget == null) {
            return;
        }

        if (this.startsExplosionAfterCombat() && this.explosionCountdownTicks < 0) {
            this.explosionCountdownTicks = EXPLOSION_COUNTDOWN_TICKS;
            this.playSound(SoundEvents.CREEPER_PRIMED, 1.0F, 0.5F);
        }

        if (this.meleeCooldownTicks > 0) {
            return;
        }

        this.meleeCooldownTicks = MELEE_COOLDOWN_TICKS;
        this.performHeadbutt(serverLevel, headbuttTarget);
    }

    /**
     * Prefers the tracked target but falls back to the first valid player in range, in the level's
     * player order, so a bystander in contact can also be hit.
     */
    private LivingEntity findHeadbuttTarget(ServerLevel serverLevel, LivingEntity preferredTarget) {
        if (this.isInHeadbuttRange(preferredTarget)) {
            return preferredTarget;
        }

        for (ServerPlayer player : serverLevel.players()) {
            if (this.isValidTarget(player) && this.isInHeadbuttRange(player)) {
                return player;
            }
        }

        return null;
    }

    /**
     * A target counts as in range either when positions are within 1.75 blocks, or when the
     * creeper's box grown by 0.25 sideways and 0.2 vertically touches the target's box.
     */
    private boolean isInHeadbuttRange(LivingEntity target) {
        return this.distanceToSqr(target) <= MELEE_RANGE_SQUARED
                || this.getBoundingBox().inflate(0.25D, 0.2D, 0.25D).intersects(target.getBoundingBox());
    }

    private void performHeadbutt(ServerLevel serverLevel, LivingEntity target) {
        DamageSource damageSource = serverLevel.damageSources().mobAttack(this);

        this.lookAt(target, 45.0F, 45.0F);
        this.swing(InteractionHand.MAIN_HAND);
        this.playSound(SoundEvents.PLAYER_ATTACK_KNOCKBACK, 0.8F, 0.75F + this.getRandom().nextFloat() * 0.2F);
        target.hurtServer(serverLevel, damageSource, this.getMeleeDamage());

        Vec3 push = target.position().subtract(this.position());
        // When both stand on the same spot the difference vector is near zero, so a random
        // horizontal direction is used to still give a shove.
        if (push.lengthSqr() < 0.0001D) {
            push = new Vec3(this.getRandom().nextDouble() - 0.5D, 0.0D, this.getRandom().nextDouble() - 0.5D);
        }
        // The push is 0.35 horizontally, away from the creeper, plus a fixed 0.08 upward.
        Vec3 knockback = push.normalize().scale(0.35D);
        target.push(knockback.x, 0.08D, knockback.z);
    }

    /**
     * Runs only once the fuse has started and emits smoke on each call. Starting from 100, the
     * 100th call brings the value to 0 and triggers the blast.
     */
    private void tickExplosionCountdown(ServerLevel serverLevel) {
        if (this.explosionCountdownTicks < 0) {
            return;
        }

        this.explosionCountdownTicks--;
        serverLevel.sendParticles(ParticleTypes.SMOKE, this.getX(), this.getY() + 0.8D, this.getZ(), 2, 0.2D, 0.3D, 0.2D, 0.01D);
        if (this.explosionCountdownTicks <= 0) {
            this.explodeAsEarthCreeper(serverLevel);
        }
    }

    /**
     * The index is passed on so each minecreeper gets its own angular sector.
     */
    private void spawnMinecreepers(ServerLevel serverLevel, int count, LivingEntity target) {
        for (int i = 0; i < count; i++) {
            this.spawnMinecreeper(serverLevel, target, i);
        }
    }

    private void trySpawnNaturalPartner(ServerLevel serverLevel) {
        // The search box is the creeper's bounding box grown by 4 in every direction. Minecreepers
        // and the creeper itself do not count as partners.
        AABB searchArea = this.getBoundingBox().inflate(PARTNER_SEARCH_RADIUS);
        boolean hasPartner = !serverLevel.getEntitiesOfClass(
                EarthCreeperEntity.class,
                searchArea,
                creeper -> creeper != this && !creeper.isMinecreeper()
        ).isEmpty();

        if (hasPartner) {
            return;
        }

        // Each attempt creates a fresh entity and places it 1.2 to 3 blocks away at a random
        // angle, at the same height. The first spot without collision is used; a failed creation
        // ends the search.
        for (int attempt = 0; attempt < PARTNER_SPAWN_ATTEMPTS; attempt++) {
            EarthCreeperEntity partner = ModEntityTypes.EARTH_CREEPER.create(serverLevel, EntitySpawnReason.MOB_SUMMONED);
            if (partner == null) {
                return;
            }

            double angle = this.getRandom().nextDouble() * Math.PI * 2.0D;
            double distance = 1.2D + this.getRandom().nextDouble() * 1.8D;
            partner.setPos(this.getX() + Math.cos(angle) * distance, this.getY(), this.getZ() + Math.sin(angle) * distance);

            if (serverLevel.noCollision(partner)) {
                serverLevel.addFreshEntity(partner);
                return;
            }
        }
    }

    private void spawnMinecreeper(ServerLevel serverLevel, LivingEntity target, int index) {
        EarthMinecreeperEntity minecreeper = ModEntityTypes.EARTH_MINECREEPER.create(serverLevel, EntitySpawnReason.MOB_SUMMONED);
        if (minecreeper == null) {
            return;
        }

        // The circle is split by the explosion count and shifted by a random 0 to 1 radian.
        // Example: with 4 released, index 2 starts at pi, so it lands between 180 and about 237
        // degrees. Math.max avoids dividing by zero if a subclass returns 0.
        double angle = (Math.PI * 2.0D / Math.max(1, this.getMinecreepersReleasedOnExplosion())) * index
                + this.getRandom().nextDouble();
        // Lands 1 to 2.5 blocks from the parent, at the parent's height.
        double distance = 1.0D + this.getRandom().nextDouble() * 1.5D;
        minecreeper.setPos(this.getX() + Math.cos(angle) * distance, this.getY(), this.getZ() + Math.sin(angle) * distance);
        // Inherits the parent's target, which may be null. Persistence stops vanilla despawning
        // from removing it.
        minecreeper.setTarget(target);
        minecreeper.setPersistenceRequired();
        serverLevel.addFreshEntity(minecreeper);
    }

    /**
     * Killed and exploded creepers use different CreeperPowderDrops routines for the same item.
     */
    private void dropEarthPowder(ServerLevel serverLevel) {
        CreeperPowderDrops.dropKilledPowder(this, serverLevel, ModItems.EARTH_CREEPER_POWDER);
    }

    private void dropExplodedEarthPowder(ServerLevel serverLevel) {
        CreeperPowderDrops.dropExplosionPowder(this, serverLevel, ModItems.EARTH_CREEPER_POWDER);
    }
}
