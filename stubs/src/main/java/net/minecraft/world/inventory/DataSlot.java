// Stand-in for Minecraft's DataSlot: one synced int.
package net.minecraft.world.inventory;

public class DataSlot {
    private int value;

    public static DataSlot standalone() {
        return new DataSlot();
    }

    public int get() {
        return value;
    }

    public void set(int value) {
        this.value = value;
    }
}
