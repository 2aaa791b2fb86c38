/*
 * Holder class for attribute resource ids; it declares no members.
 */
package lib.svg;

public final class AttrIds {
}
