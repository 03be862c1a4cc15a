// Stand-in for Forge's InterModComms.
package net.minecraftforge.fml;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.stream.Stream;

public class InterModComms {
    public record IMCMessage(String senderModId, String modId, String method, Supplier<?> messageSupplier) {
        @SuppressWarnings("unchecked")
        public <T> Supplier<T> getMessageSupplier() {
            return (Supplier<T>) messageSupplier;
        }
    }

    private static final List<IMCMessage> QUEUE = new ArrayList<>();

    public static boolean sendTo(String modId, String method, Supplier<?> thing) {
        return sendTo(ModLoadingContext.get().getActiveNamespace(), modId, method, thing);
    }

    public static boolean sendTo(String senderModId, String modId, String method, Supplier<?> thing) {
        synchronized (QUEUE) {
            QUEUE.add(new IMCMessage(senderModId, modId, method, thing));
        }
        // This is always true here, even when the target mod is not loaded. Forge then returns
        // false and drops the message.
        return true;
    }

    /** Takes out the messages sent to modId (and matching the method filter), as the receiving mod does. */
    public static Stream<IMCMessage> getMessages(String modId, Predicate<String> methodMatcher) {
        List<IMCMessage> out = new ArrayList<>();
        synchronized (QUEUE) {
            QUEUE.removeIf(m -> {
                if (m.modId().equals(modId) && methodMatcher.test(m.method())) {
                    out.add(m);
                    return true;
                }
                return false;
            });
        }
        return out.stream();
    }
}
