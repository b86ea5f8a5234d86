// Stand-in for Minecraft 1.20.1 / Forge 47 (stubs/): read access to the entities and players of a level.
package net.minecraft.world.level;

import java.util.List;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public interface EntityGetter {
    /** Plain: the live entities (not removed). */
    List<Entity> getEntities();

    /** Plain: the players in this level. */
    List<? extends Player> players();

    /** hasNearbyAlivePlayer: a living player within distance of the point. */
    default boolean m_45914_(double x, double y, double z, double distance) {
        for (Player p : players()) {
            // Spectators count here; vanilla skips them.
            if (p.isAlive() && p.distanceToSqr(x, y, z) < distance * distance) {
                return true;
            }
        }
        return false;
    }
}
