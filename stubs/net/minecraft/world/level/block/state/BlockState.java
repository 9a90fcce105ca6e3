// Stand-in for Minecraft's BlockState: a block with a fluid state.
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.material.FluidState;

public record BlockState(FluidState m_60819_) {
    public static final BlockState AIR = new BlockState(FluidState.EMPTY);
}
