// Stand-in for Minecraft's Mth.
package net.minecraft.util;

public final class Mth {
    public static int m_14107_(double d) { return (int) Math.floor(d); }
    public static int m_14165_(double d) { return (int) Math.ceil(d); }
}
