// Stand-in for the spell mod's black hole entity.
package io.redspace.ironsspellbooks.entity.spells.black_hole;

public class BlackHole extends net.minecraft.world.entity.Entity {
    public BlackHole(net.minecraft.world.level.Level level, net.minecraft.world.phys.AABB box) { super(level, box); }
}
