/*
 * Declares an empty interface with no members for types to implement.
 */
package y1;

public interface StateHost {
}
