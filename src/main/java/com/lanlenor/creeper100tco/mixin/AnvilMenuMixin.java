/*
 * Adds powder-based anvil recipes on top of the normal anvil logic. After the normal result is
 * computed, the same lookup runs again to replace the output slot and the level cost. Pickup
 * permission and taking the result then repeat that lookup, so the two input slots stay the only
 * source of truth. When an enhancement applies, taking the result bypasses the normal take logic
 * and removes exactly one item from each input.
 */
package com.lanlenor.creeper100tco.mixin;

import com.lanlenor.creeper100tco.item.LitPowderItem;
import com.lanlenor.creeper100tco.item.ModItemEnhancements;
import com.lanlenor.creeper100tco.registry.ModItems;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AnvilMenu;
import net.minecraft.world.inventory.DataSlot;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(AnvilMenu.class)
public abstract class AnvilMenuMixin {
    @Shadow
    @Final
    private DataSlot cost;

    @Shadow
    private int repairItemCountCost;

    @Inject(method = "createResult", at = @At("RETURN"))
    private void creeper100tco$applyCreeperPowderEnhancements(CallbackInfo ci) {
        // Cast to reach the menu's slots and methods from inside the mixin.
        AnvilMenu menu = (AnvilMenu) (Object) this;
        ItemStack base = menu.getSlot(0).getItem();
        ItemStack addition = menu.getSlot(1).getItem();
        if (base.isEmpty() || addition.isEmpty()) {
            return;
        }

        CustomEnhancement enhancement = creeper100tco$createCustomEnhancement(base, addition);
        if (enhancement == null) {
            return;
        }

        // Overwrites whatever the normal result step produced, so a matching powder pair always
        // wins over a vanilla repair or combine.
        this.repairItemCountCost = 1;
        this.cost.set(enhancement.cost());
        menu.getSlot(2).set(enhancement.result());
        menu.broadcastChanges();
    }

    @Inject(method = "mayPickup", at = @At("HEAD"), cancellable = true)
    private void creeper100tco$allowCustomEnhancementPickup(Player player, boolean hasStack, CallbackInfoReturnable<Boolean> cir) {
        AnvilMenu menu = (AnvilMenu) (Object) this;
        // Pairs that are not custom enhancements leave the normal pickup rule in charge.
        if (creeper100tco$createCustomEnhancement(menu.getSlot(0).getItem(), menu.getSlot(1).getItem()) == null) {
            return;
        }

        // Creative-style players may always take the result; others need at least the cost in
        // levels, for example 6 levels for bloody powder.
        cir.setReturnValue(player.hasInfiniteMaterials() || player.experienceLevel >= this.cost.get());
    }

    @Inject(method = "onTake", at = @At("HEAD"), cancellable = true)
    private void creeper100tco$takeCustomEnhancement(Player player, ItemStack stack, CallbackInfo ci) {
        AnvilMenu menu = (AnvilMenu) (Object) this;
        CustomEnhancement enhancement = creeper100tco$createCustomEnhancement(menu.getSlot(0).getItem(), menu.getSlot(1).getItem());
        if (enhancement == null) {
            return;
        }

        // Players with infinite materials keep their levels and both input items.
        if (!player.hasInfiniteMaterials()) {
            player.giveExperienceLevels(-this.cost.get());
            creeper100tco$shrinkSlot(menu, enhancement.baseSlot());
            creeper100tco$shrinkSlot(menu, enhancement.materialSlot());
        }

        this.cost.set(0);
        menu.broadcastChanges();
        // Cancelling skips the normal take logic, so the input slots are changed only by the
        // shrink calls above.
        ci.cancel();
    }

    @Unique
    private CustomEnhancement creeper100tco$createCustomEnhancement(ItemStack first, ItemStack second) {
        // Tries slot 0 as the item and slot 1 as the powder, then the swapped order, so the two
        // inputs can go in either slot.
        CustomEnhancement direct = creeper100tco$createCustomEnhancement(first, second, 0, 1);
        if (direct != null) {
            return direct;
        }

        return creeper100tco$createCustomEnhancement(second, first, 1, 0);
    }

    @Unique
    private CustomEnhancement creeper100tco$createCustomEnhancement(
            ItemStack base,
            ItemStack material,
            int baseSlot,
            int materialSlot
    ) {
        if (base.isEmpty() || material.isEmpty()) {
            return null;
        }

        // The result is a one-item copy, so any earlier enhancements already on the base carry
        // over.
        ItemStack result = base.copyWithCount(1);
        // Checks run in order and the first match wins; electro powder gives paralysis to anything
        // the weapon test accepts, and boots get speed only when that test fails. Lit powder cost
        // is 4 plus its burn level, for example 7 for level 3.
        if (ModItemEnhancements.canEnhanceWeapon(base) && material.getItem() instanceof LitPowderItem litPowderItem) {
            ModItemEnhancements.setBurnLevel(result, litPowderItem.getBurnLevel());
            return new CustomEnhancement(result, 4 + litPowderItem.getBurnLevel(), baseSlot, materialSlot);
        }

        if (ModItemEnhancements.canEnhanceWeapon(base) && material.is(ModItems.BLOODY_POWDER)) {
            ModItemEnhancements.setVampiric(result);
            return new CustomEnhancement(result, 6, baseSlot, materialSlot);
        }

        if (ModItemEnhancements.canEnhanceWeapon(base) && material.is(ModItems.ELECTRO_POWDER)) {
            ModItemEnhancements.setParalysis(result);
            return new CustomEnhancement(result, 6, baseSlot, materialSlot);
        }

        // Calamity powder uses the narrower test, so items that qualify only through a weapon
        // component cannot take it.
        if (ModItemEnhancements.canEnhanceExplosiveStrikeWeapon(base) && material.is(ModItems.CALAMITY_POWDER)) {
            ModItemEnhancements.setExplosiveStrike(result);
            return new CustomEnhancement(result, 8, baseSlot, materialSlot);
        }

        if (ModItemEnhancements.canEnhanceBoots(base) && material.is(ModItems.ELECTRO_POWDER)) {
            ModItemEnhancements.setSpeedBoots(result);
            return new CustomEnhancement(result, 5, baseSlot, materialSlot);
        }

        return null;
    }

    @Unique
    private void creeper100tco$shrinkSlot(AnvilMenu menu, int slotIndex) {
        ItemStack stack = menu.getSlot(slotIndex).getItem();
        // Removes a single item even from a larger stack, and puts the empty stack in the slot
        // once it runs out.
        stack.shrink(1);
        menu.getSlot(slotIndex).set(stack.isEmpty() ? ItemStack.EMPTY : stack);
    }

    /**
     * Bundles the output stack, its level cost and which slot held the base and which held the
     * material, so the take step shrinks the right slots whatever order was used.
     */
    @Unique
    private record CustomEnhancement(ItemStack result, int cost, int baseSlot, int materialSlot) {
    }
}
