/*
 * Undoes food and saturation gains for server players whose hunger is frozen. A head hook on
 * FoodProperties.onConsume records the player's food level and saturation, and a tail hook lowers
 * them back to those values. The two hooks share one thread-local snapshot, so the head hook must
 * run before the tail hook on the same thread. Both hooks clear the snapshot, so a stale one is
 * never applied to a later meal. Only increases are reverted, so anything that lowered food during
 * eating stays.
 */
package com.lanlenor.creeper100tco.mixin;

import com.lanlenor.creeper100tco.effect.ModStatusEffects;

import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.Consumable;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(FoodProperties.class)
public abstract class FoodPropertiesMixin {
    // Food stats captured before eating, so gains can be undone while hunger is frozen.
    @Unique
    private static final ThreadLocal<FoodSnapshot> CREEPER_100_TCO_FOOD_SNAPSHOT = new ThreadLocal<>();

    /**
     * Clears any leftover snapshot first, so when a non-frozen entity eats, the tail hook finds
     * nothing to restore.
     */
    @Inject(method = "onConsume", at = @At("HEAD"))
    private void creeper100tco$captureFrozenHunger(
            Level level,
            LivingEntity entity,
            ItemStack stack,
            Consumable consumable,
            CallbackInfo callback
    ) {
        CREEPER_100_TCO_FOOD_SNAPSHOT.remove();
        if (entity instanceof ServerPlayer player && ModStatusEffects.isHungerFrozen(player)) {
            FoodData foodData = player.getFoodData();
            CREEPER_100_TCO_FOOD_SNAPSHOT.set(new FoodSnapshot(
                    player.getUUID(),
                    foodData.getFoodLevel(),
                    foodData.getSaturationLevel()
            ));
        }
    }

    @Inject(method = "onConsume", at = @At("TAIL"))
    private void creeper100tco$restoreFrozenHunger(
            Level level,
            LivingEntity entity,
            ItemStack stack,
            Consumable consumable,
            CallbackInfo callback
    ) {
        // Reads the snapshot and removes it in one step. The checks below also require the same
        // player UUID and hunger still frozen, so a snapshot from another player, or an effect
        // that ended mid-meal, changes nothing.
        FoodSnapshot snapshot = CREEPER_100_TCO_FOOD_SNAPSHOT.get();
        CREEPER_100_TCO_FOOD_SNAPSHOT.remove();
        if (snapshot == null || !(entity instanceof ServerPlayer player)
                || !snapshot.playerId().equals(player.getUUID())
                || !ModStatusEffects.isHungerFrozen(player)) {
            return;
        }

        FoodData foodData = player.getFoodData();
        // Example: snapshot food is 10 and eating raised it to 14, so it is reset to 10; had it
        // dropped to 8, it stays at 8.
        if (foodData.getFoodLevel() > snapshot.foodLevel()) {
            foodData.setFoodLevel(snapshot.foodLevel());
        }
        if (foodData.getSaturationLevel() > snapshot.saturationLevel()) {
            foodData.setSaturation(snapshot.saturationLevel());
        }
    }

    /**
     * Holds who ate and their food level and saturation from before eating.
     */
    @Unique
    private record FoodSnapshot(UUID playerId, int foodLevel, float saturationLevel) {
    }
}
