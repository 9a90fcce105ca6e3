/*
 * Cancels the stock fluid scan for entities carrying the SectionFilteredFluidScan marker and runs
 * its own in two passes. The first pass fills a boolean grid over the 16-block sections that the
 * inflated box touches. The second pass walks the blocks and jumps over z-runs whose grid entry is
 * false. For each fluid type, a triple holds the deepest height above the box bottom (left), the
 * summed flow (middle) and the number of flow samples (right). A final loop turns each triple into
 * a velocity change and a stored height through the shadowed setFluidTypeHeight.
 */
package dev.yu.ironspatches.mixin;

import dev.yu.ironspatches.SectionFilteredFluidScan;

import it.unimi.dsi.fastutil.objects.Object2ObjectArrayMap;
import it.unimi.dsi.fastutil.objects.Object2ObjectMap;

import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.EmptyLevelChunk;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.LevelChunkSection;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fluids.FluidType;

import org.apache.commons.lang3.tuple.MutableTriple;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Replacement for {@code Entity.updateFluidHeightAndDoFluidPushing} on marked entities. The scan
 * (x-outer, y-middle, z-inner) and every amount/flow update follow the stock method; column
 * segments whose chunk section holds only air, or whose palette has no fluid-bearing state, are skipped.
 */
@Mixin(Entity.class)
public abstract class EntityFluidScanMixin {

    @Shadow(remap = false)
    protected abstract void setFluidTypeHeight(FluidType type, double height);

    @Inject(method = "updateFluidHeightAndDoFluidPushing(Ljava/util/function/Predicate;)V", at = @At("HEAD"), cancellable = true, remap = false)
    private void ironspatches$sectionFilteredScan(Predicate<FluidState> shouldUpdate, CallbackInfo ci) {
        // Only entities that implement the marker get the filtered scan.
        if (!(this instanceof SectionFilteredFluidScan)) return;
        // Cancelling before any early return means a marked entity never falls back to the stock
        // scan, even when it leaves without scanning.
        ci.cancel();
        Entity self = (Entity) (Object) this;
        if (self.m_146899_()) return;
        Level level = self.m_9236_();
        AABB aabb = self.m_20191_().m_82406_(0.001);
        int minX = Mth.m_14107_(aabb.f_82288_);
        int maxX = Mth.m_14165_(aabb.f_82291_);
        int minY = Mth.m_14107_(aabb.f_82289_);
        int maxY = Mth.m_14165_(aabb.f_82292_);
        int minZ = Mth.m_14107_(aabb.f_82290_);
        int maxZ = Mth.m_14165_(aabb.f_82293_);
        // The max bounds are exclusive, so an empty range on any axis ends the scan here.
        if (minX >= maxX || minY >= maxY || minZ >= maxZ) return;

        // Per chunk section touched by the box, whether it may contain any fluid.
        int secMinX = minX >> 4;
        int secMinY = minY >> 4;
        int secMinZ = minZ >> 4;
        // The subtraction binds before the shift, and the arithmetic shift floors negatives. For
        // example, minX=14 and maxX=18 give secMinX=0 and a count of (17>>4)-0+1=2, while minX=-3
        // gives secMinX=-1.
        int secCountX = (maxX - 1 >> 4) - secMinX + 1;
        int secCountY = (maxY - 1 >> 4) - secMinY + 1;
        int secCountZ = (maxZ - 1 >> 4) - secMinZ + 1;
        // The flat index (sx*secCountY+sy)*secCountZ+sz is the same layout that rowBase and sz
        // rebuild in the block walk.
        boolean[] mayHaveFluid = new boolean[secCountX * secCountY * secCountZ];
        boolean anyFluid = false;
        for (int sx = 0; sx < secCountX; sx++) {
            for (int sz = 0; sz < secCountZ; sz++) {
                // Chunk coordinates; empty chunks are skipped.
                LevelChunk chunk = level.m_6325_(secMinX + sx, secMinZ + sz);
                if (chunk instanceof EmptyLevelChunk) continue;
                LevelChunkSection[] sections = chunk.m_7103_();
                for (int sy = 0; sy < secCountY; sy++) {
                    int sectionY = secMinY + sy;
                    // Section indices outside these two level bounds keep their false entry and
                    // are never used to index the sections array.
                    if (sectionY < level.m_151560_() || sectionY >= level.m_151561_()) continue;
                    LevelChunkSection section = sections[level.m_151566_(sectionY)];
                    if (section == null || section.m_188008_()) continue;
                    // The palette check may report fluid that is no longer present; that only
                    // costs a block-by-block scan of the section.
                    if (section.m_63019_().m_63109_(state -> !state.m_60819_().m_76178_())) {
                        mayHaveFluid[(sx * secCountY + sy) * secCountZ + sz] = true;
                        anyFluid = true;
                    }
                }
            }
        }
        // When no section qualifies, neither setFluidTypeHeight nor m_6063_ is called for this
        // tick.
        if (!anyFluid) return;

        self.m_6063_();
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        // Fastutil's array map does a linear key search, which suits the small number of fluid
        // types in the map.
        Object2ObjectMap<FluidType, MutableTriple<Double, Vec3, Integer>> map = new Object2ObjectArrayMap<>(FluidType.SIZE.get() - 1);
        for (int x = minX; x < maxX; x++) {
            int sx = (x >> 4) - secMinX;
            for (int y = minY; y < maxY; y++) {
                int rowBase = (sx * secCountY + ((y >> 4) - secMinY)) * secCountZ;
                for (int z = minZ; z < maxZ; ) {
                    int sz = (z >> 4) - secMinZ;
                    // segmentEnd is the start of the next section along z, capped at maxZ. For
                    // example, z=20 gives min(maxZ, 32), and z=-3 gives min(maxZ, 0).
                    int segmentEnd = Math.min(maxZ, ((z >> 4) + 1) << 4);
                    if (!mayHaveFluid[rowBase + sz]) {
                        z = segmentEnd;
                        continue;
                    }
                    for (; z < segmentEnd; z++) {
                        pos.m_122178_(x, y, z);
                        FluidState fluidState = level.m_6425_(pos);
                        FluidType fluidType = fluidState.getFluidType();
                        // Air and fluids that the caller's predicate rejects add neither height
                        // nor flow.
                        if (fluidType.isAir() || !shouldUpdate.test(fluidState)) continue;
                        double height = y + fluidState.m_76155_(level, pos);
                        // A fluid surface below the box bottom is ignored, so the left value stays
                        // non-negative.
                        if (height < aabb.f_82289_) continue;
                        MutableTriple<Double, Vec3, Integer> interim = map.computeIfAbsent(fluidType, t -> MutableTriple.of(0d, Vec3.f_82478_, 0));
                        interim.setLeft(Math.max(height - aabb.f_82289_, interim.getLeft()));
                        if (!self.isPushedByFluid(fluidType)) continue;
                        Vec3 flow = fluidState.m_76179_(level, pos);
                        // Shallow fluid weakens the push by its depth. A depth of 0.25 multiplies
                        // the flow by 0.25, and anything from 0.4 up is left unscaled.
                        if (interim.getLeft() < 0.4) flow = flow.m_82490_(interim.getLeft());
                        interim.setMiddle(interim.getMiddle().m_82549_(flow));
                        interim.setRight(interim.getRight() + 1);
                    }
                }
            }
        }

        // Every type in the map gets its height stored, even when its summed flow is zero.
        map.forEach((type, accumulated) -> {
            if (accumulated.getMiddle().m_82553_() > 0) {
                // Dividing by the sample count turns the summed flow into a mean.
                if (accumulated.getRight() > 0) accumulated.setMiddle(accumulated.getMiddle().m_82490_(1d / accumulated.getRight()));
                if (!(self instanceof Player)) accumulated.setMiddle(accumulated.getMiddle().m_82541_());
                Vec3 motion = self.m_20184_();
                accumulated.setMiddle(accumulated.getMiddle().m_82490_(self.getFluidMotionScale(type)));
                // When horizontal motion is below 0.003 on both axes and the push is shorter than
                // the threshold, the push is stretched to exactly that length so a resting entity
                // still drifts.
                if (Math.abs(motion.f_82479_) < 0.003 && Math.abs(motion.f_82481_) < 0.003 && accumulated.getMiddle().m_82553_() < 0.0045000000000000005) {
                    accumulated.setMiddle(accumulated.getMiddle().m_82541_().m_82490_(0.0045000000000000005));
                }
                self.m_20256_(self.m_20184_().m_82549_(accumulated.getMiddle()));
            }
            this.setFluidTypeHeight(type, accumulated.getLeft());
        });
    }
}
