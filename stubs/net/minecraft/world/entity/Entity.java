// Stand-in for Minecraft's Entity, with Forge's fluid members.
package net.minecraft.world.entity;

import java.util.*;
import java.util.function.Predicate;
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.EmptyLevelChunk;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.*;
import net.minecraftforge.fluids.FluidType;

public class Entity {
    private final Level level;
    private final AABB box;
    private Vec3 motion = Vec3.f_82478_;
    public final Map<FluidType, Double> fluidHeights = new LinkedHashMap<>();

    public Entity(Level level, AABB box) {
        this.level = level;
        this.box = box;
    }

    /** The game's own scan is not rebuilt. */
    public void updateFluidHeightAndDoFluidPushing(Predicate<FluidState> shouldUpdate) {
    }

    protected void setFluidTypeHeight(FluidType type, double height) { fluidHeights.put(type, height); }
    /**
     * Always true here; Forge also requires the fluid type's canPushEntity to accept this entity.
     */
    public boolean isPushedByFluid(FluidType type) { return true; }
    public double getFluidMotionScale(FluidType type) { return type.motionScale; }

    public boolean m_146899_() {
        for (int x = Mth.m_14107_(box.f_82288_) >> 4; x <= Mth.m_14107_(box.f_82291_) >> 4; x++)
            for (int z = Mth.m_14107_(box.f_82290_) >> 4; z <= Mth.m_14107_(box.f_82293_) >> 4; z++)
                if (level.m_6325_(x, z) instanceof EmptyLevelChunk) return true;
        return false;
    }

    public Level m_9236_() { return level; }
    public AABB m_20191_() { return box; }
    public boolean m_6063_() { return true; }
    public Vec3 m_20184_() { return motion; }
    public void m_20256_(Vec3 motion) { this.motion = motion; }
}
