// Stand-in for Minecraft 1.20.1 / Forge 47 (stubs/): the game modes a player can be in.
package net.minecraft.world.level;

public enum GameType {
    SURVIVAL("survival"),
    CREATIVE("creative"),
    ADVENTURE("adventure"),
    SPECTATOR("spectator");

    private final String name;

    GameType(String name) {
        this.name = name;
    }

    /** Plain: the lower-case name. */
    public String getName() {
        return name;
    }

    /** Plain: true for creative. */
    public boolean isCreative() {
        return this == CREATIVE;
    }
}
