// Stand-in for Minecraft's Player.
package net.minecraft.world.entity.player;

public abstract class Player extends net.minecraft.world.entity.Entity {
    /**
     * Minecraft's Player constructor takes no box.
     */
    protected Player(net.minecraft.world.level.Level level, net.minecraft.world.phys.AABB box) { super(level, box); }
}
