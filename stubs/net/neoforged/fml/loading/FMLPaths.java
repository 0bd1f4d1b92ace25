// Host stand-in.
package net.neoforged.fml.loading;

import java.nio.file.Path;

public enum FMLPaths
{
    /**
     * NeoForge's FMLPaths also has MODSDIR and more; only these two exist here.
     */
    GAMEDIR, CONFIGDIR;

    private static Path gameDir;

    public static void loadAbsolutePaths(Path root)
    {
        gameDir = root.toAbsolutePath();
        CONFIGDIR.get().toFile().mkdirs();
    }

    public Path get() { return this == GAMEDIR ? gameDir : gameDir.resolve("config"); }
}
