// Stand-in for Minecraft's EntityType: a factory and a size; the vanilla types the
// mod and its stand-ins use are registered here.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.ambient.Bat;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.Phantom;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.FireworkRocketEntity;
import net.minecraft.world.entity.projectile.arrow.Arrow;
import net.minecraft.world.level.Level;

/**
 * Keeps a factory and a size per type and ignores the spawn reason, mob category, tracking range
 * and update interval. The ten monster types made by unbuilt have factories that return null, so
 * create and spawn give null for them, where Minecraft builds the mob. They also keep the
 * builder's default size of 0.6 by 1.8 instead of their own. Spawn centres the entity on the
 * block, finalizes a mob's spawn and adds it.
 */
public class EntityType<T extends Entity> {
    public static final EntityType<Player> PLAYER = register("player", Builder.<Player>of((type, level) -> null, MobCategory.MISC).sized(0.6F, 1.8F).eyeHeight(1.62F));
    public static final EntityType<Creeper> CREEPER = register("creeper", Builder.of(Creeper::new, MobCategory.MONSTER).sized(0.6F, 1.7F));
    public static final EntityType<Phantom> PHANTOM = register("phantom", Builder.of(Phantom::new, MobCategory.MONSTER).sized(0.9F, 0.5F));
    public static final EntityType<Bat> BAT = register("bat", Builder.of(Bat::new, MobCategory.AMBIENT).sized(0.5F, 0.9F));
    public static final EntityType<ItemEntity> ITEM = register("item", Builder.<ItemEntity>of(ItemEntity::new, MobCategory.MISC).sized(0.25F, 0.25F));
    public static final EntityType<Arrow> ARROW = register("arrow", Builder.of(Arrow::new, MobCategory.MISC).sized(0.5F, 0.5F));
    public static final EntityType<FireworkRocketEntity> FIREWORK_ROCKET = register("firework_rocket", Builder.of(FireworkRocketEntity::new, MobCategory.MISC).sized(0.25F, 0.25F));
    public static final EntityType<Entity> ZOMBIE = unbuilt("zombie", MobCategory.MONSTER);
    public static final EntityType<Entity> SKELETON = unbuilt("skeleton", MobCategory.MONSTER);
    public static final EntityType<Entity> DROWNED = unbuilt("drowned", MobCategory.MONSTER);
    public static final EntityType<Entity> GHAST = unbuilt("ghast", MobCategory.MONSTER);
    public static final EntityType<Entity> ZOMBIFIED_PIGLIN = unbuilt("zombified_piglin", MobCategory.MONSTER);
    public static final EntityType<Entity> MAGMA_CUBE = unbuilt("magma_cube", MobCategory.MONSTER);
    public static final EntityType<Entity> PIGLIN = unbuilt("piglin", MobCategory.MONSTER);
    public static final EntityType<Entity> HOGLIN = unbuilt("hoglin", MobCategory.MONSTER);
    public static final EntityType<Entity> BLAZE = unbuilt("blaze", MobCategory.MONSTER);
    public static final EntityType<Entity> WITHER_SKELETON = unbuilt("wither_skeleton", MobCategory.MONSTER);

    private final EntityFactory<T> factory;
    private final float width;
    private final float height;
    private final float eyeHeight;

    private EntityType(EntityFactory<T> factory, float width, float height, float eyeHeight) {
        this.factory = factory;
        this.width = width;
        this.height = height;
        this.eyeHeight = eyeHeight;
    }

    private static <T extends Entity> EntityType<T> register(String name, Builder<T> builder) {
        Identifier id = Identifier.withDefaultNamespace(name);
        return Registry.register(BuiltInRegistries.ENTITY_TYPE, id, builder.build(ResourceKey.create(Registries.ENTITY_TYPE, id)));
    }

    /**
     * A vanilla type with no stand-in class: it is listed by id but creates nothing.
     */
    private static EntityType<Entity> unbuilt(String name, MobCategory category) {
        return register(name, Builder.of((type, level) -> null, category));
    }

    public T create(Level level, EntitySpawnReason reason) {
        return factory.create(this, level);
    }

    /**
     * Creates the entity at the centre of the block, finalizes a mob's spawn and adds it.
     */
    public T spawn(ServerLevel level, BlockPos pos, EntitySpawnReason reason) {
        T entity = create(level, reason);
        if (entity == null) {
            return null;
        }
        entity.setPos(pos.getX() + 0.5D, pos.getY(), pos.getZ() + 0.5D);
        if (entity instanceof Mob mob) {
            mob.finalizeSpawn(level, level.getCurrentDifficultyAt(pos), reason, null);
        }
        level.addFreshEntity(entity);
        return entity;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public float getEyeHeight() {
        return eyeHeight;
    }

    @FunctionalInterface
    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private float width = 0.6F;
        private float height = 1.8F;
        private Float eyeHeight;

        private Builder(EntityFactory<T> factory, MobCategory category) {
            this.factory = factory;
        }

        public static <T extends Entity> Builder<T> of(EntityFactory<T> factory, MobCategory category) {
            return new Builder<>(factory, category);
        }

        public Builder<T> sized(float width, float height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder<T> eyeHeight(float eyeHeight) {
            this.eyeHeight = eyeHeight;
            return this;
        }

        public Builder<T> clientTrackingRange(int range) {
            return this;
        }

        public Builder<T> updateInterval(int interval) {
            return this;
        }

        public EntityType<T> build(ResourceKey<EntityType<?>> key) {
            return new EntityType<>(factory, width, height, eyeHeight != null ? eyeHeight : height * 0.85F);
        }
    }
}
