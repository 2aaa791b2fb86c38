/*
 * Declares an empty final class with no members that cannot be subclassed.
 */
package lib.gl;

public final class Marker
{}
