// Stand-in for Minecraft's Slot: holds a stack and tells its menu when it changes.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class Slot {
    private final AbstractContainerMenu menu;
    private ItemStack item = ItemStack.EMPTY;

    public Slot(AbstractContainerMenu menu) {
        this.menu = menu;
    }

    public ItemStack getItem() {
        return item;
    }

    public boolean hasItem() {
        return !item.isEmpty();
    }

    public void set(ItemStack stack) {
        item = stack;
        // Vanilla stores the stack in its container and marks it changed; here the menu is told
        // directly.
        menu.slotsChanged(this);
    }

    public boolean mayPlace(ItemStack stack) {
        return true;
    }

    public boolean mayPickup(Player player) {
        return true;
    }

    public void onTake(Player player, ItemStack stack) {
    }
}
