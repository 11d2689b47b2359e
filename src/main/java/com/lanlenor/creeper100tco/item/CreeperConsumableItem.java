/*
 * Base for eat-style consumables: use starts a 32-tick use with a food sound and returns CONSUME,
 * the eat animation plays while sounds repeat each use tick, and each subclass decides the outcome
 * in its own finishUsingItem.
 */
package com.lanlenor.creeper100tco.item;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUseAnimation;
import net.minecraft.world.level.Level;

abstract class CreeperConsumableItem extends Item {
	private static final int USE_DURATION_TICKS = 32;

	CreeperConsumableItem(Properties properties) {
		super(properties);
	}

	@Override
	public InteractionResult use(Level level, Player player, InteractionHand hand) {
		// Without startUsingItem the game never ticks onUseTick or calls finishUsingItem, so
		// nothing would be consumed.
		player.startUsingItem(hand);
		ConsumableItemSounds.playFoodSound(player);
		return InteractionResult.CONSUME;
	}

	@Override
	public ItemUseAnimation getUseAnimation(ItemStack stack) {
		return ItemUseAnimation.EAT;
	}

	@Override
	public int getUseDuration(ItemStack stack, LivingEntity livingEntity) {
		return USE_DURATION_TICKS;
	}

	@Override
	public void onUseTick(Level level, LivingEntity livingEntity, ItemStack stack, int remainingUseTicks) {
		ConsumableItemSounds.playFoodSoundDuringUse(livingEntity, getUseDuration(stack, livingEntity), remainingUseTicks);
	}
}
