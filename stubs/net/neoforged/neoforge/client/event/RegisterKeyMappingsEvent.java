// Host stand-in.
package net.neoforged.neoforge.client.event;

import java.util.HashMap;
import net.minecraft.client.KeyMapping;

public class RegisterKeyMappingsEvent
{
    public final HashMap<String, KeyMapping> mappings = new HashMap<>();

    public void register(KeyMapping key) { mappings.put(key.name, key); }
}
