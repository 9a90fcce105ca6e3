// Stand-in for Minecraft's LevelChunk.
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.Level;

public class LevelChunk {
    private final LevelChunkSection[] sections;

    /**
     * Minecraft's constructor also takes a chunk position.
     */
    public LevelChunk(Level level) {
        sections = new LevelChunkSection[level.m_151561_() - level.m_151560_()];
        java.util.Arrays.setAll(sections, i -> new LevelChunkSection());
    }

    public LevelChunkSection[] m_7103_() { return sections; }
}
