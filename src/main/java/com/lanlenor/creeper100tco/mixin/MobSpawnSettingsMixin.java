/*
 * Adds the mod's creepers to a biome's monster spawn list, chosen by which vanilla monsters the
 * list already holds. The RETURN hook on getMobs reads the returned weighted list and copies every
 * entry into a new builder. It then appends each missing modded creeper with its weight and pack
 * size, and swaps in the new list only when something was added. Lists with vanilla creepers get
 * the full set, lists with drowned get the cyan creeper, and lists with any of the named nether
 * monsters get the red creeper at double weight. The helpers only ever read the original list,
 * never the builder.
 */
package com.lanlenor.creeper100tco.mixin;

import com.lanlenor.creeper100tco.VanillaCompat;
import com.lanlenor.creeper100tco.registry.ModEntityTypes;

import net.minecraft.util.random.Weighted;
import net.minecraft.util.random.WeightedList;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.biome.MobSpawnSettings;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(MobSpawnSettings.class)
public abstract class MobSpawnSettingsMixin {
    /**
     * Weight given to each modded creeper in lists with creepers or drowned; it counts relative to
     * the weights of the other entries in the same list.
     */
    private static final int NORMAL_SPECIAL_CREEPER_WEIGHT = 25;
    /**
     * Twice the normal weight, used for the red creeper in lists with nether monsters.
     */
    private static final int NETHER_FIRE_CREEPER_WEIGHT = 50;
    /**
     * Minimum and maximum are both 4, so these creepers get a pack range of exactly four.
     */
    private static final int VANILLA_CREEPER_MIN_COUNT = 4;
    private static final int VANILLA_CREEPER_MAX_COUNT = 4;
    private static final int EARTH_CREEPER_BASE_COUNT = 1;
    /**
     * Used as both minimum and maximum for the white creeper, giving a fixed pack of three.
     */
    private static final int SNOWY_CREEPER_PACK_COUNT = 3;
    private static final int PINK_CALAMITY_COUNT = 1;
    private static final int AQUA_CREEPER_MIN_COUNT = 1;
    private static final int AQUA_CREEPER_MAX_COUNT = 2;

    @Inject(method = "getMobs", at = @At("RETURN"), cancellable = true)
    private void creeper100tco$addColoredCreepersToMonsterSpawns(
            MobCategory category,
            CallbackInfoReturnable<WeightedList<MobSpawnSettings.SpawnerData>> callback
    ) {
        // Only monster lists are touched; every other category keeps the vanilla list.
        if (category != MobCategory.MONSTER) {
            return;
        }

        WeightedList<MobSpawnSettings.SpawnerData> vanillaSpawns = callback.getReturnValue();
        boolean hasVanillaCreeper = containsEntityType(vanillaSpawns, VanillaCompat.CREEPER);
        boolean hasDrowned = containsEntityType(vanillaSpawns, VanillaCompat.DROWNED);
        boolean hasNetherMonster = containsAnyEntityType(
                vanillaSpawns,
                VanillaCompat.GHAST,
                VanillaCompat.ZOMBIFIED_PIGLIN,
                VanillaCompat.MAGMA_CUBE,
                VanillaCompat.PIGLIN,
                VanillaCompat.HOGLIN,
                VanillaCompat.BLAZE,
                VanillaCompat.WITHER_SKELETON
        );
        // A list with none of the trigger mobs is returned as the same object, with no copy.
        if (!hasVanillaCreeper && !hasDrowned && !hasNetherMonster) {
            return;
        }

        // Copies every original entry with its original weight, so the new list starts equal to
        // the old one and modded entries are only appended after it.
        WeightedList.Builder<MobSpawnSettings.SpawnerData> builder = WeightedList.builder();
        for (Weighted<MobSpawnSettings.SpawnerData> entry : vanillaSpawns.unwrap()) {
            builder.add(entry.value(), entry.weight());
        }

        boolean changed = false;
        // Example: a list holding a creeper and no modded types gains nine entries at weight 25:
        // white, red, phantom, earth, shadow, electro, cyan, purple and pink calamity.
        if (hasVanillaCreeper) {
            changed |= addIfMissing(vanillaSpawns, builder, ModEntityTypes.WHITE_CREEPER, NORMAL_SPECIAL_CREEPER_WEIGHT, SNOWY_CREEPER_PACK_COUNT, SNOWY_CREEPER_PACK_COUNT);
            changed |= addIfMissing(vanillaSpawns, builder, ModEntityTypes.RED_CREEPER, NORMAL_SPECIAL_CREEPER_WEIGHT, VANILLA_CREEPER_MIN_COUNT, VANILLA_CREEPER_MAX_COUNT);
            changed |= addIfMissing(vanillaSpawns, builder, ModEntityTypes.PHANTOM_CREEPER, NORMAL_SPECIAL_CREEPER_WEIGHT, VANILLA_CREEPER_MIN_COUNT, VANILLA_CREEPER_MAX_COUNT);
            changed |= addIfMissing(vanillaSpawns, builder, ModEntityTypes.EARTH_CREEPER, NORMAL_SPECIAL_CREEPER_WEIGHT, EARTH_CREEPER_BASE_COUNT, EARTH_CREEPER_BASE_COUNT);
            changed |= addIfMissing(vanillaSpawns, builder, ModEntityTypes.SHADOW_CREEPER, NORMAL_SPECIAL_CREEPER_WEIGHT, VANILLA_CREEPER_MIN_COUNT, VANILLA_CREEPER_MAX_COUNT);
            changed |= addIfMissing(vanillaSpawns, builder, ModEntityTypes.ELECTRO_CREEPER, NORMAL_SPECIAL_CREEPER_WEIGHT, VANILLA_CREEPER_MIN_COUNT, VANILLA_CREEPER_MAX_COUNT);
        }
        // The cyan creeper is also added where drowned spawn, even when the list has no vanilla
        // creeper.
        if (hasVanillaCreeper || hasDrowned) {
            changed |= addIfMissing(vanillaSpawns, builder, ModEntityTypes.CYAN_CREEPER, NORMAL_SPECIAL_CREEPER_WEIGHT, AQUA_CREEPER_MIN_COUNT, AQUA_CREEPER_MAX_COUNT);
        }
        if (hasVanillaCreeper) {
            changed |= addIfMissing(vanillaSpawns, builder, ModEntityTypes.PURPLE_CREEPER, NORMAL_SPECIAL_CREEPER_WEIGHT, VANILLA_CREEPER_MIN_COUNT, VANILLA_CREEPER_MAX_COUNT);
            changed |= addIfMissing(vanillaSpawns, builder, ModEntityTypes.PINK_CALAMITY, NORMAL_SPECIAL_CREEPER_WEIGHT, PINK_CALAMITY_COUNT, PINK_CALAMITY_COUNT);
        }
        // The red creeper gets weight 50 here, twice its usual share.
        if (hasNetherMonster) {
            changed |= addIfMissing(vanillaSpawns, builder, ModEntityTypes.RED_CREEPER, NETHER_FIRE_CREEPER_WEIGHT, VANILLA_CREEPER_MIN_COUNT, VANILLA_CREEPER_MAX_COUNT);
        }

        // When nothing was added, the original return value is left in place and the built copy is
        // discarded.
        if (changed) {
            callback.setReturnValue(builder.build());
        }
    }

    /**
     * Returns true only when an entry was appended. Presence is judged by entity type alone,
     * whatever the existing entry's weight or pack size.
     */
    private static boolean addIfMissing(
            WeightedList<MobSpawnSettings.SpawnerData> spawns,
            WeightedList.Builder<MobSpawnSettings.SpawnerData> builder,
            EntityType<?> entityType,
            int weight,
            int minCount,
            int maxCount
    ) {
        if (containsEntityType(spawns, entityType)) {
            return false;
        }

        builder.add(new MobSpawnSettings.SpawnerData(entityType, minCount, maxCount), weight);
        return true;
    }

    /**
     * Stops at the first type it finds and returns false if none match or if no types are given.
     */
    private static boolean containsAnyEntityType(
            WeightedList<MobSpawnSettings.SpawnerData> spawns,
            EntityType<?>... entityTypes
    ) {
        for (EntityType<?> entityType : entityTypes) {
            if (containsEntityType(spawns, entityType)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Compares entity types by reference, so a match needs the same EntityType instance.
     */
    private static boolean containsEntityType(WeightedList<MobSpawnSettings.SpawnerData> spawns, EntityType<?> entityType) {
        for (Weighted<MobSpawnSettings.SpawnerData> entry : spawns.unwrap()) {
            if (entry.value().type() == entityType) {
                return true;
            }
        }
        return false;
    }
}
