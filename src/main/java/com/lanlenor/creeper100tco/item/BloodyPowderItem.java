/*
 * Consumable that only acts when a server player finishes using it. The player hears an eating
 * sound, gets blood thirst, and the stack loses one item unless the player has infinite materials,
 * as in creative mode.
 */
package com.lanlenor.creeper100tco.item;

import com.lanlenor.creeper100tco.effect.ModStatusEffects;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Consumable that gives 30 seconds of blood thirst.
 */
public class BloodyPowderItem extends CreeperConsumableItem {
	public BloodyPowderItem(Properties properties) {
		super(properties);
	}

	@Override
	public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity livingEntity) {
		// Any other living entity, or the client side, gets the stack back unchanged.
		if (livingEntity instanceof ServerPlayer player) {
			ConsumableItemSounds.playFoodSound(player);
			ModStatusEffects.applyBloodThirst(player);

			if (!player.hasInfiniteMaterials()) {
				stack.shrink(1);
			}
		}

		return stack;
	}
}
