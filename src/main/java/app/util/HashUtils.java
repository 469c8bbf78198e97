/*
 * Combines a string's hash with a base value as (hash + base) × multiplier, wrapping on int
 * overflow.
 */
package app.util;

public abstract class HashUtils {

    public static int combineHash(final String immutableHash, int baseHash, int hashMultiplier) {
        // Example: "a" has hashCode 97, so with base 3 and multiplier 31 the result is (97+3)*31 =
        // 3100.
        return (immutableHash.hashCode() + baseHash) * hashMultiplier;
    }
}
