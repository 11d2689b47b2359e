/*
 * Food item whose extra effect depends on the cooked flag given to the constructor. Consumption
 * first runs the normal item logic, and only after that, for a server-side player, applies phantom
 * protection when cooked or adds to the no-pain counter when raw. Other entities, and client-side
 * calls, get no extra effect.
 */
package com.lanlenor.creeper100tco.item;

import com.lanlenor.creeper100tco.effect.ModStatusEffects;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUseAnimation;
import net.minecraft.world.item.component.Consumable;
import net.minecraft.world.level.Level;

public class PhantomMeatItem extends Item {
    /**
     * Shared consumable setup: 1.6 seconds of eating with the eat animation and the generic eat
     * sound, and no consume particles.
     */
    private static final Consumable FOOD_CONSUMABLE = Consumable.builder()
            .consumeSeconds(1.6F)
            .animation(ItemUseAnimation.EAT)
            .sound(SoundEvents.GENERIC_EAT)
            .hasConsumeParticles(false)
            .soundAfterConsume(SoundEvents.GENERIC_EAT)
            .build();

    private final boolean cooked;

    public PhantomMeatItem(Item.Properties properties, boolean cooked) {
        super(properties);
        this.cooked = cooked;
    }

    public static Consumable singleSoundFoodConsumable() {
        return FOOD_CONSUMABLE;
    }

    @Override
    public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity livingEntity) {
        // Run the normal consumption first, and return its result unchanged after the extra
        // effect.
        ItemStack result = super.finishUsingItem(stack, level, livingEntity);
        if (livingEntity instanceof ServerPlayer player) {
            if (cooked) {
                ModStatusEffects.applyPhantomProtection(player);
            } else {
                ModStatusEffects.addNoPainCounter(player);
            }
        }

        return result;
    }
}
