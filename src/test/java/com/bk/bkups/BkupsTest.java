/*
 * Drives the mod end to end through the Main harness, which plays text lines as key presses,
 * commands and screen clicks. A temporary game folder with a config file and a small world is set
 * up once. The tests then inspect the zips and config files that result. The game folder,
 * BkupsMod.CONFIG and the joined player are static and shared by all tests.
 */
package com.bk.bkups;

import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class BkupsTest
{
    static Path game;

    @BeforeAll
    static void start() throws Exception
    {
        game = Files.createTempDirectory("game");
        Files.createDirectories(game.resolve("config"));
        // Written before Main.load so that the mod's constructor reads reminderHours 7 from it.
        Files.writeString(game.resolve("config/bkups.json"), "{'reminderHours': 7}");
        Main.load(game, "com.bk.bkups.BkupsMod");
        Files.createDirectories(game.resolve("saves/World/region"));
        Files.writeString(game.resolve("saves/World/region/r.mca"), "region");
        Files.writeString(game.resolve("saves/World/level.dat"), "level");
        // The lock is given content so the tests can see that its zip entry stays empty.
        Files.writeString(game.resolve("saves/World/session.lock"), "lock");
    }

    static String[] backUp(String backupPath, String line)
    {
        BkupsMod.CONFIG.backupPath = backupPath;
        Main.run(line);
        // If the manual folder was never created, list() gives null, which is returned here as an
        // empty array.
        String[] zips = game.resolve(backupPath + "/manual").toFile().list();
        return zips == null ? new String[0] : zips;
    }

    @Test
    void configIsReadAtStartAndBadValuesAreCorrected() throws IOException
    {
        assertEquals(7, BkupsMod.CONFIG.reminderHours);
        Path config = game.resolve("config/bkups.json");
        // Every value is invalid; load is expected to give 60, fast, gb and bkups instead.
        Files.writeString(config, "{'backupIntervalMinutes': 0, 'compression': 'x', 'storageType': 'x', 'backupPath': ''}");
        ModConfig fixed = ModConfig.load();
        assertEquals(List.of(60, "fast", "gb", "bkups"), List.of(fixed.backupIntervalMinutes, fixed.compression, fixed.storageType, fixed.backupPath));
        // Unparsable JSON yields the default limit of 5 and leaves the file as written.
        Files.writeString(config, "{'storageLimit': }");
        assertEquals(5, ModConfig.load().storageLimit);
        assertEquals("{'storageLimit': }", Files.readString(config));
        Files.writeString(config, "null");
        assertEquals(60, ModConfig.load().backupIntervalMinutes);
        // With no file present, load writes a new one that holds the defaults.
        Files.delete(config);
        ModConfig.load();
        assertTrue(Files.readString(config).contains("\"compression\": \"fast\""));
    }

    @Test
    void quickBackupKeyZipsTheWorldButItsLock()
    {
        Main.join("Player", false);
        Path zip = game.resolve("single/manual/" + backUp("single", "press key.bkups.quick_backup")[0]);
        // The second backup in the same folder must not overwrite the first, so two zips exist.
        assertEquals(2, backUp("single", "/bk").length);
        assertEquals("region", ZipUtils.readTextEntryFromZip(zip, "region/r.mca"));
        assertEquals("", ZipUtils.readTextEntryFromZip(zip, "session.lock"));
    }

    @Test
    void onServersOnlyOperatorsAndAdminsMayBackUp()
    {
        // Alex joins a server at permission level 0 and is not yet an admin, so neither the key
        // nor /bk makes a zip until the name is added.
        Main.join("Alex", true);
        assertEquals(0, backUp("multi", "press key.bkups.quick_backup").length);
        assertEquals(0, backUp("multi", "/bk").length);
        BkupsMod.CONFIG.admins.add("Alex");
        assertEquals(1, backUp("multi", "/bk").length);
    }

    @Test
    void configScreenSavesWhatItEdits()
    {
        // Widgets are numbered from 1 in the order init adds them: 1 compression, 2 path box, 3
        // progress, 4 done.
        Main.run("press key.bkups.open_config");
        Main.run("click 1");
        Main.run("type 2 saved");
        Main.run("click 4");
        assertNull(Minecraft.getInstance().screen);
        ModConfig saved = ModConfig.load();
        assertEquals(List.of("heavy", "saved"), List.of(saved.compression, saved.backupPath));
        Main.run("press key.bkups.open_config");
        // Typing nothing leaves an empty path, which closing the screen corrects to bkups.
        Main.run("type 2");
        Main.run("click 4");
        assertEquals("bkups", BkupsMod.CONFIG.backupPath);
    }

    @Test
    void zipUtilsZipInjectReadUnzipAndFix() throws IOException
    {
        Path zip = game.resolve("w.zip");
        List<Integer> progress = new ArrayList<>();
        ZipUtils.zipFolder(game.resolve("saves"), zip, 9, progress::add);
        ZipUtils.injectFileIntoZip(zip, "World/level.dat", "new".getBytes());
        ZipUtils.unzip(zip, game.resolve("out"));
        ZipUtils.fixWorldFolderStructure(game.resolve("out"));
        assertEquals(100, progress.get(progress.size() - 1));
        assertEquals("new", ZipUtils.readTextEntryFromZip(zip, "World/level.dat"));
        assertEquals("", ZipUtils.readTextEntryFromZip(zip, "World/session.lock"));
        assertEquals("new", Files.readString(game.resolve("out/level.dat")));
        assertEquals("region", Files.readString(game.resolve("out/region/r.mca")));
        // An entry named ../x would land outside the target folder, so unzip must refuse it with
        // an IOException.
        ZipUtils.injectFileIntoZip(zip, "../x", "x".getBytes());
        assertThrows(IOException.class, () -> ZipUtils.unzip(zip, game.resolve("out")));
    }
}
