// Stand-in for Minecraft 1.20.1 / Forge 47 (stubs/): game folders; CONFIGDIR is ./config or the system property config.dir.
package net.minecraftforge.fml.loading;

import java.nio.file.Path;
import java.nio.file.Paths;

public enum FMLPaths {
    GAMEDIR,
    CONFIGDIR;

    /** Read at each call, so a test can point config.dir elsewhere. */
    public Path get() {
        Path game = Paths.get("").toAbsolutePath();
        if (this == GAMEDIR) return game;
        // Forge reads no config.dir property.
        String configDir = System.getProperty("config.dir");
        return configDir != null && !configDir.isEmpty() ? Paths.get(configDir).toAbsolutePath() : game.resolve("config");
    }
}
