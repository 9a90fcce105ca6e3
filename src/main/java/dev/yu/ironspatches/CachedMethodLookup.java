package dev.yu.ironspatches;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Caches zero-argument {@link Class#getMethod} lookups per class.
 * Misses are cached too and answered with a shared exception.
 */
public final class CachedMethodLookup {

    /**
     * ClassValue holds one name-to-method map per class; the map is concurrent so lookups from
     * several threads can share it.
     */
    private static final ClassValue<Map<String, Optional<Method>>> CACHE = new ClassValue<>() {
        @Override
        protected Map<String, Optional<Method>> computeValue(Class<?> type) {
            return new ConcurrentHashMap<>();
        }
    };

    /** One shared "no such method" exception, without stack capture. */
    private static final NoSuchMethodException MISSING = new NoSuchMethodException("cached miss") {
        @Override
        public synchronized Throwable fillInStackTrace() {
            return this;
        }
    };

    private CachedMethodLookup() {
    }

    /**
     * Cached equivalent of {@code type.getMethod(name, params)}. For zero-arg lookups the
     * resolved method is cached; anything else falls straight through to the original lookup.
     */
    public static Method getMethod(Class<?> type, String name, Class<?>... params) throws NoSuchMethodException {
        // The cache key is the name alone, so only zero-argument lookups can be cached safely.
        if (params.length != 0) {
            return type.getMethod(name, params);
        }
        // A miss is stored as Optional.empty(), so a missing name is looked up only once per
        // class.
        Optional<Method> m = CACHE.get(type).computeIfAbsent(name, n -> {
            try {
                return Optional.of(type.getMethod(n));
            } catch (NoSuchMethodException e) {
                return Optional.empty();
            }
        });
        // Every miss throws this same instance, with its fixed message and no stack trace.
        if (m.isEmpty()) throw MISSING;
        return m.get();
    }
}
