// Host stand-in.
package net.minecraft.commands;

import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public record CommandSourceStack(MinecraftServer getServer, ServerPlayer getPlayer)
{
    public boolean hasPermission(int level) { return getPlayer.hasPermissions(level); }

    /**
     * Ignores broadcastToOps; the game can also notify operators.
     */
    public void sendSuccess(Supplier<Component> message, boolean broadcastToOps) { sendFailure(message.get()); }

    public void sendFailure(Component message) { getPlayer.displayClientMessage(message, false); }
}
