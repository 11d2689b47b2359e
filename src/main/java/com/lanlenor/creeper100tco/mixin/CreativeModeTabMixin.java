/*
 * Appends this mod's items to two vanilla creative tabs after the game has built their contents.
 * The tab is told apart by its icon item: the creeper spawn egg tab gets three creeper spawn eggs,
 * and the iron ingot tab gets three creeper powders. Each stack is written into both shadowed
 * collections, so it shows in the tab itself and in the creative search results.
 */
package com.lanlenor.creeper100tco.mixin;

import com.lanlenor.creeper100tco.registry.ModItems;

import java.util.Collection;
import java.util.Set;

import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(CreativeModeTab.class)
public abstract class CreativeModeTabMixin {
	@Shadow
	private Collection<ItemStack> displayItems;

	@Shadow
	private Set<ItemStack> displayItemsSearchTab;

	@Shadow
	public abstract ItemStack getIconItem();

	@Inject(method = "buildContents", at = @At("TAIL"))
	private void creeper100tco$addModItems(CreativeModeTab.ItemDisplayParameters parameters, CallbackInfo callback) {
		// A tab whose icon matches neither item is left unchanged; because this runs at the tail
		// of buildContents, the new stacks come after the vanilla entries.
		if (this.getIconItem().getItem() == Items.CREEPER_SPAWN_EGG) {
			this.addItemToTab(new ItemStack(ModItems.RED_CREEPER_SPAWN_EGG));
			this.addItemToTab(new ItemStack(ModItems.PHANTOM_CREEPER_SPAWN_EGG));
			this.addItemToTab(new ItemStack(ModItems.EARTH_CREEPER_SPAWN_EGG));
		} else if (this.getIconItem().getItem() == Items.IRON_INGOT) {
			this.addItemToTab(new ItemStack(ModItems.RED_CREEPER_POWDER));
			this.addItemToTab(new ItemStack(ModItems.PHANTOM_POWDER));
			this.addItemToTab(new ItemStack(ModItems.EARTH_CREEPER_POWDER));
		}
	}

	/**
	 * Both collections need the stack; adding it only to displayItems would show it in the tab but
	 * leave it out of creative search.
	 */
	private void addItemToTab(ItemStack stack) {
		this.displayItems.add(stack);
		this.displayItemsSearchTab.add(stack);
	}
}
