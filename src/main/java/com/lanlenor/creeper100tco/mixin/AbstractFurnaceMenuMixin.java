/*
 * Lets the three durable coal items count as furnace fuel. A hook at the start of the furnace
 * menu's fuel check forces the answer to true for them, while every other stack falls through to
 * the normal check.
 */
package com.lanlenor.creeper100tco.mixin;

import com.lanlenor.creeper100tco.registry.ModItems;

import net.minecraft.world.inventory.AbstractFurnaceMenu;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(AbstractFurnaceMenu.class)
public abstract class AbstractFurnaceMenuMixin {
    @Inject(method = "isFuel", at = @At("HEAD"), cancellable = true)
    private void creeper100tco$isDurableCoalFuel(ItemStack stack, CallbackInfoReturnable<Boolean> cir) {
        // Only ever sets true; a false answer is never forced here.
        if (creeper100tco$isDurableCoal(stack)) {
            cir.setReturnValue(true);
        }
    }

    @Unique
    private static boolean creeper100tco$isDurableCoal(ItemStack stack) {
        return stack.is(ModItems.DURABLE_COAL_1)
                || stack.is(ModItems.DURABLE_COAL_2)
                || stack.is(ModItems.DURABLE_COAL_3);
    }
}
