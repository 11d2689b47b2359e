// Stand-in for Minecraft's CampfireBlock: lit by default.
package net.minecraft.world.level.block;

import java.util.Map;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.material.FluidState;

/**
 * Only lit exists; Minecraft's campfire also has facing, signal_fire and waterlogged.
 */
public class CampfireBlock extends Block {
    public static final BooleanProperty LIT = new BooleanProperty("lit");

    public CampfireBlock() {
        super(false, false, FluidState.EMPTY);
    }

    @Override
    protected BlockState createDefaultState() {
        return new BlockState(this, Map.of(LIT, true));
    }
}
