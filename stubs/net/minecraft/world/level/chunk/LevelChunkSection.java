// Stand-in for Minecraft's LevelChunkSection.
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.block.state.BlockState;

/**
 * Minecraft's LevelChunkSection constructor takes arguments; this takes none.
 */
public class LevelChunkSection {
    private final PalettedContainer states = new PalettedContainer();

    public boolean m_188008_() { return states.cells.values().stream().allMatch(BlockState.AIR::equals); }
    public PalettedContainer m_63019_() { return states; }
}
