// Stand-in for Minecraft 1.20.1 / Forge 47 (stubs/): the client's copy of the world (isClientSide true).
package net.minecraft.client.multiplayer;

import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    public ClientLevel() {
        super(true);
    }
}
