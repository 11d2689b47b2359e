// Stand-in for Minecraft's AbstractContainerMenu: numbered slots.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractContainerMenu {
    private final List<Slot> slots = new ArrayList<>();

    protected Slot addSlot(Slot slot) {
        slots.add(slot);
        return slot;
    }

    public Slot getSlot(int index) {
        return slots.get(index);
    }

    public void slotsChanged(Slot slot) {
    }

    /**
     * Nothing is sent here, while Minecraft syncs changed slots to watching clients.
     */
    public void broadcastChanges() {
    }
}
