// Stand-in for Minecraft's ThrowableItemProjectile: a thrown item, like a snowball.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class ThrowableItemProjectile extends Projectile {
    private ItemStack item;

    protected ThrowableItemProjectile(EntityType<? extends ThrowableItemProjectile> type, Level level) {
        super(type, level);
    }

    public void setItem(ItemStack item) {
        this.item = item;
    }

    protected abstract Item getDefaultItem();

    public ItemStack getItem() {
        return item != null ? item : new ItemStack(getDefaultItem());
    }

    @Override
    protected double getGravity() {
        return 0.03D;
    }
}
