// Host stand-in.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import java.util.HashMap;

public class CommandDispatcher<S>
{
    private final HashMap<String, LiteralArgumentBuilder<S>> commands = new HashMap<>();

    public void register(LiteralArgumentBuilder<S> command) { commands.put(command.literal, command); }

    public int execute(String input, S source)
    {
        // Input must equal a literal exactly; Brigadier parses arguments and throws on failure.
        LiteralArgumentBuilder<S> command = commands.get(input);
        if (command != null && command.requirement.test(source))
        {
            return command.command.run(new CommandContext<>(source));
        }
        System.out.println("[chat] Unknown or incomplete command");
        return 0;
    }
}
