/*
 * Splits a vertex consumer that fans out to two targets, recognised by its class name, into the
 * consumer that writes normally and the one whose class name marks it as an outline. Reflection
 * finds the wrapper class's two VertexConsumer fields once per class and caches them. Every case
 * that does not fit exactly returns null: a wrong class, anything but two fields, a reflection
 * failure, a null field value, or no clear outline side.
 */
package net.cysato.imaginarybranch.characters.betterrender;

import com.mojang.blaze3d.vertex.VertexConsumer;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Separates a two-consumer wrapper into its main consumer and its outline consumer. */
final class OutlineSplit {
    /**
     * Shared empty result, cached for classes without exactly two usable consumer fields so they
     * are not scanned again.
     */
    private static final Field[] NONE = new Field[0];
    /**
     * A ConcurrentHashMap, so calls from several threads share one field scan per class.
     */
    private static final Map<Class<?>, Field[]> FIELDS = new ConcurrentHashMap<>();
    final VertexConsumer main;
    final VertexConsumer outline;

    private OutlineSplit(final VertexConsumer main, final VertexConsumer outline) {
        this.main = main;
        this.outline = outline;
    }

    static OutlineSplit of(final VertexConsumer buffer) {
        if (buffer == null || !buffer.getClass().getName().contains("MultiConsumer")) {
            return null;
        }
        final Field[] fields = FIELDS.computeIfAbsent(buffer.getClass(), OutlineSplit::findConsumerFields);
        if (fields.length != 2) {
            return null;
        }
        final VertexConsumer first;
        final VertexConsumer second;
        try {
            // Any reflection failure yields null instead of an exception.
            first = (VertexConsumer) fields[0].get(buffer);
            second = (VertexConsumer) fields[1].get(buffer);
        } catch (final Throwable ignored) {
            return null;
        }
        if (first == null || second == null) {
            return null;
        }
        final boolean firstOutline = isOutline(first);
        final boolean secondOutline = isOutline(second);
        // Exactly one side must be an outline consumer; when both or neither match, the two cannot
        // be told apart.
        if (firstOutline == secondOutline) {
            return null;
        }
        return firstOutline
                ? new OutlineSplit(second, first)
                : new OutlineSplit(first, second);
    }

    private static Field[] findConsumerFields(final Class<?> type) {
        final Field[] found = new Field[2];
        int count = 0;
        // Walks from the class up through its superclasses, stopping before Object;
        // compiler-generated fields are skipped.
        for (Class<?> current = type; current != null && current != Object.class; current = current.getSuperclass()) {
            for (final Field field : current.getDeclaredFields()) {
                if (field.isSynthetic() || !VertexConsumer.class.isAssignableFrom(field.getType())) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                } catch (final Throwable ignored) {
                    return NONE;
                }
                // Counting continues past two, so a class with three consumer fields is rejected
                // rather than split on its first two.
                if (count < 2) {
                    found[count] = field;
                }
                count++;
            }
        }
        return count == 2 ? found : NONE;
    }

    private static boolean isOutline(final VertexConsumer consumer) {
        // A class name match only, like the MultiConsumer check in of.
        return consumer.getClass().getName().contains("Outline");
    }
}
