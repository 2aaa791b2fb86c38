/*
 * Empty package-private class with no members and no behaviour.
 */
package lib.savedgames;

class Placeholder
{
}
