// Stand-in for Forge's EventBus (the IEventBus implementation).
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.jodah.typetools.TypeResolver;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.IGenericEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class EventBus implements IEventBus {
    /** One registered listener. */
    private static final class Listener {
        final EventPriority priority;
        final boolean receiveCanceled;
        Class<?> eventType;
        final Type genericFilter;
        final Consumer<Event> call;
        final Object owner;
        final long order;

        Listener(EventPriority priority, boolean receiveCanceled, Class<?> eventType, Type genericFilter,
                 Consumer<Event> call, Object owner, long order) {
            this.priority = priority;
            this.receiveCanceled = receiveCanceled;
            this.eventType = eventType;
            this.genericFilter = genericFilter;
            this.call = call;
            this.owner = owner;
            this.order = order;
        }
    }

    private final List<Listener> listeners = new ArrayList<>();
    private volatile Listener[] sorted = new Listener[0];
    private long counter;

    public EventBus(String name) {
    }

    @Override
    public synchronized void register(Object target) {
        boolean isClass = target instanceof Class<?>;
        Class<?> clazz = isClass ? (Class<?>) target : target.getClass();
        // As Forge: public methods only (inherited ones included), static for a class, instance for an object.
        List<Method> methods = new ArrayList<>();
        for (Method m : clazz.getMethods()) {
            if (m.isAnnotationPresent(SubscribeEvent.class) && !m.isBridge() && Modifier.isStatic(m.getModifiers()) == isClass) methods.add(m);
        }
        for (Method m : methods) {
            if (m.getParameterCount() != 1 || !Event.class.isAssignableFrom(m.getParameterTypes()[0])) {
                throw new IllegalArgumentException("Method " + m + " has @SubscribeEvent but does not take exactly one Event");
            }
            SubscribeEvent ann = m.getAnnotation(SubscribeEvent.class);
            Class<?> type = m.getParameterTypes()[0];
            Type filter = null;
            if (IGenericEvent.class.isAssignableFrom(type) && m.getGenericParameterTypes()[0] instanceof ParameterizedType pt) {
                Type arg = pt.getActualTypeArguments()[0];
                if (arg instanceof ParameterizedType inner) arg = inner.getRawType();
                if (arg instanceof Class<?>) filter = arg;
            }
            m.setAccessible(true);
            Object receiver = isClass ? null : target;
            Consumer<Event> call = event -> {
                try {
                    m.invoke(receiver, event);
                } catch (InvocationTargetException e) {
                    throw rethrow(e.getCause());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            };
            listeners.add(new Listener(ann.priority(), ann.receiveCanceled(), type, filter, call, target, counter++));
        }
        resort();
    }

    /** Keeps the post order: priority first, then registration order. */
    private void resort() {
        List<Listener> copy = new ArrayList<>(listeners);
        copy.sort((a, b) -> a.priority != b.priority ? a.priority.compareTo(b.priority) : Long.compare(a.order, b.order));
        sorted = copy.toArray(new Listener[0]);
    }

    private static RuntimeException rethrow(Throwable t) {
        if (t instanceof RuntimeException r) return r;
        if (t instanceof Error e) throw e;
        return new RuntimeException(t);
    }

    @Override
    public <T extends Event> void addListener(Consumer<T> consumer) {
        addListener(EventPriority.NORMAL, false, consumer);
    }

    @Override
    public <T extends Event> void addListener(EventPriority priority, boolean receiveCancelled, Consumer<T> consumer) {
        add(priority, receiveCancelled, null, null, consumer);
    }

    @Override
    public <T extends Event> void addListener(EventPriority priority, boolean receiveCancelled, Class<T> eventType, Consumer<T> consumer) {
        add(priority, receiveCancelled, eventType, null, consumer);
    }

    @SuppressWarnings("unchecked")
    private synchronized void add(EventPriority priority, boolean receiveCanceled, Class<?> type, Type filter, Consumer<?> consumer) {
        if (type == null) {
            // As Forge: the event type is the lambda's or method reference's own type argument of Consumer.
            type = TypeResolver.resolveRawArgument(Consumer.class, consumer.getClass());
            if (type == TypeResolver.Unknown.class) {
                throw new IllegalStateException("Failed to resolve consumer event type: " + consumer);
            }
        }
        listeners.add(new Listener(priority, receiveCanceled, type, filter, (Consumer<Event>) consumer, consumer, counter++));
        resort();
    }

    @Override
    public synchronized void unregister(Object object) {
        listeners.removeIf(l -> l.owner == object);
        resort();
    }

    @Override
    public boolean post(Event event) {
        Listener[] snapshot = sorted;
        for (Listener l : snapshot) {
            if (!l.eventType.isInstance(event)) continue;
            if (l.genericFilter != null) {
                if (!(event instanceof IGenericEvent<?> ge) || !l.genericFilter.equals(ge.getGenericType())) continue;
            }
            if (event.isCanceled() && !l.receiveCanceled) continue;
            // Event.setPhase is empty in these stubs, so no listener can read the current phase.
            // Forge's Event records it.
            event.setPhase(l.priority);
            l.call.accept(event);
        }
        // This returns true for any event a listener canceled, even one not marked @Cancelable,
        // because setCanceled here accepts it. Forge returns true only for cancelable events.
        return event.isCanceled();
    }

}
