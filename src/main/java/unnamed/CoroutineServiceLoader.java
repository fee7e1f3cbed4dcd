/*
 * Hands out iterators over fixed coroutine service instances instead of looking them up at
 * runtime. Each call builds a new instance, and any Throwable thrown during construction is
 * rethrown as a ServiceConfigurationError that keeps the original as its cause.
 */
package unnamed;

import java.util.Arrays;
import java.util.Iterator;
import java.util.ServiceConfigurationError;

import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlinx.coroutines.android.AndroidDispatcherFactory;
import kotlinx.coroutines.android.AndroidExceptionPreHandler;
import kotlinx.coroutines.internal.MainDispatcherFactory;

/**
 * Supplies fixed service instances; any failure while creating them is
 * reported as a {@link ServiceConfigurationError}.
 */
public final class CoroutineServiceLoader {
    /**
     * Yields exactly one AndroidDispatcherFactory; the Arrays.asList list has a fixed size, so
     * calling remove on its iterator throws.
     */
    public static Iterator<MainDispatcherFactory> loadMainDispatcherFactories() {
        try {
            return Arrays.asList(new MainDispatcherFactory[]{new AndroidDispatcherFactory()}).iterator();
        } catch (Throwable throwable) {
            // Catching Throwable also wraps Errors thrown by the constructor, such as
            // class-loading failures.
            throw new ServiceConfigurationError(throwable.getMessage(), throwable);
        }
    }

    public static Iterator<CoroutineExceptionHandler> loadExceptionHandlers() {
        try {
            return Arrays.asList(new CoroutineExceptionHandler[]{new AndroidExceptionPreHandler()}).iterator();
        } catch (Throwable throwable) {
            throw new ServiceConfigurationError(throwable.getMessage(), throwable);
        }
    }
}
