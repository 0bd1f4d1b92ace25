// Host stand-in.
package com.mojang.blaze3d.platform;

public class InputConstants
{
    public static final Key UNKNOWN = new Key(-1);

    /**
     * The game's enum also has SCANCODE and MOUSE.
     */
    public enum Type { KEYSYM }

    public record Key(int getValue) { }
}
