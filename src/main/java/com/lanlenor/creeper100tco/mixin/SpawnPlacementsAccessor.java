/*
 * Exposes the static register method of SpawnPlacements through a Mixin invoker, so an entity type
 * can be given a placement type, heightmap and spawn predicate.
 */
package com.lanlenor.creeper100tco.mixin;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.SpawnPlacementType;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.level.levelgen.Heightmap;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(SpawnPlacements.class)
public interface SpawnPlacementsAccessor {
    @Invoker("register")
    static <T extends Mob> void creeper100tco$register(
            EntityType<T> entityType,
            SpawnPlacementType placementType,
            Heightmap.Types heightmap,
            SpawnPlacements.SpawnPredicate<T> predicate
    ) {
        // Mixin replaces this body with a call to the target method, so this throw is reached only
        // if the mixin was not applied.
        throw new AssertionError();
    }
}
