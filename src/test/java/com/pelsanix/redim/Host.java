package com.pelsanix.redim;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.RuntimeEnvironment;

import com.android.vending.billing.StoreBillingService;

import java.time.Duration;

import lib.common.ui.AutoSizedTextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Does the host's part, as a device would: media players that know the raw sounds, the store's
 * billing service installed, GL frames driven the way GLSurfaceView's thread drives them, and
 * touches sent to the game view.
 */
final class Host {
    static final int WIDTH = 720;
    static final int HEIGHT = 1280;

    final StoreBillingService store = new StoreBillingService();
    ActivityController<MainActivity> controller;
    MainActivity activity;

    Host() {
        System.setProperty("javax.xml.parsers.SAXParserFactory", NamespaceAwareSaxParserFactory.class.getName());
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        Application app = RuntimeEnvironment.getApplication();
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        ComponentName name = new ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService");
        ResolveInfo info = new ResolveInfo();
        info.serviceInfo = new ServiceInfo();
        info.serviceInfo.packageName = name.getPackageName();
        info.serviceInfo.name = name.getClassName();
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(bind, info);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, name, store);
    }

    /** Opens the app: creates, starts and resumes MainActivity and lets the splash pass. */
    MainActivity open() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle(0);
        surface();
        return activity;
    }

    /** The GL surface of the game view comes up. */
    void surface() {
        activity.gameView.onSurfaceCreated(null, null);
        activity.gameView.onSurfaceChanged(null, WIDTH, HEIGHT);
    }

    /** Runs the main looper's work due within the given milliseconds. */
    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Draws frames at 60 Hz, the main looper idled between them; the game reads the real clock. */
    void frames(int count) {
        for (int i = 0; i < count; ++i) {
            activity.gameView.onDrawFrame(null);
            waitReal(16);
        }
    }

    /** Waits for work that the app's own threads post after a real delay. */
    static void waitReal(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        idle(0);
    }

    /** Sends a touch of the given action at a point of the game view, in pixels. */
    void touch(int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        activity.gameView.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Slides a finger left and right over the game view while the given frames are drawn. */
    void slide(int frames) {
        touch(MotionEvent.ACTION_DOWN, WIDTH / 2f, HEIGHT / 2f);
        for (int i = 0; i < frames; ++i) {
            touch(MotionEvent.ACTION_MOVE, WIDTH / 2f + (float) Math.sin(i * 0.1) * WIDTH / 3f, HEIGHT / 2f);
            frames(1);
        }
        touch(MotionEvent.ACTION_UP, WIDTH / 2f, HEIGHT / 2f);
    }

    /** The button of the shown page that carries the given label. */
    View button(String label) {
        View found = find(activity.getWindow().getDecorView(), label);
        if (found == null) {
            throw new AssertionError("no button " + label);
        }
        return (View) found.getParent();
    }

    private static View find(View view, String label) {
        if (view instanceof AutoSizedTextView && label.contentEquals(((AutoSizedTextView) view).getText()) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); ++i) {
                View found = find(((ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks a view the way a finger does: down, then up inside it. */
    static void tap(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        idle(0);
    }
}
