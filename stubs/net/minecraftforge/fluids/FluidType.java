// Stand-in for Forge's FluidType: fluid kinds and the motion scale of each.
package net.minecraftforge.fluids;

public enum FluidType {
    EMPTY(0), WATER(0.014), LAVA(0.0023333333333333335);

    public static final java.util.function.Supplier<Integer> SIZE = () -> values().length;
    public final double motionScale;

    FluidType(double motionScale) { this.motionScale = motionScale; }
    public boolean isAir() { return this == EMPTY; }
}
