// Host stand-in.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;

public class Screen
{
    public final Component title;
    public final ArrayList<Object> widgets = new ArrayList<>();
    protected Minecraft minecraft;
    protected Font font = new Font();
    /**
     * Fixed size here; the game sets both on each init.
     */
    public int width = 320;
    public int height = 240;

    protected Screen(Component title) { this.title = title; }

    public void init(Minecraft minecraft)
    {
        this.minecraft = minecraft;
        widgets.clear();
        init();
    }

    protected void init() { }

    protected <T> T addRenderableWidget(T widget) { widgets.add(widget); return widget; }

    public void onClose() { minecraft.setScreen(null); }
}
