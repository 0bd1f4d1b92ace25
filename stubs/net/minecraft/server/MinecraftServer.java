// Host stand-in.
package net.minecraft.server;

import java.nio.file.Path;
import net.minecraft.world.level.storage.LevelResource;

public record MinecraftServer(Path world, boolean isSingleplayer)
{
    public Path getWorldPath(LevelResource resource) { return world.resolve(resource.id()); }

    /**
     * Writes nothing here; the game saves players and worlds.
     */
    public boolean saveEverything(boolean suppressLog, boolean flush, boolean force) { return true; }
}
