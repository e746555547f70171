/*
 * Creates an injected instance of the given class on the first get() and returns that cached
 * instance afterward. Creation runs inside the context scope for the stored context, which is
 * exited even when injection fails.
 */
package roboguice.inject;

import android.content.Context;

import com.google.inject.Key;

import roboguice.RoboGuice;
import roboguice.util.Ln;

/**
 * Instantiates an instance of T upon a call to get().
 */
public class Lazy<T> {

    private static boolean verboseLogging = false;

    private Class<T> clazz;

    /**
     * volatile lets the unlocked check see an instance published by another thread.
     */
    private volatile T instance;

    private Context context;

    public Lazy(Class<T> type, Context context) {
        this.clazz = type;
        this.context = context;
    }

    public T get() {
        if (instance != null)
            return instance;

        // One lock for all Lazy objects; the repeated check stops a waiting thread from creating a
        // second instance.
        synchronized (ContextScope.class) {
            if (instance != null)
                return instance;
            ContextScope scope = null;
            try {
                ContextScopedRoboInjector injector = RoboGuice.getInjector(context);
                scope = injector.getContextScope();
                scope.enter(context, injector.getScopedObjects());
                if (verboseLogging) {
                    Ln.d("Creating lazy instance of type: %s", clazz.toString());
                    // Prints the stack trace of the caller that triggered the creation
                    try {
                        throw new RuntimeException();
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    }
                }
                return instance = injector.getInstance(Key.get(this.clazz));
            } finally {
                // scope is null only if the injector or scope lookup threw, so nothing was
                // entered.
                if (scope != null) scope.exit(context);
            }
        }
    }

    public static boolean isVerboseLoggingEnabled() {
        return verboseLogging;
    }

    public static void setVerboseLoggingEnabled(boolean verboseLoggingEnabled) {
        Lazy.verboseLogging = verboseLoggingEnabled;
    }
}
