// Stand-in game: loads the mod, fires its events, and plays the lines of stdin as the player.
package net.minecraft.client.main;

import com.mojang.brigadier.CommandDispatcher;
import java.nio.file.Path;
import java.util.List;
import java.util.Scanner;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

public class Main
{
    private static final RegisterKeyMappingsEvent KEYS = new RegisterKeyMappingsEvent();

    /**
     * Unlike the game's own entry point, which opens the client, this reads lines from standard
     * input and plays each as a player action until quit.
     */
    public static void main(String[] args) throws Exception
    {
        List<String> options = List.of(args);
        load(Path.of(option(options, "--gameDir", ".")), option(options, "--mod", "com.bk.bkups.BkupsMod"));
        join(option(options, "--username", "Player"), options.contains("--multiplayer"));
        Scanner in = new Scanner(System.in);
        String line;
        while (in.hasNextLine() && !(line = in.nextLine()).equals("quit"))
        {
            run(line);
        }
        run("quit");
    }

    private static String option(List<String> options, String name, String fallback)
    {
        return options.contains(name) ? options.get(options.indexOf(name) + 1) : fallback;
    }

    public static void load(Path gameDir, String mod) throws Exception
    {
        FMLPaths.loadAbsolutePaths(gameDir);
        IEventBus modBus = new IEventBus();
        Class.forName(mod).getConstructor(IEventBus.class, Dist.class).newInstance(modBus, Dist.CLIENT);
        modBus.post(KEYS);
        modBus.post(new FMLClientSetupEvent());
    }

    public static void join(String username, boolean multiplayer)
    {
        Path world = FMLPaths.GAMEDIR.get().resolve("saves/World");
        world.toFile().mkdirs();
        // Permission level is fixed at 0 here, whereas the game takes it from the server's
        // operator settings.
        ServerPlayer player = new ServerPlayer(username, 0);
        CommandDispatcher<CommandSourceStack> commands = NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(new CommandDispatcher<>())).getDispatcher();
        Minecraft.getInstance().singleplayer = !multiplayer;
        Minecraft.getInstance().player = new LocalPlayer(new ClientPacketListener(commands, new CommandSourceStack(new MinecraftServer(world, !multiplayer), player)));
    }

    public static void run(String line)
    {
        Minecraft client = Minecraft.getInstance();
        String[] words = (line + " ").split(" ", 3);
        List<Object> widgets = client.screen == null ? List.of() : client.screen.widgets;
        switch (line.startsWith("/") ? "/" : words[0])
        {
            case "/" -> client.player.connection.sendCommand(line.substring(1));
            case "press" -> KEYS.mappings.get(words[1]).clickCount++;
            case "click" -> ((Button) widgets.get(Integer.parseInt(words[1]) - 1)).onPress();
            case "type" -> ((EditBox) widgets.get(Integer.parseInt(words[1]) - 1)).setValue(words[2].trim());
            case "quit" -> NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
            case "screen" ->
            {
                System.out.println("[screen] " + (client.screen == null ? "none" : client.screen.title.getString()));
                for (int i = 0; i < widgets.size(); i++)
                {
                    System.out.println(i + 1 + ". " + widgets.get(i));
                }
            }
        }
        // A client tick is posted after every line, even an unknown one, whereas the game ticks on
        // a timer.
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }
}
