/*
 * Exposes statically the limit held by one eagerly built shared instance, set to 4.
 */
package lib.gl;

public final class GlLimits
{
    //Singleton
    private static final GlLimits instance = new GlLimits( );

    //Limits
    private int limit = 4;

    public static int getLimit( )
    {
        return ( instance.limit );
    }

}
