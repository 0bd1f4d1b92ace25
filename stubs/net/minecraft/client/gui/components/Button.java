// Host stand-in.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public class Button
{
    private final OnPress onPress;
    private Component message;

    private Button(Component message, OnPress onPress) { this.message = message; this.onPress = onPress; }

    public static Builder builder(Component message, OnPress onPress) { return new Builder(new Button(message, onPress)); }

    public void setMessage(Component message) { this.message = message; }

    public void onPress() { onPress.onPress(this); }

    public String toString() { return "button: " + message.getString(); }

    public interface OnPress
    {
        void onPress(Button button);
    }

    public record Builder(Button build)
    {
        /**
         * Drops position and size, which the game's builder stores.
         */
        public Builder bounds(int x, int y, int width, int height) { return this; }
    }
}
