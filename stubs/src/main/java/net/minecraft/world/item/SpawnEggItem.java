// Stand-in for Minecraft's SpawnEggItem: used on a block, spawns its entity type there.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.context.UseOnContext;

public class SpawnEggItem extends Item {
    public SpawnEggItem(Properties properties) {
        super(properties);
    }

    public EntityType<?> getType(ItemStack stack) {
        return stack.get(DataComponents.ENTITY_DATA);
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        // Vanilla also sets a clicked spawner to this egg's type; here any clicked block is only a
        // place to spawn.
        if (!(context.getLevel() instanceof ServerLevel level)) {
            return InteractionResult.SUCCESS;
        }
        ItemStack stack = context.getItemInHand();
        BlockPos pos = context.getClickedPos();
        BlockPos spawnPos = level.getBlockState(pos).isSolid() ? pos.relative(context.getClickedFace()) : pos;
        if (getType(stack).spawn(level, spawnPos, EntitySpawnReason.SPAWN_ITEM_USE) != null) {
            stack.consume(1, context.getPlayer());
        }
        return InteractionResult.SUCCESS;
    }
}
