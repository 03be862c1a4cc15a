/*
 * Sets a thread-local forced flag while the given action runs and clears it afterwards, even when
 * the action throws; isForced reads the flag.
 */
package net.cysato.imaginarybranch.api;

public class ForcedEffectClear {
    private static final ThreadLocal<Boolean> IS_FORCED = ThreadLocal.withInitial(() -> false);

    public static void execute(Runnable action) {
        IS_FORCED.set(true);
        try {
            action.run();
        } finally {
            IS_FORCED.remove();
        }
    }

    public static boolean isForced() {
        return IS_FORCED.get();
    }
}
