/*
 * Checks that Version orders by its components, compares and hashes by value, prints as dotted
 * numbers, and throws IllegalArgumentException for a component above 255.
 */
package version;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class VersionTest {

    @Test
    public void ordersByComponentsAndEqualsByValue() {
        assertTrue(Version.V1_4_10.compareTo(new Version(1, 5, 0)) < 0);
        // Because 2.0.0 outranks 1.255.255, a higher major number wins over any minor and patch,
        // even at their largest accepted values.
        assertTrue(new Version(2, 0, 0).compareTo(new Version(1, 255, 255)) > 0);
        assertEquals(Version.V1_4_10, new Version(1, 4, 10));
        assertEquals(Version.V1_4_10.hashCode(), new Version(1, 4, 10).hashCode());
        assertNotEquals(Version.V1_4_10, new Version(1, 4, 11));
        assertEquals("1.4.10", Version.V1_4_10.toString());
    }

    @Test(expected = IllegalArgumentException.class)
    public void componentPast255IsRefused() {
        new Version(1, 256, 0);
    }
}
