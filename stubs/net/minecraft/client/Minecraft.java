// Host stand-in.
package net.minecraft.client;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;

public class Minecraft
{
    private static final Minecraft INSTANCE = new Minecraft();

    public LocalPlayer player;
    public Screen screen;
    public boolean singleplayer;

    public static Minecraft getInstance() { return INSTANCE; }

    public boolean hasSingleplayerServer() { return singleplayer; }

    /**
     * Null stays null here; the game may show the title screen instead.
     */
    public void setScreen(Screen screen)
    {
        this.screen = screen;
        if (screen != null)
        {
            screen.init(this);
        }
    }
}
