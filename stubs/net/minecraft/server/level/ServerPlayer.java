// Host stand-in.
package net.minecraft.server.level;

import net.minecraft.network.chat.Component;

public record ServerPlayer(String getScoreboardName, int permissionLevel)
{
    public boolean hasPermissions(int level) { return permissionLevel >= level; }

    public void displayClientMessage(Component message, boolean actionBar)
    {
        // Printed to standard output here, not sent to the client.
        System.out.println((actionBar ? "[actionbar] " : "[chat] ") + message.getString());
    }
}
