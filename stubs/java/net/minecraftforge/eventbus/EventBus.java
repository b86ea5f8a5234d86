// Stand-in for Minecraft 1.20.1 / Forge 47 (stubs/): plain event bus, listeners by event type (generic events also by their type argument), HIGHEST first.
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Consumer;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.GenericEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class EventBus implements IEventBus {
    /** One registered listener: called for events of its type or a subtype. */
    public record Listener(EventPriority priority, boolean receiveCancelled, Class<?> eventType, Class<?> genericType,
                           Consumer<Event> action, String name) {
        /** Its event class or a subclass; a generic event (e.g. AttachCapabilitiesEvent<Entity>) also by its type argument. */
        boolean accepts(Event event) {
            if (!eventType.isInstance(event)) return false;
            return genericType == null || !(event instanceof GenericEvent<?> generic) || generic.getGenericType() == genericType;
        }
    }

    private final String name;
    private final List<Listener> listeners = new ArrayList<>();

    public EventBus(String name) {
        this.name = name;
    }

    public EventBus() {
        this("bus");
    }

    public String getName() {
        return name;
    }

    @Override
    public void register(Object target) {
        boolean isClass = target instanceof Class<?>;
        Class<?> type = isClass ? (Class<?>) target : target.getClass();
        for (Method method : type.getDeclaredMethods()) {
            SubscribeEvent sub = method.getAnnotation(SubscribeEvent.class);
            if (sub == null) continue;
            if (Modifier.isStatic(method.getModifiers()) != isClass) continue;
            Class<?>[] params = method.getParameterTypes();
            if (params.length != 1 || !Event.class.isAssignableFrom(params[0])) {
                throw new IllegalArgumentException("@SubscribeEvent method " + method + " must take one Event");
            }
            method.setAccessible(true);
            Object receiver = isClass ? null : target;
            String label = type.getName() + "." + method.getName();
            Class<?> generic = null;
            if (method.getGenericParameterTypes()[0] instanceof ParameterizedType pt
                    && pt.getActualTypeArguments()[0] instanceof Class<?> arg) {
                generic = arg;
            }
            add(new Listener(sub.priority(), sub.receiveCanceled(), params[0], generic, event -> invoke(method, receiver, event), label));
        }
    }

    private static void invoke(Method method, Object receiver, Event event) {
        try {
            method.invoke(receiver, event);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException re) throw re;
            if (cause instanceof Error err) throw err;
            throw new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * A GenericEvent type is taken here, and its listener then runs for every type argument,
     * unlike Forge's bus, which rejects generic event types in addListener and wants
     * addGenericListener.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(EventPriority priority, boolean receiveCancelled, Class<T> eventType, Consumer<T> listener) {
        add(new Listener(priority, receiveCancelled, eventType, null, event -> listener.accept((T) event), String.valueOf(listener)));
    }

    private synchronized void add(Listener listener) {
        listeners.add(listener);
        // Stable sort: same priority keeps registration order.
        listeners.sort(Comparator.comparing(Listener::priority));
    }

    @Override
    public boolean post(Event event) {
        List<Listener> snapshot;
        synchronized (this) {
            snapshot = new ArrayList<>(listeners);
        }
        for (Listener listener : snapshot) {
            if (!listener.accepts(event)) continue;
            if (event.isCanceled() && !listener.receiveCancelled()) continue;
            listener.action().accept(event);
        }
        return event.isCanceled();
    }
}
