// Host stand-in.
package net.neoforged.neoforge.client.event;

public class ClientPlayerNetworkEvent
{
    public static class LoggingOut { }
}
