// Stand-in for Minecraft's Bootstrap: fills the vanilla registries.
package net.minecraft.server;

import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

public final class Bootstrap {
    private static boolean bootstrapped;

    private Bootstrap() {
    }

    public static void bootStrap() {
        if (bootstrapped) {
            return;
        }
        bootstrapped = true;
        // Touching each class runs its static registrations.
        Object[] touched = {Blocks.AIR, EntityType.PLAYER, Items.AIR, MobEffects.SPEED, CreativeModeTabs.SPAWN_EGGS,
                SpawnPlacements.getPlacementType(EntityType.CREEPER)};
    }
}
