package dev.yu.ironspatches;

import net.minecraftforge.fml.common.Mod;

/**
 * Performance patches for Iron's Spells &amp; Spellbooks.
 */
@Mod(IronsPatches.MOD_ID)
public final class IronsPatches {
    public static final String MOD_ID = "ironspatches";
}
