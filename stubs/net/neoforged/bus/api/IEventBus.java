// Host stand-in.
package net.neoforged.bus.api;

import java.util.ArrayList;
import java.util.function.Consumer;
import net.jodah.typetools.TypeResolver;

/**
 * A class here, though NeoForge's IEventBus is an interface.
 */
public class IEventBus
{
    private final ArrayList<Consumer<Object>> listeners = new ArrayList<>();

    public <T> void addListener(Consumer<T> listener)
    {
        Class<?> type = TypeResolver.resolveRawArgument(Consumer.class, listener.getClass());
        listeners.add(event ->
        {
            if (type.isInstance(event))
            {
                listener.accept((T) event);
            }
        });
    }

    public <T> T post(T event)
    {
        listeners.forEach(listener -> listener.accept(event));
        return event;
    }
}
