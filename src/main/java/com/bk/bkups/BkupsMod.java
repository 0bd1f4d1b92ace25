/*
 * Adds a /bk command that saves the server, zips the world folder into a timestamped archive under
 * the configured backup path's manual folder, and reports the result to the command source. The
 * constructor loads the shared CONFIG, which the permission check and each backup read when they
 * run. It adds the key-mapping and setup listeners only on the client. While the zip is written,
 * progress goes to the player's action bar.
 */
package com.bk.bkups;

import com.mojang.brigadier.Command;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.zip.Deflater;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.storage.LevelResource;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Mod("bkups")
public class BkupsMod
{
    public static final Logger LOGGER = LoggerFactory.getLogger("bkups");
    /**
     * Shared, mutable settings: ConfigScreen and the tests change its fields in place, and every
     * backup reads them afresh.
     */
    public static ModConfig CONFIG;

    public BkupsMod(IEventBus modEventBus, Dist dist)
    {
        CONFIG = ModConfig.load();
        NeoForge.EVENT_BUS.addListener(BkupsMod::onRegisterCommands);
        if (dist.isClient())
        {
            modEventBus.addListener(BkupsModClient::onRegisterKeyMappings);
            modEventBus.addListener(BkupsModClient::onClientSetup);
        }
    }

    private static void onRegisterCommands(RegisterCommandsEvent event)
    {
        // Allowed in singleplayer, at permission level 2 or above, or for a player whose
        // scoreboard name is in CONFIG.admins. A source without a player skips the admin check.
        // The list is read on each use, so names added later apply at once.
        event.getDispatcher().register(Commands.literal("bk")
                .requires(source -> source.getServer().isSingleplayer() || source.hasPermission(2) || (source.getPlayer() != null && CONFIG.admins.contains(source.getPlayer().getScoreboardName())))
                .executes(context -> backup(context.getSource())));
    }

    private static int backup(CommandSourceStack source)
    {
        source.getServer().saveEverything(true, true, true);
        // normalize drops a trailing "." from the root path, so getFileName gives the folder name,
        // e.g. World rather than ".".
        Path world = source.getServer().getWorldPath(LevelResource.ROOT).normalize();
        String name = world.getFileName() + "_" + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd_HH-mm-ss"));
        ServerPlayer player = source.getPlayer();
        // A one-slot array lets the lambda record the last percent shown; -1 makes the first
        // report, even 0, appear.
        int[] shown = { -1 };
        try
        {
            Path zip = Files.createDirectories(FMLPaths.GAMEDIR.get().resolve(CONFIG.backupPath).resolve("manual")).resolve(name + ".zip");
            // Names that clash within the same second get _2, _3 and so on, each built from the
            // base name, e.g. name_2.zip then name_3.zip.
            for (int i = 2; Files.exists(zip); i++)
            {
                zip = zip.resolveSibling(name + "_" + i + ".zip");
            }
            // "heavy" uses level 9, best compression; any other value uses level 1, fastest.
            ZipUtils.zipFolder(world, zip, CONFIG.compression.equals("heavy") ? Deflater.BEST_COMPRESSION : Deflater.BEST_SPEED, percent ->
            {
                // Sends only when the percent changes, and never when progress display is off or
                // the source has no player.
                if (CONFIG.showProgress && player != null && percent != shown[0])
                {
                    shown[0] = percent;
                    player.displayClientMessage(Component.translatable("bkups.backup.progress", percent), true);
                }
            });
            Path saved = zip.getFileName();
            source.sendSuccess(() -> Component.translatable("bkups.backup.done", saved), false);
            return Command.SINGLE_SUCCESS;
        }
        catch (IOException e)
        {
            LOGGER.error("[Bkups] Backup failed.", e);
            source.sendFailure(Component.translatable("bkups.backup.failed"));
            return 0;
        }
    }
}
