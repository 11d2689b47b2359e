package com.lanlenor.creeper100tco.item;

import com.lanlenor.creeper100tco.player.CalamityHeartHolder;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Consumable that adds one heart of max health and heals it; from then on each death takes a heart.
 */
public class CalamityPowderItem extends CreeperConsumableItem {
	public CalamityPowderItem(Properties properties) {
		super(properties);
	}

	@Override
	public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity livingEntity) {
		// The cast to CalamityHeartHolder needs ServerPlayer to implement it, which StartupTest
		// checks. The client and other entities skip all of this.
		if (livingEntity instanceof ServerPlayer player) {
			ConsumableItemSounds.playFoodSound(player);
			((CalamityHeartHolder) player).creeper100tco$consumeCalamityPowder();

			// Creative players, who have infinite materials, keep the item.
			if (!player.hasInfiniteMaterials()) {
				stack.shrink(1);
			}
		}

		return stack;
	}
}
