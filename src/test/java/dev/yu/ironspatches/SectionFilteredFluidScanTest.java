package dev.yu.ironspatches;

import static org.junit.Assert.assertArrayEquals;

import java.io.*;
import java.nio.file.Path;
import org.junit.Test;
import standin.Host;

public class SectionFilteredFluidScanTest {

    private static String[] run(String... world) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Host.run(Path.of("target/classes"), new BufferedReader(new StringReader(String.join("\n", world))), new PrintStream(out, true));
        return out.toString().split("\\R");
    }

    @Test
    public void loadsTheModAndScansWaterOverTwoSections() throws Exception {
        // Height: top 16.5 less box bottom 14.201 (y 14's top 14.1 is below it). Flows at y 15 and 16 (deeper than 0.4)
        // sum to (1, 0, 1), average (0.5, 0, 0.5), normalised, times 0.014.
        assertArrayEquals(new String[] {"Loaded ironspatches (dev.yu.ironspatches.IronsPatches), mixins ironspatches.mixins.json",
                "BlackHole heights {WATER=2.2990000000000013} motion 0.009899494936611665 0.0 0.009899494936611665"},
                run("fluid water 0 15 0 1 1 0 0", "fluid water 0 16 0 0.5 0 0 1", "fluid water 0 14 0 0.1 0 1 0", "black_hole 0.2 14.2 0.2 0.8 18 0.8"));
    }

    @Test
    public void leavesUnmarkedDryUnloadedAndEmptyBoxesAlone() throws Exception {
        String none = " heights {} motion 0.0 0.0 0.0", hole = "BlackHole" + none;
        // Unmarked; fluid-free sections; water in the palette, not the box; chunk x -1 unloaded; empty. Last, lava and
        // water in two chunks reach 71 - 70.201; lava's push 0.0023 at rest becomes 0.0045.
        assertArrayEquals(new String[] {"Entity" + none, hole, hole, hole, hole,
                "BlackHole heights {LAVA=0.7989999999999924, WATER=0.7989999999999924} motion 0.0 0.0 0.018500000000000003"},
                java.util.Arrays.copyOfRange(run("fluid water 0 15 0 1 1 0 0", "fluid water 5 40 5 1 0 0 1", "fluid water 16 70 0 1 0 0 1",
                        "fluid lava 15 70 0 1 0 0 1", "entity 0.2 14.2 0.2 0.8 18 0.8", "black_hole 0.2 80.2 0.2 0.8 84 0.8",
                        "black_hole 0.2 40.2 0.2 0.8 44 0.8", "black_hole -0.8 14.2 0.2 0.8 18 0.8", "black_hole 0 15 0 0 15 0",
                        "black_hole 15.2 70.2 0.2 16.8 71 0.8"), 1, 7));
    }
}
