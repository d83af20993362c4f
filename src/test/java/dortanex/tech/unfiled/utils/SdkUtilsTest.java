/*
 * The version rules initialization and the adapter list rest on.
 */
package dortanex.tech.unfiled.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SdkUtilsTest {
    @Test
    public void versionsCompareByNumberPartsAndEmptyNeverBlocks() {
        // Versions compare by number part, so 10 beats 9 and "1.10.0" counts as above "1.9.9".
        assertTrue(SdkUtils.isDeprecatedVersion("1.10.0", "1.9.9"));
        // A missing part counts as zero, so "1.6" equals "1.6.0".
        assertFalse(SdkUtils.isDeprecatedVersion("1.6", "1.6.0"));
        // An empty or null minimum never marks a version as deprecated.
        assertFalse(SdkUtils.isDeprecatedVersion("", "1.0"));
        assertFalse(SdkUtils.isDeprecatedVersion(null, "1.0"));
        assertTrue(SdkUtils.isNewVersionAvailable("2.0", "1.6.0"));
        assertFalse(SdkUtils.isNewVersionAvailable("1.6.0", "1.6.0"));
        // An empty latest version never reports an update.
        assertFalse(SdkUtils.isNewVersionAvailable("", "1.6.0"));
    }
}
