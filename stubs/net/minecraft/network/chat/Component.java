// Host stand-in.
package net.minecraft.network.chat;

import com.google.gson.Gson;
import java.io.InputStreamReader;
import java.util.Map;

public record Component(String getString)
{
    private static final Map<String, String> LANGUAGE = new Gson().fromJson(new InputStreamReader(Component.class.getResourceAsStream("/assets/bkups/lang/en_us.json")), Map.class);

    /**
     * Formats at once in English, unlike the game's per-language translation.
     */
    public static Component translatable(String key, Object... args) { return new Component(String.format(LANGUAGE.getOrDefault(key, key), args)); }
}
