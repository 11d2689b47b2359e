/*
 * Fire-resistance powder: finishing the eat use on the server gives Fire Resistance at amplifier 0
 * for 1200 ticks (one minute) and uses one item unless the player has infinite materials.
 */
package com.lanlenor.creeper100tco.item;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class LitPowderItem extends CreeperConsumableItem {
	/**
	 * Fixed per item instance and read through getBurnLevel; consuming the item gives the same
	 * effect whatever its value.
	 */
	private final int burnLevel;

	public LitPowderItem(Properties properties, int burnLevel) {
		super(properties);
		this.burnLevel = burnLevel;
	}

	public int getBurnLevel() {
		return burnLevel;
	}

	@Override
	public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity livingEntity) {
		if (livingEntity instanceof ServerPlayer player) {
			ConsumableItemSounds.playFoodSound(player);
			player.addEffect(new MobEffectInstance(MobEffects.FIRE_RESISTANCE, 1200, 0));

			if (!player.hasInfiniteMaterials()) {
				stack.shrink(1);
			}
		}

		return stack;
	}
}
