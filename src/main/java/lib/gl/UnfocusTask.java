package lib.gl;

/**
 * Clears touch focus on the render thread; queued from onPause while focus is set.
 */
final class UnfocusTask implements Runnable
{
    /* Local references */
    final GlView view;

    /* Constructor */
    UnfocusTask( GlView view )
    {
        // Kept to reach the view's focused element when the task runs.
        this.view = view;
    }

    /* Methods */

    @Override
    public void run( )
    {
        //Not focused?
        if( this.view.focusedElement == null )
        {
            //Ignore
            return;
        }

        //Tell element we're no longer touching
        this.view.focusedElement.onTouch( 0f, 0f, GlView.TouchEvent.UnFocus );

        //Reset
        this.view.focusedElement = null;
    }

}
