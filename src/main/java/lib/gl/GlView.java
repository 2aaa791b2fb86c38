package lib.gl;

import android.content.Context;
import android.graphics.Color;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.os.Vibrator;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.opengles.GL10;

import lib.common.BaseSensorListener;
import lib.common.SensorRegistrar;
import lib.common.UiUtils;
import lib.common.animation.Stopwatch;
import lib.common.animation.TweenManager;
import lib.common.audio.ShufflePlaylist;
import lib.common.audio.SoundEffects;
import lib.gl.gl.EglConfigChooser;
import lib.gl.gl.ShaderProgram;
import lib.gl.glui.TouchableElement;
import lib.gl.glui.UiElement;
import lib.gl.timer.Timer;

/**
 * A GLSurfaceView that acts as its own renderer and EGL context factory; GL work runs on the
 * render thread, while touch, lifecycle and setters run on the UI thread, so cross-thread work
 * goes through queueEvent.
 */
public abstract class GlView extends GLSurfaceView implements GLSurfaceView.EGLContextFactory, GLSurfaceView.Renderer
{
	/**
	 * Touch kinds passed to onTouch and to touchable elements; UnFocus is sent on pause or when a
	 * touch leaves the focused element.
	 */
	public enum TouchEvent
	{
		Down,
		Move,
		Up,
		UnFocus,
		Undefined
	}
	
    //Bindings
    private static final Map< Thread, GlView > viewsByThread = new HashMap<Thread, GlView>( 10 );
    
    //The lock for the event queue
    private final Object queueLock = new Object( );
    
    //Renderers
    private final ArrayList< lib.gl.gl.Renderer > allRenders = new ArrayList< lib.gl.gl.Renderer >( 10 );

    //Touchables
    final Collection< TouchableElement > uiElements = new ArrayList< TouchableElement >( 10 );
    
    //Objects by type
    private final Collection< UiElement > renderables = new ArrayList< UiElement >( 10 );
    /**
     * Updated every frame with the frame time, and stopped before each content load.
     */
    private final Collection< Timer > updatables = new ArrayList< Timer >( 10 );
    /**
     * Registered on resume while visible and unregistered on every pause.
     */
    private final Collection< SensorRegistrar > lifecycleListeners = new ArrayList< SensorRegistrar >( 10 );

    //Matrices
    private final float[] viewMatrix = new float[] { 1f, 0f, 0f, 0f, 0f, 1f, 0f, 0f, 0f, 0f, 1f, 0f, 0f, 0f, 0f, 1f };
    /**
     * Identity until a subclass fills it; only handed out through getProjectionMatrix.
     */
    private final float[] projectionMatrix = new float[] { 1f, 0f, 0f, 0f, 0f, 1f, 0f, 0f, 0f, 0f, 1f, 0f, 0f, 0f, 0f, 1f };
    /**
     * Rebuilt by setScreenSize as an ortho box from 0 to ratio on each axis, so UI coordinates
     * stay within 0..1 on the shorter side.
     */
    private final float[] uiProjectionMatrix = new float[] { 1f, 0f, 0f, 0f, 0f, 1f, 0f, 0f, 0f, 0f, 1f, 0f, 0f, 0f, 0f, 1f };
    /**
     * Stays identity here; passed with the UI projection to every renderable each frame.
     */
    private final float[] uiViewMatrix = new float[] { 1f, 0f, 0f, 0f, 0f, 1f, 0f, 0f, 0f, 0f, 1f, 0f, 0f, 0f, 0f, 1f };
    /**
     * Stays at the origin unless a caller writes into the returned array.
     */
    private final float[] eyePosition = new float[] { 0, 0, 0 };
    
    //Shaders
    private final Collection< ShaderProgram > shaderPrograms = new ArrayList< ShaderProgram >( 10 );

    //Ratio for UI elements
    private final float[] ratio = new float[] { 1f, 1f };

    //Timing
    private final Stopwatch frameTimer = new Stopwatch( );
    /**
     * Driven by frameTimer, so tweens stop advancing while the timer is paused.
     */
    private final TweenManager animationManager = new TweenManager( frameTimer );
    
    //Audio
    private final SoundEffects soundPlayer = new SoundEffects( );
    /**
     * Paused and resumed with the view lifecycle, stopped on reload or when sound is turned off.
     */
    private final ShufflePlaylist musicPlayer = new ShufflePlaylist( );
    
    //State flags
    private boolean contextCreated = false;
    /**
     * Starts true so the first frame loads content; reloadContent sets it again.
     */
    private boolean needsLoad = true;

    //Event queues
    private ArrayList pendingEvents = new ArrayList( 10 );
    /**
     * Double buffer for queued events: runPendingEvents swaps the two under queueLock, so events
     * can be added while the swapped-out list runs without holding the lock.
     */
    private ArrayList spareEvents = new ArrayList( 10 );
    
    //User-readble fields
    
    //Frame times
    private float frameStartTime = 0;
    /**
     * Elapsed seconds at the previous frame; 0 means no frame has been timed yet, and
     * updateDeltaTime only records the time then.
     */
    private float lastFrameTime = 0;
    private int frameCounter = 0;
    /**
     * Starts at one 60 Hz frame so the running average begins near a typical value.
     */
    private float deltaTime = 1/60f;
    /**
     * Scales each raw frame interval before averaging; 1 leaves it unchanged.
     */
    private float deltaTimeRatio = 1f;
    
    //The current fbo
    private int currentFrameBuffer = 0;

    //Screen dimension
    private int screenWidth = 0;
    /**
     * Zero until the first onSurfaceChanged, which always differs from a real size, so the first
     * surface always sets the viewport.
     */
    private int screenHeight = 0;

    //Focused element
    TouchableElement focusedElement = null;
    
    //Flags
    private Vibrator vibrator = null;
    /**
     * Read by vibrate and playSound; both can be toggled at runtime.
     */
    private boolean vibroEnabled = true;
    private boolean soundEnabled = true;
    
    /**
     * Id of the one pointer whose events are forwarded; -1 means touches are ignored until a new
     * single-finger down.
     */
    private int activePointerId = -1;
    
    //Resumption params
    private long resumeTime = 0;
    /**
     * Milliseconds the renderer stays paused after onResume before time runs again; checked
     * against resumeTime in onDrawFrame.
     */
    private long resumeDelay = 0;
    
    //State
    private volatile boolean paused = false;
    /**
     * Volatile because they are written on the UI thread in onPause/onResume and read on the
     * render thread.
     */
    private volatile boolean resumePending = false;

    //First frame sync
    private volatile boolean firstFrameRendered = false;
    /**
     * onResume sets requested, so the first drawn frame after a resume only clears it and the
     * listener fires on the frame after that.
     */
    private volatile boolean firstFrameRequested = false;
    /**
     * Runs on the render thread, once per resume, when the first frame counts as rendered.
     */
    private Runnable firstFrameListener = null;

    //Invalidation flag
    private boolean viewportChanged = false;
    
    //Constructor and static methods
    
    /**
     * Creates a GLSurfaceView instance. Must be called in UI-thread.
     *
     * @param context Calling Context.
     */
    protected GlView( Context context )
    {
        // Must come first; the holder callback and renderer setup below need the base view built.
        super( context );
        
        //Get the vibrator
        this.vibrator = (Vibrator)context.getSystemService( Context.VIBRATOR_SERVICE );

        //Register callback and get holder
        final SurfaceHolder holder = getHolder( );

        // Surface callbacks go to this view, which extends GLSurfaceView and thus handles them.
        holder.addCallback( this );

        // Camera at z=1 looking at the origin with +Y up.
        Matrix.setLookAtM( this.viewMatrix, 0, 0f, 0f, 1f, 0f, 0f, 0f, 0f, 1f, 0f );
        
        //Don't keep context alive
        setPreserveEGLContextOnPause( false );

        //Set version
        setEGLContextClientVersion( 2 );

        //Set context factory
        setEGLContextFactory( this );

        //Set config chooser
        setEGLConfigChooser( new EglConfigChooser( ) );

        //Set renderer
        setRenderer( this );
    }
    
    //Static methods
    
    /**
     * Gets the view bound to the calling thread.
     *
     * @return The view instance, or null if none is bound.
     */
    public static GlView current( )
    {
        //Get current thread
        final Thread thread = Thread.currentThread( );
        
        //Lock
        synchronized( viewsByThread )
        {
            //Find the view
            return viewsByThread.get( thread );
        }
    }
    
    //Methods
    
    /**
     * Initializes all renderers to the first state, fills buffers.
     */
    private void initRenderers( )
    {
        //Loop through the renderers
        for( lib.gl.gl.Renderer rend : this.allRenders )
        {
            //Create a VBO
            rend.upload( );
        }
    }
    
    /**
     * Updates current delta time.
     */
    private void updateDeltaTime( )
    {
        //Get elapsed time
        final float elapsed = frameTimer.getElapsedSeconds( );
        
        //First frame?
        if( lastFrameTime == 0 )
        {
            //Just remember the time
            lastFrameTime = elapsed;
        }
        else
        {
            //Calculate and average delta time
            deltaTime = ( deltaTime * 15 + ( elapsed - lastFrameTime ) * deltaTimeRatio ) / 16f;

            //Reset last elapsed time
            lastFrameTime = elapsed;
        }
    }
    
    /**
     * Binds current view to the current thread.
     */
    private void bindToThread( )
    {
        //Get current thread
        final Thread thread = Thread.currentThread( );
        
        //Lock
        synchronized( viewsByThread )
        {
            //Bind
            viewsByThread.put( thread, this );
        }
    }
    
    /**
     * Runs pending queued events.
     */
    private void runPendingEvents( )
    {
        //The event list
        final ArrayList list;

        //Lock
        synchronized( queueLock )
        {
            //Copy reference
            list = this.pendingEvents;

            //Set
            this.pendingEvents = this.spareEvents;

            //Set spare
            this.spareEvents = list;
        }

        //Loop through queue events
        for( Object obj : list )
        {
            //Get back to a runnable
            ( (Runnable)obj ).run( );
        }

        //Clear list for reuse
        list.clear( );
    }
    
    //Render methods
    
    /**
     * Obtains a ShaderProgram instance.
     *
     * @param vertexResId      Resource ID of vertex shader source.
     * @param fragmentResId    Resource ID of fragment shader source.
     * @param useHighPrecision Indicates whether shader should run in high precision mode or not.
     * @return ShaderProgram instance.
     */
    public final ShaderProgram obtainProgram( int vertexResId, int fragmentResId, boolean useHighPrecision )
    {
        //Loop through the programs collection
        for( ShaderProgram program : this.shaderPrograms )
        {
            //Found?
            if( program.matches( vertexResId, fragmentResId, useHighPrecision ) )
            {
                //Prepare the program
                program.enter( );

                //Return
                return program;
            }
        }

        //Create a new program
        final ShaderProgram program = new ShaderProgram( vertexResId, fragmentResId, useHighPrecision );

        //Add to list
        this.shaderPrograms.add( program );

        //Prepare the program
        program.enter( );

        //Return
        return program;
    }

    /**
     * Called when the view should load/reload its content in GL context.
     */
    protected abstract void onLoadContent( );
    
    /**
     * Called when touch screen is touched.
     *
     * @param touchX     X-coordinate relative to view.
     * @param touchY     Y-coordinate relative to view.
     * @param touchEvent Type of touch event.
     */
    protected abstract void onTouch( float touchX, float touchY, TouchEvent touchEvent );

    /**
     * Sets current screen size.
     *
     * @param width
     * @param height
     */
    public final void setScreenSize( int width, int height )
    {
        //Save width and height
        this.screenWidth = width;
        // Stored before the ratio is computed; touch mapping divides by these, so a zero size
        // would yield infinite or NaN coordinates.
        this.screenHeight = height;

        //Correct ratio to keep aspect
        if( width < height )
        {
            //Set ratio
            this.ratio[ 0 ] = (float)width / height;
            // The shorter side is scaled below 1 and the longer stays 1; e.g. 720x1280 gives ratio
            // 0.5625 by 1.
            this.ratio[ 1 ] = 1f;
        }
        else
        {
            //Set ratio
            this.ratio[ 0 ] = 1f;
            // Landscape case, e.g. 1920x1080 gives ratio 1 by 0.5625. A square surface takes this
            // branch with both at 1.
            this.ratio[ 1 ] = (float)height / width;
        }

        //Set viewport
        GLES20.glViewport( 0, 0, width, height );

        //Set projection
        Matrix.orthoM( this.uiProjectionMatrix, 0, 0, this.ratio[ 0 ], 0, this.ratio[ 1 ], -1, 1 );
    }
    
    /**
     * Binds a sensor listener to that view.
     *
     * @param sensorType Sensor type.
     * @param listener   Listener instance.
     */
    public final void addSensorListener( int sensorType, BaseSensorListener listener )
    {
        //Get context
        final Context context = getContext( );

        //Add to collection
        this.lifecycleListeners.add( new SensorRegistrar( context, sensorType, listener ) );
    }
    
    /**
     * Adds an object to the update loop.
     *
     * @param item Timer instance.
     */
    public final void addUpdatable( Timer item )
    {
        //Just add
        this.updatables.add( item );
    }

    /**
     * Adds a UI element to touch-tracked elements.
     *
     * @param element Touchable element.
     */
    public final void addUiElement( TouchableElement element )
    {
        //Add
        this.uiElements.add( element );
    }
    
    /**
     * Adds a GL object to dedicated rendering list.
     *
     * @param renderable GL object that needs to be rendered.
     */
    public final void addRenderable( UiElement renderable )
    {
        //Add to list
        this.renderables.add( renderable );
    }

    /**
     * Writes the theme background as 0..1 floats into the first three slots; color needs at least
     * three entries, and alpha is left unchanged.
     */
    public final void fillBackgroundColor( float[] color )
    {
        int backgroundColor = getBackgroundColor( );

        color[ 0 ] = Color.red( backgroundColor ) / 255f;
        color[ 1 ] = Color.green( backgroundColor ) / 255f;
        color[ 2 ] = Color.blue( backgroundColor ) / 255f;
    }

    /**
     * Declares a list of audio sources.
     * List may contain resource indeces of audio files to play.
     *
     * @param resIds Resource IDs of sounds.
     */
    public final void loadMusic( int[] resIds )
    {
        //Get context
        final Context context = getContext( );

        //Load into player
        this.musicPlayer.load( context, resIds );
    }

    /**
     * Vibrates the device based on given pattern.
     *
     * @param pattern The pattern.
     */
    protected final void vibrate( long[] pattern )
    {
        //Vibratrion powered on?
        if( this.vibroEnabled )
        {
            //Let it play
            this.vibrator.vibrate( pattern, -1 );
        }
    }

    /**
     * Checks whether view needs continuous rendering.
     *
     * @return True if view needs to be always redrawn, false otherwise.
     */
    protected abstract boolean isBusy( );

    /**
     * Called on the render thread at the start of the frame after a size change, after
     * setScreenSize has already run.
     */
    protected abstract void onViewportChanged( );

    /**
     * Plays a sound at given index.
     * <p/>
     * Indices are relative to sound IDs declared in loadSounds( ... ) method.
     *
     * @param index Index of sound.
     */
    public final void playSound( int index )
    {
        //Sound effects enabled?
        if( this.soundEnabled )
        {
            //Play sound
            this.soundPlayer.playAt( index );
        }
    }

    /**
     * Removes the GL object from rendering list.
     *
     * @param renderable Object to remove.
     */
    public final void removeRenderable( UiElement renderable )
    {
        //Just remove from collection
        this.renderables.remove( renderable );
    }

    /**
     * Declares a list of audio sources.
     * List may contain resource indeces of audio files to play.
     *
     * @param resIds Resource IDs of sounds.
     */
    public final void loadSounds( int[] resIds )
    {
        //Get context
        final Context context = getContext( );

        //Load into player
        this.soundPlayer.load( context, resIds );
    }

    /**
     * Only gates vibrate; it does not stop a vibration already playing.
     */
    public final boolean isVibroEnabled( )
    {
        return this.vibroEnabled;
    }

    /**
     * When false, playSound does nothing, music does not start on load or resume, and
     * setIsSoundEnabled(false) also stops playback.
     */
    public final boolean isSoundEnabled( )
    {
        return this.soundEnabled;
    }

    /**
     * Creates an EGLContext using egl in v1.0 profile.
     *
     * @param egl     The EGL10 instance.
     * @param display The display.
     * @param config  EGL configuration.
     * @return Created EGLContext.
     */
    @Override
    public EGLContext createContext( EGL10 egl, EGLDisplay display, EGLConfig config )
    {
        //Notify on context creation
        this.contextCreated = true;

        //Create context using egl v2 config
        return egl.eglCreateContext( display, config, EGL10.EGL_NO_CONTEXT, new int[] { 0x3098, 2, 0x3038 } );
    }

    /**
     * Gets the elapsed time of the frame timer.
     *
     * @return Elapsed time in seconds.
     */
    public final float getFrameTime( )
    {
        //The seconds
        return this.frameTimer.getElapsedSeconds( );
    }

    /**
     * Destroys given EGLContext using egl in v1.0 profile.
     *
     * @param egl     The EGL10 instance.
     * @param display The display.
     * @param context EGLContext to destroy.
     */
    @Override
    public void destroyContext( EGL10 egl, EGLDisplay display, EGLContext context )
    {
        //Destroy the context with given egl
        egl.eglDestroyContext( display, context );
    }

    /**
     * Requests to stop music immediately.
     */
    public final void stopMusic( )
    {
        //Stop music
        this.musicPlayer.stop( );
    }

    /**
     * Requests the view to completely reload all content.
     *
     */
    public final void reloadContent( )
    {
        //Set flag
        this.needsLoad = true;

        //Stop music on the fly
        this.musicPlayer.stop( );
    }
    
    /**
     * Returns the live list; renderers added here are uploaded whenever a new GL context is
     * created.
     */
    public final ArrayList getAllRenders( )
    {
        return allRenders;
    }

    /**
     * Tweens advance only while unpaused; pending tweens keep continuous rendering on.
     */
    public final TweenManager getAnimationManager( )
    {
        return animationManager;
    }

    /**
     * Obtains the background color.
     *
     * @return Integer representation of background color.
     */
    public final int getBackgroundColor( )
    {
        //Return the color
        return UiUtils.getThemeBackgroundColor( this.getContext( ) );
    }

    /**
     * Only stored here; callers set and read it, and this view binds nothing itself.
     */
    public final int getCurrentFrameBuffer( )
    {
        return currentFrameBuffer;
    }

    /**
     * Gets current delta time.
     *
     * @return The delta time.
     */
    public final float getDeltaTime( )
    {
        // Averaged over frames and forced to 0 on every paused frame, so time-based motion freezes
        // while paused.
        return this.deltaTime;
    }

    /**
     * Gets current delta time ratio.
     *
     * @return The delta time ratio.
     */
    public float getDeltaTimeRatio( )
    {
        // Not final, unlike the other getters, so subclasses may override it; updateDeltaTime
        // reads the field directly.
        return deltaTimeRatio;
    }

    /**
     * Live array; edits by callers change the shared state.
     */
    public final float[] getEyePosition( )
    {
        // Handing out the array itself means callers share the view's storage.
        return eyePosition;
    }

    public final float[] getProjectionMatrix( )
    {
        // Callers get the live matrix and may fill it in place.
        return projectionMatrix;
    }

    public final float[] getRatio( )
    {
        // Index 0 is the x extent and 1 the y extent of UI space; both are at most 1.
        return ratio;
    }

    /**
     * Gets resume delay.
     *
     * @return The resume delay in ms.
     */
    public long getResumeDelay( )
    {
        //Get the delay
        return this.resumeDelay;
    }

    /**
     * Last size passed to setScreenSize; 0 before the first surface.
     */
    public final int getScreenHeight( )
    {
        // Divisor of the vertical touch mapping.
        return screenHeight;
    }

    public final int getScreenWidth( )
    {
        // Divisor of the horizontal touch mapping.
        return screenWidth;
    }

    /**
     * Obtains the color for the text.
     *
     * @return Integer representation of text color.
     */
    public final int getTextColor( )
    {
        //The value obtainer
        TypedValue value = new TypedValue( );

        //Resolve
        getContext( ).getTheme( ).resolveAttribute( android.R.attr.textColor, value, true );

        //Return
        return value.data;
    }

    /**
     * Obtains the size for the text.
     *
     * @return Raw data of the text size attribute.
     */
    public final int getTextSize( )
    {
        //The value obtainer
        TypedValue value = new TypedValue( );

        //Resolve
        getContext( ).getTheme( ).resolveAttribute( android.R.attr.textSize, value, true );

        //Return
        return value.data;
    }

    /**
     * Obtains the style for the text.
     *
     * @return Raw data of the text style attribute.
     */
    public final int getTextStyle( )
    {
        //The value obtainer
        TypedValue value = new TypedValue( );

        //Resolve
        getContext( ).getTheme( ).resolveAttribute( android.R.attr.textStyle, value, true );

        //Return
        return value.data;
    }

    /**
     * Gets current UI view matrix.
     *
     * @return View transformation matrix.
     */
    public final float[] getUiViewMatrix( )
    {
        // Shared live array, also attached to every renderable each frame.
        return uiViewMatrix;
    }

    /**
     * Gets current view matrix.
     *
     * @return View transformation matrix.
     */
    public final float[] getViewMatrix( )
    {
        // Set by the constructor to look from z=1 toward the origin.
        return viewMatrix;
    }

    /**
     * Resumes rendering and resets timing.
     *
     */
    @Override
    protected final void onAttachedToWindow( )
    {
        //Call base first
        super.onAttachedToWindow( );

        //Resume
        onResume( );
    }

    /**
     * Pauses rendering thread and logic.
     *
     */
    @Override
    protected final void onDetachedFromWindow( )
    {
        //Call base first
        super.onDetachedFromWindow( );

        //Unbind from the render threads, which end with the detach
        synchronized( viewsByThread )
        {
            viewsByThread.values( ).removeAll( Collections.singleton( this ) );
        }

        //Pause
        onPause( );
    }

    /**
     * Per-frame processing method.
     *
     * @param gl
     */
    @Override
    public void onDrawFrame( GL10 gl )
    {
        //First frame rendered?
        if( !this.firstFrameRendered )
        {
            //Not required?
            if( !this.firstFrameRequested )
            {
                //Rendered
                this.firstFrameRendered = true;

                //Run listeners if any
                if( this.firstFrameListener != null )
                {
                    //Run
                    this.firstFrameListener.run( );
                }
            }

            //Set as not requested
            this.firstFrameRequested = false;
        }

        //If not paused...
        if( !this.paused )
        {
            //Update frame timer
            this.frameTimer.update( );

            //Get the seconds
            final float seconds = this.frameTimer.getElapsedSeconds( );

            //Update running animations
            animationManager.update( seconds );

            //Update delta time
            updateDeltaTime( );
        }
        else
        {
            //Get current frame time
            this.lastFrameTime = this.frameTimer.getElapsedSeconds( );

            //Reset delta
            this.deltaTime = 0;

            //Is resume pending?
            if( this.resumePending )
            {
                //Has delay been exceeded?
                if( System.currentTimeMillis( ) - this.resumeTime >= this.resumeDelay )
                {
                    //Reset flags
                    this.resumePending = false;

                    //Renderer is now resumed
                    this.paused = false;
                }
            }
        }

        //Whether viewport changed?
        if( this.viewportChanged )
        {
            //Clear flag
            this.viewportChanged = false;

            //Notify viewport is changed
            onViewportChanged( );
        }

        //Is this first context creation? (View was just shown/resumed?)
        if( this.contextCreated )
        {
            //Clear flag
            this.contextCreated = false;

            //Initialize VBOs and other assets
            initRenderers( );
        }

        //Content needs loading?
        if( this.needsLoad )
        {
            //Clear flag
            this.needsLoad = false;

            //Rebind to current thread
            bindToThread( );

            //Stop all updatables
            for( Timer item : this.updatables )
            {
                //Stop
                item.stop( );
            }

            //Load content
            onLoadContent( );

            //Sound enabled?
            if( this.soundEnabled )
            {
                //Start the music
                this.musicPlayer.skip( );
            }
        }

        //Run pending events
        runPendingEvents( );

        //Get current time
        final float time = getFrameTime( );

        //Loop updatables
        for( Timer item : this.updatables )
        {
            //Update the object
            item.update( time );
        }

        //If neither it gets or wants updating...
        if( !isBusy( ) && !animationManager.hasTweens( ) )
        {
            //Set render mode to non-continious since view now only wants to be redrawn when manually
            setRenderMode( RENDERMODE_WHEN_DIRTY );
        }

        //Loop renderables
        for( UiElement renderable : this.renderables )
        {
            //Bind matrixes to prepare for rendering on UI
            renderable.attachMatrices( uiProjectionMatrix, uiViewMatrix );
        }
    }

    /**
     * Pauses view, stops music.
     *
     */
    @Override
    public final void onPause( )
    {
        //Call base
        super.onPause( );

        //Focused?
        if( focusedElement != null )
        {
            //Unfocus element via event since we're about to lose onTouch targetting
            queueEvent( new UnfocusTask( this ) );
        }

        //Pause timers
        this.paused = true;
        // Clearing this ensures a pending resume cannot unpause during a later pause.
        this.resumePending = false;
        // Frame time stops here, so updatables and tweens don't jump forward after resume.
        this.frameTimer.pause( );

        //Pause music too
        this.musicPlayer.pause( );

        //Pause touch hover
        onTouch( 0f, 0f, TouchEvent.UnFocus );

        //Loop and pause
        for( SensorRegistrar listener : this.lifecycleListeners )
        {
            //Unregister
            listener.unregister( );
        }
    }

    /**
     * Resumes view sounds and timers.
     *
     */
    @Override
    public final void onResume( )
    {
        //Call base
        super.onResume( );

        //Is view visible?
        if( getVisibility( ) == VISIBLE )
        {
            //Enabled?
            if( this.soundEnabled )
            {
                //Now, continue playing from music player
                this.musicPlayer.play( );
            }

            //Loop and resume
            for( SensorRegistrar listener : this.lifecycleListeners )
            {
                //Register
                listener.register( );
            }

            //Set resumed flag
            this.resumePending = true;

            //Was force rendered?
            this.firstFrameRequested = true;

            //Reset flag
            this.firstFrameRendered = false;

            //Save time of resume
            this.resumeTime = System.currentTimeMillis( );
        }
    }

    /**
     * Adjusts viewport if size has adjusted.
     *
     * @param gl
     * @param width
     * @param height
     */
    @Override
    public void onSurfaceChanged( GL10 gl, int width, int height )
    {
        //Size is changed?
        if( width != this.screenWidth || height != this.screenHeight )
        {
            //Set screen size
            setScreenSize( width, height );

            //Set flag
            this.viewportChanged = true;
        }
    }

    /**
     * Dummy implementation.
     *
     * @param gl
     * @param config
     */
    @Override
    public void onSurfaceCreated( GL10 gl, EGLConfig config )
    {}

    /**
     * Sends the touch event to tracked UI elements and self.
     *
     * @param event Touch event.
     * @return True if event processed, false otherwise.
     */
    @Override
    public final boolean onTouchEvent( MotionEvent event )
    {
        //Is this for sure?
        if( event.getPointerCount( ) == 1 && event.getActionMasked( ) == MotionEvent.ACTION_DOWN )
        {
            //Save id of first pointer
            this.activePointerId = event.getPointerId( 0 );
        }

        //No valid pointer cached?
        if( this.activePointerId == -1 )
        {
            //Ignore
            return true;
        }

        //The pointer to use
        final int pointer = event.findPointerIndex( this.activePointerId );

        //Not suitable?
        if( pointer == -1 || event.getActionIndex( ) != pointer )
        {
            //Ignore
            return true;
        }

        //The event type
        final TouchEvent touchEvent;

        //Get the flag
        switch( event.getActionMasked( ) )
        {
            // The primary down also sets activePointerId earlier, so it always passes the pointer
            // check.
            case MotionEvent.ACTION_DOWN:
            // A secondary down is forwarded only if its action index matches the tracked pointer.
            case MotionEvent.ACTION_POINTER_DOWN:

                //Down!
                touchEvent = TouchEvent.Down;

                // End of Down case.
                break;

            // Move actions report index 0, so moves pass only while the tracked pointer sits at
            // index 0.
            case MotionEvent.ACTION_MOVE:

                //Move
                touchEvent = TouchEvent.Move;

                // End of Move case.
                break;

            // Primary up is forwarded but keeps activePointerId; the next single down replaces it.
            case MotionEvent.ACTION_UP:
            // A pointer-up of the tracked pointer is forwarded and then clears the id.
            case MotionEvent.ACTION_POINTER_UP:

                //Up
                touchEvent = TouchEvent.Up;

                //Erase active pointer data when a secondary pointer goes up
                if( event.getActionMasked( ) == MotionEvent.ACTION_POINTER_UP )
                {
                    // Further events are dropped until a new single-finger down.
                    this.activePointerId = -1;
                }

                // End of Up case.
                break;

            // Cancel and other actions still get queued, as Undefined.
            default:

                //Undefined
                touchEvent = TouchEvent.Undefined;

                // End of default case.
                break;
        }

        //Coordinates on view
        final int[] mapPoint = { 0, 0 };

        //Get map
        getLocationOnScreen( mapPoint );

        //Correct
        final float touchX = ( event.getX( pointer ) - mapPoint[ 0 ] ) / getScreenWidth( ) * this.ratio[ 0 ];
        // Y is flipped so it grows upward like the UI projection; e.g. a touch at the bottom edge
        // gives 0, the top gives ratio[1].
        final float touchY = this.ratio[ 1 ] * ( 1f - ( event.getY( pointer ) - mapPoint[ 1 ] ) / getScreenHeight( ) );

        //Queue touch task
        queueEvent( new TouchTask( this, touchX, touchY, touchEvent ) );

        //Return
        return true;
    }

    /**
     * Safely queues an event for execution.
     *
     * @param runnable Event to execute
     */
    @Override
    public final void queueEvent( Runnable runnable )
    {
        //Not paused?
        if( !this.paused )
        {
            //Just synchronize
            synchronized( this.queueLock )
            {
                //Queue the action
                this.pendingEvents.add( runnable );

                //Set render mode to continuous to open rendering loop for the event we just posted
                setRenderMode( RENDERMODE_CONTINUOUSLY );
            }
        }
    }

    /**
     * Sets current frame buffer id.
     *
     * @param frameBuffer The frameBuffer to set.
     */
    public final void setCurrentFrameBuffer( int frameBuffer )
    {
        // Only stored; no GL binding happens here.
        currentFrameBuffer = frameBuffer;
    }

    /**
     * Sets current delta time ratio.
     *
     * @param ratio The ratio to set.
     */
    public final void setDeltaTimeRatio( float ratio )
    {
        // Affects only frames averaged after this call; e.g. 0.5 moves the average toward
        // half-speed time over about 16 frames.
        this.deltaTimeRatio = ratio;
    }

    /**
     * Sets listener for event of first frame render.
     *
     * @param listener
     */
    public final void setFirstFrameListener( Runnable listener )
    {
        // Runs on the render thread; null disables it.
        this.firstFrameListener = listener;
    }

    /**
     * Turning sound on does not restart music at once; it starts on the next resume or content
     * load.
     */
    public final void setIsSoundEnabled( boolean enabled )
    {
        // Set first so other threads see the new value before playback is stopped.
        this.soundEnabled = enabled;

        //Drop music if disabled
        if( !enabled )
        {
            // Music is stopped, not paused, so a later play starts from the player's stopped
            // state.
            this.musicPlayer.stop( );
            // Sound effects already playing are paused too.
            this.soundPlayer.pauseAll( );
        }
    }

    public final void setIsVibroEnabled( boolean enabled )
    {
        // Checked on each vibrate call; a vibration in progress keeps going.
        this.vibroEnabled = enabled;
    }

    /**
     * Sets resume delay.
     *
     * @param delay The delay to set in ms.
     */
    public final void setResumeDelay( long delay )
    {
        // 0 means time resumes on the first frame after onResume.
        this.resumeDelay = delay;
    }

    /**
     * Sets the view visibility state.
     *
     * @param visibility Visibility state.
     */
    @Override
    public final void setVisibility( int visibility )
    {
        //Call base
        super.setVisibility( visibility );

        //Act accordingly
        switch( visibility )
        {
            //Gone
            case GONE:
            {
                //Just call pause
                onPause( );

                //Break
                break;
            }

            // Any visibility other than GONE, including INVISIBLE, calls onResume, and onResume
            // does work only when the view is VISIBLE.
            default:
            {
                //Resume
                onResume( );

                //Break
                break;
            }
        }
    }

}
