// Host stand-in.
package net.minecraft.client.multiplayer;

import com.mojang.brigadier.CommandDispatcher;
import net.minecraft.commands.CommandSourceStack;

public record ClientPacketListener(CommandDispatcher<CommandSourceStack> commands, CommandSourceStack source)
{
    /**
     * Runs locally here; the game sends it to the server.
     */
    public void sendCommand(String command) { commands.execute(command, source); }
}
