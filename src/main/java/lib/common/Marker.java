/*
 * Declares an empty final class with no members.
 */
package lib.common;

public final class Marker {
}
