// Stand-in for Minecraft's Level: chunk columns of sections from Y -64 to 320.
package net.minecraft.world.level;

import io.redspace.ironsspellbooks.entity.spells.black_hole.BlackHole;
import java.io.*;
import java.util.*;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.*;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.*;
import net.minecraftforge.fluids.FluidType;

public class Level {
    private final Map<List<Integer>, LevelChunk> chunks = new HashMap<>();
    private final LevelChunk empty = new EmptyLevelChunk(this);

    public LevelChunk m_6325_(int chunkX, int chunkZ) { return chunks.getOrDefault(List.of(chunkX, chunkZ), empty); }
    /**
     * The section range is fixed at -4 to 20 here; the game takes it from the dimension type.
     */
    public int m_151560_() { return -4; }
    public int m_151561_() { return 20; }
    public int m_151566_(int sectionY) { return sectionY - m_151560_(); }
    private PalettedContainer states(LevelChunk chunk, int y) { return chunk.m_7103_()[m_151566_(y >> 4)].m_63019_(); }
    /**
     * The game returns an empty fluid state outside the build height; here such a position indexes
     * past the section array and throws.
     */
    public FluidState m_6425_(BlockPos p) { return states(m_6325_(p.x >> 4, p.z >> 4), p.y).get(p.x, p.y, p.z).m_60819_(); }

    /** The game: fills a level from world lines, ticks each entity's fluid scan, prints heights and motion. */
    public static void run(BufferedReader in, PrintStream out) throws IOException {
        Level level = new Level();
        List<Entity> entities = new ArrayList<>();
        for (String line; (line = in.readLine()) != null; ) {
            String[] w = line.trim().split("\\s+");
            double[] n = Arrays.stream(w).skip(w[0].equals("fluid") ? 2 : 1).mapToDouble(Double::parseDouble).toArray();
            AABB box = new AABB(n[0], n[1], n[2], n[3], n[4], n[5]);
            switch (w[0]) {
                case "fluid" -> {
                    int x = (int) n[0], y = (int) n[1], z = (int) n[2];
                    level.states(level.chunks.computeIfAbsent(List.of(x >> 4, z >> 4), k -> new LevelChunk(level)), y)
                            .set(x, y, z, new BlockState(new FluidState(FluidType.valueOf(w[1].toUpperCase()), (float) n[3], new Vec3(n[4], n[5], n[6]))));
                }
                case "black_hole" -> entities.add(new BlackHole(level, box));
                case "entity" -> entities.add(new Entity(level, box));
                default -> throw new IllegalArgumentException(line);
            }
        }
        for (Entity entity : entities) {
            entity.updateFluidHeightAndDoFluidPushing(state -> true);
            out.println(entity.getClass().getSimpleName() + " heights " + entity.fluidHeights + " motion " + entity.m_20184_());
        }
    }
}
