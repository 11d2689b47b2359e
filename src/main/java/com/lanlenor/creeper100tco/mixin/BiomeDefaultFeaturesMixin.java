/*
 * Appends the mod's nine creeper types to the monster spawn list that the default monster setup
 * builds. The hook runs at the end of that setup, so these entries come after the ones already
 * added. Each entry uses the same weight, and only the min and max pack size vary per type.
 */
package com.lanlenor.creeper100tco.mixin;

import com.lanlenor.creeper100tco.registry.ModEntityTypes;

import net.minecraft.data.worldgen.BiomeDefaultFeatures;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.biome.MobSpawnSettings;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(BiomeDefaultFeatures.class)
public abstract class BiomeDefaultFeaturesMixin {
    /**
     * Relative weight within a biome's monster list; larger values make the entry picked more
     * often against the other monsters.
     */
    private static final int NORMAL_SPECIAL_CREEPER_WEIGHT = 25;
    /**
     * Min and max are both 4, so these types always spawn in groups of four.
     */
    private static final int VANILLA_CREEPER_MIN_COUNT = 4;
    private static final int VANILLA_CREEPER_MAX_COUNT = 4;
    private static final int EARTH_CREEPER_BASE_COUNT = 1;
    private static final int SNOWY_CREEPER_PACK_COUNT = 3;
    private static final int PINK_CALAMITY_COUNT = 1;
    private static final int AQUA_CREEPER_MIN_COUNT = 1;
    /**
     * Aqua types spawn in packs of one or two.
     */
    private static final int AQUA_CREEPER_MAX_COUNT = 2;

    @Inject(method = "monsters", at = @At("TAIL"))
    private static void creeper100tco$addColoredCreepers(
            MobSpawnSettings.Builder builder,
            int zombieWeight,
            int zombieVillagerWeight,
            int zombieHorseWeight,
            int skeletonWeight,
            boolean drowned,
            CallbackInfo ci
    ) {
        // All variants share one weight; only the pack sizes differ.
        addColoredCreeper(builder, ModEntityTypes.WHITE_CREEPER, SNOWY_CREEPER_PACK_COUNT, SNOWY_CREEPER_PACK_COUNT);
        // The white creeper above uses a fixed pack of three; the red, phantom, shadow, electro
        // and purple types use the fixed four.
        addColoredCreeper(builder, ModEntityTypes.RED_CREEPER, VANILLA_CREEPER_MIN_COUNT, VANILLA_CREEPER_MAX_COUNT);
        addColoredCreeper(builder, ModEntityTypes.PHANTOM_CREEPER, VANILLA_CREEPER_MIN_COUNT, VANILLA_CREEPER_MAX_COUNT);
        // Earth creepers and the pink calamity below always spawn alone.
        addColoredCreeper(builder, ModEntityTypes.EARTH_CREEPER, EARTH_CREEPER_BASE_COUNT, EARTH_CREEPER_BASE_COUNT);
        addColoredCreeper(builder, ModEntityTypes.SHADOW_CREEPER, VANILLA_CREEPER_MIN_COUNT, VANILLA_CREEPER_MAX_COUNT);
        addColoredCreeper(builder, ModEntityTypes.ELECTRO_CREEPER, VANILLA_CREEPER_MIN_COUNT, VANILLA_CREEPER_MAX_COUNT);
        addColoredCreeper(builder, ModEntityTypes.CYAN_CREEPER, AQUA_CREEPER_MIN_COUNT, AQUA_CREEPER_MAX_COUNT);
        addColoredCreeper(builder, ModEntityTypes.PURPLE_CREEPER, VANILLA_CREEPER_MIN_COUNT, VANILLA_CREEPER_MAX_COUNT);
        addColoredCreeper(builder, ModEntityTypes.PINK_CALAMITY, PINK_CALAMITY_COUNT, PINK_CALAMITY_COUNT);
    }

    /**
     * Every entry goes into the monster category with the shared weight.
     */
    private static void addColoredCreeper(MobSpawnSettings.Builder builder, EntityType<?> entityType, int minCount, int maxCount) {
        builder.addSpawn(MobCategory.MONSTER, NORMAL_SPECIAL_CREEPER_WEIGHT, new MobSpawnSettings.SpawnerData(entityType, minCount, maxCount));
    }
}
