/*
 * Declares an empty class with no members, visible only inside the lib.gl package.
 */
package lib.gl;

class Placeholder
{
}
