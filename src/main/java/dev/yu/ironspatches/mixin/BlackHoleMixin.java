package dev.yu.ironspatches.mixin;

import dev.yu.ironspatches.SectionFilteredFluidScan;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;

/**
 * Tags Iron's black hole entity with the section-filtered fluid scan marker. {@code @Pseudo}
 * tolerates the target class being absent.
 */
@Pseudo
@Mixin(targets = "io.redspace.ironsspellbooks.entity.spells.black_hole.BlackHole", remap = false)
public abstract class BlackHoleMixin implements SectionFilteredFluidScan {
}
