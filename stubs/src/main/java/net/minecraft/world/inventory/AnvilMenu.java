// Stand-in for Minecraft's AnvilMenu: two inputs and a result with a level cost. Vanilla repair and
// renaming are not modelled, so the game itself gives no result.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class AnvilMenu extends AbstractContainerMenu {
    private final DataSlot cost = DataSlot.standalone();
    private int repairItemCountCost;

    public AnvilMenu() {
        addSlot(new Slot(this));
        addSlot(new Slot(this));
        addSlot(new Slot(this) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return false;
            }

            @Override
            public boolean mayPickup(Player player) {
                return AnvilMenu.this.mayPickup(player, hasItem());
            }

            @Override
            public void onTake(Player player, ItemStack stack) {
                AnvilMenu.this.onTake(player, stack);
            }
        });
    }

    @Override
    public void slotsChanged(Slot slot) {
        if (slot != getSlot(2)) {
            createResult();
        }
    }

    public void createResult() {
        repairItemCountCost = 0;
        cost.set(0);
        getSlot(2).set(ItemStack.EMPTY);
    }

    public int getCost() {
        return cost.get();
    }

    protected boolean mayPickup(Player player, boolean hasStack) {
        return (player.hasInfiniteMaterials() || player.experienceLevel >= cost.get()) && cost.get() > 0;
    }

    /**
     * Unlike vanilla, taking the result neither damages the anvil nor plays its sounds; it only
     * charges levels and empties or shrinks the inputs.
     */
    protected void onTake(Player player, ItemStack stack) {
        if (!player.hasInfiniteMaterials()) {
            player.giveExperienceLevels(-cost.get());
        }
        getSlot(0).set(ItemStack.EMPTY);
        ItemStack addition = getSlot(1).getItem();
        addition.shrink(repairItemCountCost);
        getSlot(1).set(addition.isEmpty() ? ItemStack.EMPTY : addition);
        cost.set(0);
    }
}
