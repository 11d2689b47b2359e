/*
 * Shared powder drop for these creepers: a single 0-99 roll gives two items on 0, one item below
 * the threshold and none otherwise.
 */
package com.lanlenor.creeper100tco.entity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

final class CreeperPowderDrops {
    private CreeperPowderDrops() {
    }

    static void dropKilledPowder(Entity source, ServerLevel serverLevel, Item item) {
        dropSpecialPowder(source, serverLevel, item, 40);
    }

    static void dropExplosionPowder(Entity source, ServerLevel serverLevel, Item item) {
        dropSpecialPowder(source, serverLevel, item, 30);
    }

    /**
     * With threshold 40, roll 0 gives 2 (1%), 1-39 gives 1 (39%) and 40-99 gives nothing (60%);
     * with threshold 30, only 1-29 give a single item (29%).
     */
    private static void dropSpecialPowder(Entity source, ServerLevel serverLevel, Item item, int singleDropThreshold) {
        int roll = source.getRandom().nextInt(100);
        int count;

        if (roll == 0) {
            count = 2;
        } else if (roll < singleDropThreshold) {
            count = 1;
        } else {
            count = 0;
        }

        for (int i = 0; i < count; i++) {
            source.spawnAtLocation(serverLevel, new ItemStack(item));
        }
    }
}
