// Host stand-in.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

public class KeyMapping
{
    public final String name;
    public int clickCount;

    /**
     * Ignores type, key code and category, unlike the game.
     */
    public KeyMapping(String name, InputConstants.Type type, int keyCode, String category) { this.name = name; }

    public boolean consumeClick() { return clickCount > 0 && --clickCount >= 0; }
}
