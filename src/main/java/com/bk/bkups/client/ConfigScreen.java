/*
 * Edits the shared BkupsMod.CONFIG in place. The compression and progress buttons change it on
 * every click, while the path box is copied back only on close. On close the settings are
 * validated and saved, and the parent screen is restored.
 */
package com.bk.bkups.client;

import com.bk.bkups.BkupsMod;
import com.bk.bkups.ModConfig;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class ConfigScreen extends Screen
{
    private final Screen parent;
    /**
     * Holds the CONFIG object present when the screen was built, so clicks affect backups at once,
     * even before saving.
     */
    private final ModConfig config = BkupsMod.CONFIG;
    private EditBox backupPathBox;

    public ConfigScreen(Screen parent)
    {
        super(Component.translatable("bkups.config.title"));
        this.parent = parent;
    }

    @Override
    protected void init()
    {
        int x = this.width / 2 - 100;
        addRenderableWidget(Button.builder(Component.translatable("bkups.config.compression." + config.compression), button ->
        {
            // "fast" becomes "heavy" and any other value becomes "fast"; the label key then
            // follows the new value.
            config.compression = config.compression.equals("fast") ? "heavy" : "fast";
            button.setMessage(Component.translatable("bkups.config.compression." + config.compression));
        }).bounds(x, 40, 200, 20).build());

        backupPathBox = addRenderableWidget(new EditBox(this.font, x, 70, 200, 20, Component.translatable("bkups.config.backup_path")));
        backupPathBox.setValue(config.backupPath);

        addRenderableWidget(Button.builder(Component.translatable("bkups.config.show_progress." + config.showProgress), button ->
        {
            config.showProgress = !config.showProgress;
            button.setMessage(Component.translatable("bkups.config.show_progress." + config.showProgress));
        }).bounds(x, 100, 200, 20).build());

        addRenderableWidget(Button.builder(Component.translatable("bkups.config.done"), button -> onClose()).bounds(x, 140, 200, 20).build());
    }

    @Override
    public void onClose()
    {
        // Validation runs before save so corrected values reach the file; e.g. an empty path is
        // stored as bkups, as the tests expect.
        config.backupPath = backupPathBox.getValue();
        config.validate();
        config.save();
        this.minecraft.setScreen(parent);
    }
}
