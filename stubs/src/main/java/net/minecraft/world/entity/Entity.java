// Stand-in for Minecraft's Entity: position, motion with gravity and landing on solid blocks,
// fall distance, fire, tags, rotation and removal.
package net.minecraft.world.entity;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Moves the entity by its motion each tick under a gravity of 0.08 and collides only while
 * falling, by landing on the first solid block below the move, so it never meets walls or ceilings
 * as Minecraft's block collision does. Fall damage uses the distance fallen when it lands. Water
 * clears the fall distance and fire, and scales motion by 0.8. Burning deals 1 damage whenever the
 * remaining fire ticks reach a multiple of 20. Air supply and frozen ticks are only stored and are
 * never changed by ticking, and sprinting is ignored. Saving writes and reads only the subclass
 * data, not position, motion, UUID or tags as Minecraft does, and tags have no count limit. Sounds
 * play in the neutral source, and isSpectator is fixed at false.
 */
public abstract class Entity {
    public int tickCount;
    public int invulnerableTime;
    protected double fallDistance;
    private final EntityType<?> type;
    private final Level level;
    private final UUID uuid = UUID.randomUUID();
    private final RandomSource random = RandomSource.create();
    private final Set<String> tags = new HashSet<>();
    private Vec3 position = Vec3.ZERO;
    private Vec3 deltaMovement = Vec3.ZERO;
    private float xRot;
    private float yRot;
    private boolean removed;
    private boolean invisible;
    private boolean noGravity;
    private int remainingFireTicks;
    private int ticksFrozen;
    private int airSupply = 300;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public EntityType<?> getType() {
        return type;
    }

    public Level level() {
        return level;
    }

    /**
     * Applies gravity and motion, lands on solid blocks (dealing fall damage) and burns.
     */
    public void tick() {
        if (!noGravity) {
            deltaMovement = deltaMovement.add(0.0D, -getGravity(), 0.0D);
        }
        Vec3 next = position.add(deltaMovement);
        // The first solid block the move crosses, so a fast fall cannot pass through a floor.
        BlockPos below = BlockPos.containing(next.x, position.y, next.z);
        while (below.getY() > Math.floor(next.y) && !level.getBlockState(below).isSolid()) {
            below = below.below();
        }
        if (deltaMovement.y < 0.0D && level.getBlockState(below).isSolid()) {
            double fell = fallDistance + position.y - (below.getY() + 1);
            position = new Vec3(next.x, below.getY() + 1, next.z);
            deltaMovement = new Vec3(deltaMovement.x * 0.546D, 0.0D, deltaMovement.z * 0.546D);
            fallDistance = 0.0D;
            if (fell > 0.0D) {
                causeFallDamage(fell, 1.0F, level instanceof ServerLevel serverLevel ? serverLevel.damageSources().fall() : null);
            }
        } else {
            if (deltaMovement.y < 0.0D) {
                fallDistance -= deltaMovement.y;
            }
            position = next;
            deltaMovement = deltaMovement.multiply(0.91D, 0.98D, 0.91D);
        }
        if (isInWater()) {
            fallDistance = 0.0D;
            remainingFireTicks = 0;
            deltaMovement = deltaMovement.scale(0.8D);
        }
        if (remainingFireTicks > 0) {
            remainingFireTicks--;
            if (remainingFireTicks % 20 == 0 && level instanceof ServerLevel serverLevel) {
                hurtServer(serverLevel, serverLevel.damageSources().onFire(), 1.0F);
            }
        }
    }

    protected double getGravity() {
        return 0.08D;
    }

    public boolean causeFallDamage(double fallDistance, float damageMultiplier, DamageSource damageSource) {
        return false;
    }

    public abstract boolean hurtServer(ServerLevel level, DamageSource damageSource, float amount);

    public boolean ignoreExplosion(Explosion explosion) {
        return false;
    }

    public boolean fireImmune() {
        return false;
    }

    public InteractionResult interact(Player player, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    public boolean isAlive() {
        return !removed;
    }

    public void discard() {
        removed = true;
    }

    public boolean isRemoved() {
        return removed;
    }

    public UUID getUUID() {
        return uuid;
    }

    public RandomSource getRandom() {
        return random;
    }

    public boolean addTag(String tag) {
        return tags.add(tag);
    }

    public Set<String> entityTags() {
        return tags;
    }

    public double getX() {
        return position.x;
    }

    public double getY() {
        return position.y;
    }

    public double getZ() {
        return position.z;
    }

    public Vec3 position() {
        return position;
    }

    public BlockPos blockPosition() {
        return BlockPos.containing(position);
    }

    public void setPos(double x, double y, double z) {
        position = new Vec3(x, y, z);
    }

    public void teleportTo(double x, double y, double z) {
        setPos(x, y, z);
    }

    public Vec3 getDeltaMovement() {
        return deltaMovement;
    }

    public void setDeltaMovement(Vec3 motion) {
        deltaMovement = motion;
    }

    public void setDeltaMovement(double x, double y, double z) {
        deltaMovement = new Vec3(x, y, z);
    }

    public void push(double x, double y, double z) {
        deltaMovement = deltaMovement.add(x, y, z);
    }

    public float getBbWidth() {
        return type.getWidth();
    }

    public float getBbHeight() {
        return type.getHeight();
    }

    public AABB getBoundingBox() {
        double half = getBbWidth() / 2.0D;
        return new AABB(getX() - half, getY(), getZ() - half, getX() + half, getY() + getBbHeight(), getZ() + half);
    }

    public double getEyeY() {
        return getY() + type.getEyeHeight();
    }

    public Vec3 getEyePosition() {
        return new Vec3(getX(), getEyeY(), getZ());
    }

    public float getXRot() {
        return xRot;
    }

    public void setXRot(float xRot) {
        this.xRot = xRot;
    }

    public float getYRot() {
        return yRot;
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    public Vec3 getLookAngle() {
        double pitch = Math.toRadians(xRot);
        double yaw = Math.toRadians(-yRot);
        return new Vec3(Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    public double distanceToSqr(Entity other) {
        return distanceToSqr(other.position());
    }

    public double distanceToSqr(Vec3 point) {
        return position.distanceToSqr(point);
    }

    public boolean isInWater() {
        return level.getFluidState(blockPosition()).is(FluidTags.WATER);
    }

    public void resetFallDistance() {
        fallDistance = 0.0D;
    }

    public boolean isInvisible() {
        return invisible;
    }

    public void setInvisible(boolean invisible) {
        this.invisible = invisible;
    }

    public boolean isNoGravity() {
        return noGravity;
    }

    public void setNoGravity(boolean noGravity) {
        this.noGravity = noGravity;
    }

    /**
     * Movement speed is not modelled, so sprinting changes nothing.
     */
    public void setSprinting(boolean sprinting) {
    }

    public boolean isSpectator() {
        return false;
    }

    public void igniteForSeconds(float seconds) {
        remainingFireTicks = Math.max(remainingFireTicks, (int) (seconds * 20.0F));
    }

    public int getRemainingFireTicks() {
        return remainingFireTicks;
    }

    public boolean canFreeze() {
        return true;
    }

    public int getTicksFrozen() {
        return ticksFrozen;
    }

    public void setTicksFrozen(int ticksFrozen) {
        this.ticksFrozen = ticksFrozen;
    }

    public int getTicksRequiredToFreeze() {
        return 140;
    }

    public int getAirSupply() {
        return airSupply;
    }

    public void setAirSupply(int airSupply) {
        this.airSupply = airSupply;
    }

    public int getMaxAirSupply() {
        return 300;
    }

    public void playSound(SoundEvent sound, float volume, float pitch) {
        level.playSound(null, blockPosition(), sound, SoundSource.NEUTRAL, volume, pitch);
    }

    public ItemEntity spawnAtLocation(ServerLevel level, ItemStack stack) {
        ItemEntity itemEntity = new ItemEntity(level, getX(), getY(), getZ(), stack);
        level.addFreshEntity(itemEntity);
        return itemEntity;
    }

    public ItemEntity spawnAtLocation(ServerLevel level, Item item) {
        return spawnAtLocation(level, new ItemStack(item));
    }

    public void saveWithoutId(ValueOutput output) {
        addAdditionalSaveData(output);
    }

    public void load(ValueInput input) {
        readAdditionalSaveData(input);
    }

    protected void addAdditionalSaveData(ValueOutput output) {
    }

    protected void readAdditionalSaveData(ValueInput input) {
    }
}
