/*
 * Version and class-name helpers. Versions are dotted numbers compared part by part, a missing
 * part counting as 0, so "1.6" equals "1.6.0"; an empty or missing version never blocks and is
 * never newer.
 */
package dortanex.tech.unfiled.utils;

public final class SdkUtils {
    private SdkUtils() {
    }

    /**
     * True when current is older than min, e.g. min "1.7.0" and current "1.6.0".
     */
    public static boolean isDeprecatedVersion(String min, String current) {
        return compareVersions(current, min) < 0;
    }

    /**
     * True when latest is newer than current.
     */
    public static boolean isNewVersionAvailable(String latest, String current) {
        return compareVersions(latest, current) > 0;
    }

    public static String getFormattedClassName(Class<?> type) {
        return type.getName();
    }

    /**
     * Compares a with b; 0 when either is empty or missing. A part that is not a number counts
     * as 0.
     */
    private static int compareVersions(String a, String b) {
        if (a == null || b == null || a.isEmpty() || b.isEmpty()) {
            return 0;
        }
        String[] left = a.split("\\.");
        String[] right = b.split("\\.");
        for (int i = 0; i < Math.max(left.length, right.length); i++) {
            int diff = Integer.compare(part(left, i), part(right, i));
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    private static int part(String[] parts, int index) {
        try {
            return index < parts.length ? Integer.parseInt(parts[index].trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
