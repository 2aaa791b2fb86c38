package lib.gl;

import lib.gl.glui.TouchableElement;

/**
 * Delivers one touch on the render thread: the focused element first, then the first element hit,
 * else the view.
 */
final class TouchTask implements Runnable
{
    /* Local references */
    final GlView view;

    /* Variable definitions */
    private final float x;
    /**
     * UI-space coordinates already mapped by onTouchEvent.
     */
    private final float y;
    /**
     * Only Down can give focus to a new element.
     */
    private final GlView.TouchEvent event;

    /* Constructor */
    TouchTask( GlView view, float x, float y, GlView.TouchEvent event )
    {
        // Fields are set once; the task runs later from the event queue.
        this.view = view;
        // X in UI space.
        this.x = x;
        // Y in UI space.
        this.y = y;
        // Event kind as mapped in onTouchEvent.
        this.event = event;
    }

    /* Methods */

    @Override
    public void run( )
    {
        //Already focused?
        if( this.view.focusedElement != null )
        {
            //Still in range?
            if( this.view.focusedElement.contains( this.x, this.y ) )
            {
                //Tell element
                this.view.focusedElement.onTouch( this.x, this.y, this.event );

                //We're done
                return;
            }

            //Tell element we're no longer touching
            this.view.focusedElement.onTouch( this.x, this.y, GlView.TouchEvent.UnFocus );

            //Reset
            this.view.focusedElement = null;
        }

        //Loop parts
        for( TouchableElement element : this.view.uiElements )
        {
            //Found?
            if( element.contains( this.x, this.y ) )
            {
                //Focus
                if( this.event == GlView.TouchEvent.Down )
                {
                    //Saved focused
                    this.view.focusedElement = element;

                    //Just set the flag since whole event is queued
                    element.onTouch( this.x, this.y, GlView.TouchEvent.Down );
                }

                //Stop
                return;
            }
        }

        //Tell view
        this.view.onTouch( this.x, this.y, this.event );
    }

}
