// Stand-in for Minecraft's FluidState: fluid type, height in the block, flow.
package net.minecraft.world.level.material;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fluids.FluidType;

public record FluidState(FluidType getFluidType, float height, Vec3 flow) {
    public static final FluidState EMPTY = new FluidState(FluidType.EMPTY, 0, Vec3.f_82478_);

    public boolean m_76178_() { return getFluidType.isAir(); }
    /**
     * Stored values; the game derives height and flow from neighbours.
     */
    public float m_76155_(Level level, BlockPos pos) { return height; }
    public Vec3 m_76179_(Level level, BlockPos pos) { return flow; }
}
