/*
 * Holds the mod's settings as public fields that Gson maps to and from a pretty-printed bkups.json
 * in the loader's config folder. load() reads the file and passes the result through validate(),
 * which replaces out-of-range or unknown values with defaults. When no usable file can be read,
 * load() writes a default one instead. save() serializes the current object back over the file.
 */
package com.bk.bkups;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.neoforged.fml.loading.FMLPaths;

public class ModConfig
{
    private static final File CONFIG_FILE = FMLPaths.CONFIGDIR.get().resolve("bkups.json").toFile();
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    public List<String> admins = new ArrayList<>();
    
	public boolean autoEnabled = true;
    public int backupIntervalMinutes = 60;

    public boolean exitEnabled = true;
    public int minExitMinutes = 30;

    public boolean reminderEnabled = true;
    public int reminderHours = 3;

    public int storageLimit = 5;
    public String storageType = "gb";

    public String backupPath = "bkups";

    public boolean trashEnabled = true;
    public int trashLimit = 24;
    public String trashType = "hours";

    public String compression = "fast";

    public boolean hideManual = false;
    public boolean soundManual = true;
    public boolean hideAuto = false;
    public boolean soundAuto = true;
    public boolean showProgress = true;

    public int pauseButtonLayout = 0;

    /**
     * A missing file or a read error ends at the default branch below, which also writes the
     * defaults to disk; a syntax error returns defaults without saving, so the broken file stays
     * for hand editing.
     */
    public static ModConfig load()
    {
        if (CONFIG_FILE.exists())
        {
            try (FileReader reader = new FileReader(CONFIG_FILE))
            {
                ModConfig loaded = GSON.fromJson(reader, ModConfig.class);
                // Gson yields null for an empty file, so that case is treated like a missing file
                // and is overwritten with defaults.
                if (loaded == null)
                {
                    BkupsMod.LOGGER.warn("[Bkups] bkups.json returned null, using defaults.");
                    ModConfig def = new ModConfig();
                    def.save();
                    return def;
                }
                loaded.validate();
                return loaded;
            }
            catch (JsonParseException e)
            {
                BkupsMod.LOGGER.error("[Bkups] bkups.json is not valid, using defaults and leaving the file as it is.", e);
                return new ModConfig();
            }
            catch (IOException e)
            {
                BkupsMod.LOGGER.error("[Bkups] Could not load config, using defaults.", e);
            }
        }
        ModConfig config = new ModConfig();
        config.save();
        return config;
    }

    /**
     * Each rule repairs one field in place; for example, backupIntervalMinutes 0 becomes 60 and
     * trashLimit -5 becomes 1. minExitMinutes may be 0, and trashType is checked only for null.
     */
    public void validate()
    {
        if (backupIntervalMinutes < 1) backupIntervalMinutes = 60;
        if (storageLimit < 1) storageLimit = 5;
        if (trashLimit < 1) trashLimit = 1;
        if (reminderHours < 1) reminderHours = 3;
        if (minExitMinutes < 0) minExitMinutes = 0;
        if (admins == null) admins = new ArrayList<>();
        if (backupPath == null || backupPath.isEmpty()) backupPath = "bkups";
        // The comparison is case-sensitive, so "GB" is reset to "gb", and any value other than
        // "gb" or "backups" falls back the same way.
        if (storageType == null || (!storageType.equals("gb") && !storageType.equals("backups"))) storageType = "gb";
        if (compression == null || (!compression.equals("fast") && !compression.equals("heavy"))) compression = "fast";
        if (trashType == null) trashType = "hours";
    }

    public void save()
    {
        // The whole file is rewritten from the current field values; a write failure is only
        // logged and is not reported to the caller.
        try (FileWriter writer = new FileWriter(CONFIG_FILE))
        {
            GSON.toJson(this, writer);
        }
        catch (IOException e)
        {
            BkupsMod.LOGGER.error("[Bkups] Could not save config.", e);
        }
    }
}
