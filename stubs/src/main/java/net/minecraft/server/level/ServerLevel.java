// Stand-in for Minecraft's ServerLevel: an in-memory world that ticks its entities and records
// explosions and particles.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ExplosionParticleInfo;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.random.WeightedList;
import net.minecraft.world.Difficulty;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ExplosionDamageCalculator;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerExplosion;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public class ServerLevel extends Level implements ServerLevelAccessor {
    public final List<ServerExplosion> explosions = new ArrayList<>();
    public final List<ParticleOptions> particles = new ArrayList<>();
    private final DamageSources damageSources = new DamageSources();
    private Difficulty difficulty = Difficulty.NORMAL;
    private long dayTime;

    public ServerLevel(ResourceKey<Level> dimension) {
        super(dimension);
    }

    @Override
    public ServerLevel getLevel() {
        return this;
    }

    /**
     * Ticks every entity once, then drops the removed ones and the dead that are not players.
     */
    public void tick() {
        // Ticks every entity in one pass per call.
        dayTime++;
        for (Entity entity : List.copyOf(entities)) {
            if (!entity.isRemoved()) {
                entity.tickCount++;
                entity.tick();
            }
        }
        // Dead mobs are dropped on the tick they die, where Minecraft first keeps them for a death
        // animation.
        entities.removeIf(entity -> entity.isRemoved()
                || entity instanceof LivingEntity living && !(entity instanceof Player) && living.isDeadOrDying());
    }

    public List<ServerPlayer> players() {
        List<ServerPlayer> players = new ArrayList<>();
        for (Entity entity : entities) {
            if (entity instanceof ServerPlayer player && !player.isRemoved()) {
                players.add(player);
            }
        }
        return players;
    }

    public List<Entity> getAllEntities() {
        return List.copyOf(entities);
    }

    public DamageSources damageSources() {
        return damageSources;
    }

    @Override
    public Difficulty getDifficulty() {
        return difficulty;
    }

    public void setDifficulty(Difficulty difficulty) {
        this.difficulty = difficulty;
    }

    /**
     * The position and time are ignored, though Minecraft's local difficulty depends on both.
     */
    public DifficultyInstance getCurrentDifficultyAt(BlockPos pos) {
        return new DifficultyInstance(difficulty);
    }

    public long getOverworldClockTime() {
        return dayTime;
    }

    public void setDayTime(long dayTime) {
        this.dayTime = dayTime;
    }

    /**
     * True when nothing but air or water stands above the position.
     */
    @Override
    public boolean canSeeSkyFromBelowWater(BlockPos pos) {
        for (Map.Entry<BlockPos, BlockState> entry : blocks.entrySet()) {
            BlockPos other = entry.getKey();
            if (other.getX() == pos.getX() && other.getZ() == pos.getZ() && other.getY() > pos.getY()
                    && entry.getValue().getFluidState().isEmpty()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Only the particle type is recorded, and the count comes back unchanged, where Minecraft
     * returns how many players the particles were sent to.
     */
    public int sendParticles(ParticleOptions particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        particles.add(particle);
        return count;
    }

    public void explode(Entity source, double x, double y, double z, float radius, Level.ExplosionInteraction interaction) {
        explode(source, x, y, z, radius, false, interaction);
    }

    public void explode(Entity source, double x, double y, double z, float radius, boolean fire, Level.ExplosionInteraction interaction) {
        explode(source, null, null, x, y, z, radius, fire, interaction, ParticleTypes.EXPLOSION, ParticleTypes.EXPLOSION_EMITTER,
                WeightedList.of(new ExplosionParticleInfo(ParticleTypes.EXPLOSION, 1.0F, 1.0F)), SoundEvents.GENERIC_EXPLODE);
    }

    /**
     * Hurts and pushes every entity within twice the radius, except the source and those that
     * ignore the explosion, through the damage calculator; blocks are not broken.
     */
    public void explode(Entity source, DamageSource damageSource, ExplosionDamageCalculator calculator, double x, double y, double z,
            float radius, boolean fire, Level.ExplosionInteraction interaction, ParticleOptions smallParticle,
            ParticleOptions largeParticle, WeightedList<ExplosionParticleInfo> blockParticles, Holder<SoundEvent> sound) {
        ServerExplosion explosion = new ServerExplosion(source, new Vec3(x, y, z), radius, fire, interaction);
        DamageSource usedSource = damageSource != null ? damageSource : damageSources.explosion(source, source);
        ExplosionDamageCalculator usedCalculator = calculator != null ? calculator : new ExplosionDamageCalculator();
        double reach = radius * 2.0D;
        for (Entity entity : List.copyOf(entities)) {
            if (entity == source || entity.isRemoved() || entity.ignoreExplosion(explosion)) {
                continue;
            }
            Vec3 offset = entity.position().subtract(explosion.center());
            double distance = offset.length();
            if (distance > reach) {
                continue;
            }
            // Exposure is fixed at 1.0 here, so blocks never shield an entity, unlike Minecraft,
            // which scales damage by how much of the entity the blast can see.
            float damage = usedCalculator.getEntityDamageAmount(explosion, entity, 1.0F);
            if (damage > 0.0F) {
                entity.hurtServer(this, usedSource, damage);
            }
            // Knockback falls off linearly with distance: an entity 3 blocks from a radius-3 blast
            // (reach 6) gets a push of length 0.5. Minecraft also scales it by exposure and
            // knockback resistance.
            Vec3 push = offset.normalize().scale(1.0D - distance / reach);
            entity.push(push.x, push.y, push.z);
        }
        // The large particle is chosen by radius alone, where Minecraft also uses the small one
        // when the blast breaks no blocks.
        particles.add(radius >= 2.0F ? largeParticle : smallParticle);
        sounds.add(sound.value());
        explosions.add(explosion);
    }
}
