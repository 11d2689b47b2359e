/*
 * Registers spawn placement rules for the mod's creeper entity types through a mixin accessor into
 * the vanilla spawn placement table. Land types spawn on the ground, placed by the heightmap that
 * ignores leaves, while the cyan type spawns in water on the ocean-floor heightmap and uses its
 * own predicate. The land predicates build on one shared rule: a normal monster spawn passes, or
 * else, on an open surface in daytime, a half-chance spawn that ignores light level. Several
 * predicates put an extra condition or a dimension branch in front of that shared rule.
 */
package com.lanlenor.creeper100tco.registry;

import com.lanlenor.creeper100tco.Creeper100Tco;
import com.lanlenor.creeper100tco.entity.AquaCreeperEntity;
import com.lanlenor.creeper100tco.entity.EarthCreeperEntity;
import com.lanlenor.creeper100tco.entity.PinkCalamityEntity;
import com.lanlenor.creeper100tco.entity.SnowyCreeperEntity;
import com.lanlenor.creeper100tco.mixin.SpawnPlacementsAccessor;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.SpawnPlacementTypes;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.levelgen.Heightmap;

public final class ModSpawnPlacements {
    /**
     * Set before any registration runs, so a repeat call returns at once, even if an earlier call
     * failed partway through.
     */
    private static boolean registered;

    private ModSpawnPlacements() {
    }

    public static void register() {
        if (registered) {
            return;
        }

        registered = true;
        registerMonster(ModEntityTypes.WHITE_CREEPER, ModSpawnPlacements::checkSnowyCreeperSpawnRules);
        registerMonster(ModEntityTypes.RED_CREEPER, ModSpawnPlacements::checkFireCreeperSpawnRules);
        registerMonster(ModEntityTypes.PHANTOM_CREEPER, ModSpawnPlacements::checkColoredCreeperSpawnRules);
        registerMonster(ModEntityTypes.EARTH_CREEPER, ModSpawnPlacements::checkEarthCreeperSpawnRules);
        registerMonster(ModEntityTypes.SHADOW_CREEPER, ModSpawnPlacements::checkColoredCreeperSpawnRules);
        registerMonster(ModEntityTypes.ELECTRO_CREEPER, ModSpawnPlacements::checkColoredCreeperSpawnRules);
        registerWaterMonster(ModEntityTypes.CYAN_CREEPER, AquaCreeperEntity::checkAquaCreeperSpawnRules);
        registerMonster(ModEntityTypes.PURPLE_CREEPER, ModSpawnPlacements::checkColoredCreeperSpawnRules);
        registerMonster(ModEntityTypes.PINK_CALAMITY, ModSpawnPlacements::checkPinkCalamitySpawnRules);
        Creeper100Tco.LOGGER.info("Registered Creeper Tco spawn placements.");
    }

    private static <T extends Monster> void registerMonster(EntityType<T> entityType, SpawnPlacements.SpawnPredicate<T> predicate) {
        // Ground placement uses the motion-blocking heightmap that skips leaves, so a surface
        // position is found under tree canopies rather than on top of them.
        SpawnPlacementsAccessor.creeper100tco$register(
                entityType,
                SpawnPlacementTypes.ON_GROUND,
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                predicate
        );
    }

    private static <T extends Monster> void registerWaterMonster(
            EntityType<T> entityType,
            SpawnPlacements.SpawnPredicate<T> predicate
    ) {
        SpawnPlacementsAccessor.creeper100tco$register(
                entityType,
                SpawnPlacementTypes.IN_WATER,
                Heightmap.Types.OCEAN_FLOOR,
                predicate
        );
    }

    private static boolean checkSnowyCreeperSpawnRules(
            EntityType<SnowyCreeperEntity> entityType,
            ServerLevelAccessor serverLevelAccessor,
            EntitySpawnReason spawnReason,
            BlockPos blockPos,
            RandomSource randomSource
    ) {
        // The terrain test runs first, and the && stops the shared rule, and its random draws,
        // from running at positions without frozen terrain nearby.
        return SnowyCreeperEntity.hasNearbyFrozenTerrain(serverLevelAccessor, blockPos)
                && checkColoredCreeperSpawnRules(entityType, serverLevelAccessor, spawnReason, blockPos, randomSource);
    }

    private static <T extends Monster> boolean checkColoredCreeperSpawnRules(
            EntityType<T> entityType,
            ServerLevelAccessor serverLevelAccessor,
            EntitySpawnReason spawnReason,
            BlockPos blockPos,
            RandomSource randomSource
    ) {
        // The daylight rule is tried only when the normal monster rule fails, so dark positions
        // pass exactly as they do for vanilla monsters.
        return Monster.checkMonsterSpawnRules(entityType, serverLevelAccessor, spawnReason, blockPos, randomSource)
                || checkDaylightColoredCreeperSpawnRules(entityType, serverLevelAccessor, spawnReason, blockPos, randomSource);
    }

    private static <T extends Monster> boolean checkFireCreeperSpawnRules(
            EntityType<T> entityType,
            ServerLevelAccessor serverLevelAccessor,
            EntitySpawnReason spawnReason,
            BlockPos blockPos,
            RandomSource randomSource
    ) {
        // In the Nether this type ignores light level completely; in every other dimension it
        // falls back to the shared colored rule.
        if (serverLevelAccessor.getLevel().dimension().equals(Level.NETHER)) {
            return Monster.checkAnyLightMonsterSpawnRules(entityType, serverLevelAccessor, spawnReason, blockPos, randomSource);
        }

        return checkColoredCreeperSpawnRules(entityType, serverLevelAccessor, spawnReason, blockPos, randomSource);
    }

    /**
     * Because && binds before ||, the expression reads as (normal rule and no sky visible) or the
     * daylight rule.
     */
    private static boolean checkEarthCreeperSpawnRules(
            EntityType<EarthCreeperEntity> entityType,
            ServerLevelAccessor serverLevelAccessor,
            EntitySpawnReason spawnReason,
            BlockPos blockPos,
            RandomSource randomSource
    ) {
        // Regular spawns only where the sky isn't visible; daylight spawns still need the open surface.
        return Monster.checkMonsterSpawnRules(entityType, serverLevelAccessor, spawnReason, blockPos, randomSource)
                && !serverLevelAccessor.canSeeSkyFromBelowWater(blockPos)
                || checkDaylightColoredCreeperSpawnRules(entityType, serverLevelAccessor, spawnReason, blockPos, randomSource);
    }

    private static boolean checkPinkCalamitySpawnRules(
            EntityType<PinkCalamityEntity> entityType,
            ServerLevelAccessor serverLevelAccessor,
            EntitySpawnReason spawnReason,
            BlockPos blockPos,
            RandomSource randomSource
    ) {
        // The 0.25 draw comes first, so about three in four candidates are rejected before any
        // other check runs. On a daytime surface that relies on the daylight fallback, the 0.5
        // draw there brings the combined odds to 0.25 × 0.5 = 1 in 8, before the remaining checks.
        return randomSource.nextFloat() < 0.25F
                && PinkCalamityEntity.canSpawnNear(serverLevelAccessor, blockPos)
                && checkColoredCreeperSpawnRules(entityType, serverLevelAccessor, spawnReason, blockPos, randomSource);
    }

    private static <T extends Monster> boolean checkDaylightColoredCreeperSpawnRules(
            EntityType<T> entityType,
            ServerLevelAccessor serverLevelAccessor,
            EntitySpawnReason spawnReason,
            BlockPos blockPos,
            RandomSource randomSource
    ) {
        // The surface and time check runs before the random draw, so no random value is consumed
        // at night or under cover. checkAnyLightMonsterSpawnRules then skips the darkness
        // requirement that the normal rule applies.
        return isDaylightSurface(serverLevelAccessor, blockPos)
                && randomSource.nextFloat() < 0.5F
                && Monster.checkAnyLightMonsterSpawnRules(entityType, serverLevelAccessor, spawnReason, blockPos, randomSource);
    }

    private static boolean isDaylightSurface(ServerLevelAccessor serverLevelAccessor, BlockPos blockPos) {
        // Daytime is the first half of the 24000-tick day cycle.
        long clockTime = Math.floorMod(serverLevelAccessor.getLevel().getOverworldClockTime(), 24000L);
        // floorMod keeps the result in 0..23999 even for a negative clock, so 25000 maps to 1000
        // (daytime), 36500 maps to 12500 (night), and -1000 maps to 23000 (night).
        return clockTime < 12000L && serverLevelAccessor.canSeeSkyFromBelowWater(blockPos);
    }
}
