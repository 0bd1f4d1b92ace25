// Host stand-in.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;

public class EditBox
{
    private String value = "";

    public EditBox(Font font, int x, int y, int width, int height, Component message) { }

    public String getValue() { return value; }

    /**
     * No 32-character cap here, unlike the game's box.
     */
    public void setValue(String value) { this.value = value; }

    public String toString() { return "edit box: " + value; }
}
