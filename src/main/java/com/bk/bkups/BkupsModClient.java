/*
 * Registers two client key bindings and polls them on every client tick: one sends the "bk"
 * command to the server, and the other opens the config screen. The setup handler attaches the
 * tick and logout listeners to the NeoForge event bus. The isAdmin flag, which is cleared on
 * logout, decides whether the backup key may send its command on a remote server.
 */
package com.bk.bkups;

import com.bk.bkups.client.ConfigScreen;
import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.common.NeoForge;

public class BkupsModClient
{
    public static boolean isAdmin = false;
    public static int savedBlur = -1;

    private static KeyMapping quickBackupKey;
    private static KeyMapping openConfigKey;

    public static void onRegisterKeyMappings(RegisterKeyMappingsEvent event)
    {
        // Both keys start unbound (the UNKNOWN key code) until the player assigns them in the
        // controls menu.
        quickBackupKey = new KeyMapping("key.bkups.quick_backup", InputConstants.Type.KEYSYM, InputConstants.UNKNOWN.getValue(), "key.categories.bkups");
        openConfigKey = new KeyMapping("key.bkups.open_config", InputConstants.Type.KEYSYM, InputConstants.UNKNOWN.getValue(), "key.categories.bkups");

        event.register(quickBackupKey);
        event.register(openConfigKey);
    }
	
    public static void onClientSetup(FMLClientSetupEvent event)
    {
        NeoForge.EVENT_BUS.addListener(BkupsModClient::onClientTick);
        NeoForge.EVENT_BUS.addListener(BkupsModClient::onClientDisconnect);
    }

    private static void onClientTick(ClientTickEvent.Post event)
    {
        Minecraft client = Minecraft.getInstance();
		
		// The loop drains every press queued this tick; the null check covers ticks that run
		// before the mappings were registered.
		while (quickBackupKey != null && quickBackupKey.consumeClick()) 
        {
            if (client.player != null)
            {
                // On an integrated server the command is sent whenever a player exists; on a
                // remote server it is sent only while isAdmin is set.
                if (client.hasSingleplayerServer() || isAdmin)
                {
                    client.player.connection.sendCommand("bk");
                }
            }
        }

        while (openConfigKey != null && openConfigKey.consumeClick())
        {
            if (client.screen == null) 
            {
                client.setScreen(new ConfigScreen(null));
            }
        }
    }

    private static void onClientDisconnect(ClientPlayerNetworkEvent.LoggingOut event)
    {
        // Clearing the flag on logout keeps admin status from one server from carrying over to the
        // next connection.
        isAdmin = false;
    }
}
