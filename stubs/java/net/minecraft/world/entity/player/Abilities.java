// Stand-in for Minecraft 1.20.1 / Forge 47 (stubs/): what a player may do (creative building, flying).
package net.minecraft.world.entity.player;

public class Abilities {
    /** instabuild: creative building (no costs). */
    public boolean f_35937_;
    /** Plain: invulnerable, may fly (set with creative). */
    public boolean invulnerable;
    public boolean mayfly;
}
