// Stand-in for Minecraft's BlockPos.
package net.minecraft.core;

public class BlockPos {
    /**
     * Public fields here; Minecraft keeps coordinates private.
     */
    public int x, y, z;

    public static class MutableBlockPos extends BlockPos {
        public MutableBlockPos m_122178_(int x, int y, int z) {
            this.x = x;
            this.y = y;
            this.z = z;
            return this;
        }
    }
}
