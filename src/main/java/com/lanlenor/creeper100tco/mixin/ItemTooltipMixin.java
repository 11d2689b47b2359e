/*
 * Adds one tooltip line for each creeper enhancement on the hovered stack, after the item's own
 * hover text. It does this by passing extra components to the tooltip consumer at the end of
 * Item.appendHoverText. Each enhancement is queried from ModItemEnhancements on its own, so a
 * stack with several enhancements gets several lines. The lines keep a fixed order (burn,
 * vampiric, paralysis, speed boots, explosive strike), each in its own color.
 */
package com.lanlenor.creeper100tco.mixin;

import com.lanlenor.creeper100tco.item.ModItemEnhancements;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Item.class)
public abstract class ItemTooltipMixin {
    @Inject(method = "appendHoverText", at = @At("TAIL"))
    private void creeper100tco$appendCreeperEnhancementTooltip(
            ItemStack stack,
            Item.TooltipContext tooltipContext,
            TooltipDisplay tooltipDisplay,
            Consumer<Component> tooltip,
            TooltipFlag tooltipFlag,
            CallbackInfo callback
    ) {
        // Burn is the only enhancement with a level, and that level is passed as the translation
        // argument; a level of zero or below adds no line.
        int burnLevel = ModItemEnhancements.getBurnLevel(stack);
        if (burnLevel > 0) {
            tooltip.accept(Component.translatable("tooltip.creeper_100_tco.burn", burnLevel).withStyle(ChatFormatting.GRAY));
        }
        if (ModItemEnhancements.hasVampiric(stack)) {
            tooltip.accept(Component.translatable("tooltip.creeper_100_tco.vampiric").withStyle(ChatFormatting.DARK_RED));
        }
        if (ModItemEnhancements.hasParalysis(stack)) {
            tooltip.accept(Component.translatable("tooltip.creeper_100_tco.paralysis").withStyle(ChatFormatting.YELLOW));
        }
        if (ModItemEnhancements.hasSpeedBoots(stack)) {
            tooltip.accept(Component.translatable("tooltip.creeper_100_tco.speed_boots").withStyle(ChatFormatting.AQUA));
        }
        if (ModItemEnhancements.hasExplosiveStrike(stack)) {
            tooltip.accept(Component.translatable("tooltip.creeper_100_tco.explosive_strike").withStyle(ChatFormatting.LIGHT_PURPLE));
        }
    }
}
