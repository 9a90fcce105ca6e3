// Stand-in for Minecraft's EmptyLevelChunk: a chunk column nobody filled.
package net.minecraft.world.level.chunk;

public class EmptyLevelChunk extends LevelChunk {
    public EmptyLevelChunk(net.minecraft.world.level.Level level) { super(level); }
}
