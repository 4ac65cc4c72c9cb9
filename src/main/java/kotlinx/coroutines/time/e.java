/*
 * Declares an empty final class with no members beyond the default constructor.
 */
package kotlinx.coroutines.time;

public final class e {
}
