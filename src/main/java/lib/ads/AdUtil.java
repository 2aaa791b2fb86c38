/*
 * An empty package-private class that declares no fields or methods.
 */
package lib.ads;

class AdUtil
{
}
