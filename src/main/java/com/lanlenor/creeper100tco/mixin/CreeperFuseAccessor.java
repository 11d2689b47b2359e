/*
 * Exposes a setter for the creeper's maximum swell value, so other code can change its fuse
 * length.
 */
package com.lanlenor.creeper100tco.mixin;

import net.minecraft.world.entity.monster.Creeper;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(Creeper.class)
public interface CreeperFuseAccessor {
    @Accessor("maxSwell")
    void creeper100tco$setMaxSwell(int maxSwell);
}
