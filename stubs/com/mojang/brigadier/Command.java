// Host stand-in.
package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContext;

public interface Command<S>
{
    int SINGLE_SUCCESS = 1;

    /**
     * Brigadier's run also declares CommandSyntaxException; this one throws no checked exception.
     */
    int run(CommandContext<S> context);
}
