/*
 * Haste powder: finishing the eat use on the server adds 200 ticks of Haste to any remaining
 * Haste, capped at 1200 ticks, keeping the current amplifier, and uses up one item unless the
 * player has infinite materials.
 */
package com.lanlenor.creeper100tco.item;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ElectroPowderItem extends CreeperConsumableItem {
	private static final int HASTE_TICKS = 200;
	private static final int MAX_HASTE_TICKS = 1200;

	public ElectroPowderItem(Properties properties) {
		super(properties);
	}

	@Override
	public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity livingEntity) {
		if (livingEntity instanceof ServerPlayer player) {
			ConsumableItemSounds.playFoodSound(player);
			MobEffectInstance current = player.getEffect(MobEffects.HASTE);
			int currentDuration = current == null ? 0 : current.getDuration();
			int amplifier = current == null ? 0 : Math.max(0, current.getAmplifier());
			// Example: 1100 ticks left gives min(1200, 1300) = 1200; no Haste gives 200 ticks at
			// amplifier 0.
			int duration = Math.min(MAX_HASTE_TICKS, currentDuration + HASTE_TICKS);
			player.addEffect(new MobEffectInstance(MobEffects.HASTE, duration, amplifier));

			if (!player.hasInfiniteMaterials()) {
				stack.shrink(1);
			}
		}

		return stack;
	}
}
