/*
 * Keeps a player's hunger from falling while hunger is frozen for them. Each tick the food state
 * is snapshotted before the tick runs and restored afterwards, and exhaustion added from anywhere
 * is dropped. Because adding exhaustion has no player argument, the tick hook records which player
 * owns each food data object so the exhaustion hook can look it up.
 */
package com.lanlenor.creeper100tco.mixin;

import com.lanlenor.creeper100tco.effect.ModStatusEffects;

import java.util.Collections;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.food.FoodData;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(FoodData.class)
public abstract class FoodDataMixin {
    @Unique
    private static final Map<FoodData, UUID> CREEPER_100_TCO_FOOD_OWNERS = Collections.synchronizedMap(new WeakHashMap<>());

    @Unique
    private FoodSnapshot creeper100tco$frozenSnapshot;

    @Inject(method = "tick", at = @At("HEAD"))
    private void creeper100tco$captureFrozenFood(ServerPlayer player, CallbackInfo ci) {
        FoodData foodData = (FoodData) (Object) this;
        // Until the first tick for this object the owner is unknown, so exhaustion is not blocked
        // before then.
        CREEPER_100_TCO_FOOD_OWNERS.put(foodData, player.getUUID());
        if (ModStatusEffects.isHungerFrozen(player)) {
            creeper100tco$frozenSnapshot = new FoodSnapshot(foodData.getFoodLevel(), foodData.getSaturationLevel());
        } else {
            creeper100tco$frozenSnapshot = null;
        }
    }

    @Inject(method = "tick", at = @At("TAIL"))
    private void creeper100tco$restoreFrozenFood(ServerPlayer player, CallbackInfo ci) {
        // Cleared right away, so a snapshot never lasts past the tick that made it.
        FoodSnapshot snapshot = creeper100tco$frozenSnapshot;
        creeper100tco$frozenSnapshot = null;
        if (snapshot == null || !ModStatusEffects.isHungerFrozen(player)) {
            return;
        }

        FoodData foodData = (FoodData) (Object) this;
        // Only raises values back; for example food 15 dropping to 14 during the tick is reset to
        // 15, while a rise to 17 is kept.
        if (foodData.getFoodLevel() < snapshot.foodLevel()) {
            foodData.setFoodLevel(snapshot.foodLevel());
        }
        if (foodData.getSaturationLevel() < snapshot.saturationLevel()) {
            foodData.setSaturation(snapshot.saturationLevel());
        }
    }

    @Inject(method = "addExhaustion", at = @At("HEAD"), cancellable = true)
    private void creeper100tco$pauseExhaustion(float exhaustion, CallbackInfo ci) {
        UUID ownerId = CREEPER_100_TCO_FOOD_OWNERS.get((FoodData) (Object) this);
        // Dropping the call stops any exhaustion from building up while hunger is frozen.
        if (ownerId != null && ModStatusEffects.isHungerFrozen(ownerId)) {
            ci.cancel();
        }
    }

    /**
     * Food and saturation levels captured at the start of a tick.
     */
    @Unique
    private record FoodSnapshot(int foodLevel, float saturationLevel) {
    }
}
