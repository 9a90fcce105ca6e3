package dev.yu.ironspatches;

/**
 * Marker for entities whose {@code updateFluidHeightAndDoFluidPushing} is replaced by the
 * section-filtered variant (see {@link dev.yu.ironspatches.mixin.EntityFluidScanMixin}).
 */
public interface SectionFilteredFluidScan {
}
