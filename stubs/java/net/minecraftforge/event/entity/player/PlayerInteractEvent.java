// Stand-in for Minecraft 1.20.1 / Forge 47 (stubs/): a player right-clicks something with a hand.
package net.minecraftforge.event.entity.player;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.eventbus.api.Cancelable;

public class PlayerInteractEvent extends PlayerEvent {
    /**
     * The hand is dropped here; Forge keeps it for getHand.
     */
    public PlayerInteractEvent(Player player, InteractionHand hand) {
        super(player);
    }

    /** Right-click on an entity (armour stand, item frame, mob...). */
    @Cancelable
    public static class EntityInteract extends PlayerInteractEvent {
        private final Entity target;

        public EntityInteract(Player player, InteractionHand hand, Entity target) {
            super(player, hand);
            this.target = target;
        }

        public Entity getTarget() {
            return target;
        }
    }
}
