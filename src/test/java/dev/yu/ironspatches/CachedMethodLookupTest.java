/*
 * Checks that CachedMethodLookup.getMethod returns one Method object for repeated lookups, keys
 * entries by class, rethrows a cached NoSuchMethodException for misses and agrees with
 * Class.getMethod when given parameter types.
 */
package dev.yu.ironspatches;

import static dev.yu.ironspatches.CachedMethodLookup.getMethod;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class CachedMethodLookupTest {

    @Test
    public void cachesHitsAndMissesPerClassAndPassesParameterLookupsThrough() throws Exception {
        assertSame(getMethod(String.class, "toString"), getMethod(String.class, "toString"));
        assertEquals(Integer.class, getMethod(Integer.class, "toString").getDeclaringClass());
        Exception miss = assertThrows(NoSuchMethodException.class, () -> getMethod(String.class, "none"));
        assertEquals("cached miss", miss.getMessage());
        // assertSame shows the second miss rethrows the stored exception rather than creating a
        // new one.
        assertSame(miss, assertThrows(NoSuchMethodException.class, () -> getMethod(String.class, "none")));
        assertEquals(String.class.getMethod("indexOf", String.class), getMethod(String.class, "indexOf", String.class));
    }
}
