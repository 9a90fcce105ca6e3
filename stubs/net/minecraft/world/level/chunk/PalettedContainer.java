// Stand-in for Minecraft's PalettedContainer: the block states set, and a palette that keeps all ever set.
package net.minecraft.world.level.chunk;

import java.util.*;
import java.util.function.Predicate;
import net.minecraft.world.level.block.state.BlockState;

public class PalettedContainer {
    private final List<BlockState> palette = new ArrayList<>(List.of(BlockState.AIR));
    final Map<List<Integer>, BlockState> cells = new HashMap<>();

    public BlockState get(int x, int y, int z) { return cells.getOrDefault(List.of(x & 15, y & 15, z & 15), BlockState.AIR); }

    public void set(int x, int y, int z, BlockState state) {
        cells.put(List.of(x & 15, y & 15, z & 15), state);
        if (!palette.contains(state)) palette.add(state);
    }

    public boolean m_63109_(Predicate<BlockState> test) { return palette.stream().anyMatch(test); }
}
