package com.pelsanix.redim;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.RuntimeEnvironment;

import com.android.vending.billing.StoreBillingService;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.Signature;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.pelsanix.RESIZE.R;

import lib.billing.Billing;
import lib.billing.Purchase;

import lib.common.ui.AutoSizedTextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

/**
 * Does the host's part, as a device would: media players that know the raw sounds, the store's
 * billing service installed, GL frames driven the way GLSurfaceView's thread drives them, and
 * touches sent to the game view.
 */
@SuppressWarnings("unchecked")
final class Host {
    /**
     * Surface size in pixels given to onSurfaceChanged. Touches and slides are placed inside it,
     * e.g. the centre is 360, 640.
     */
    static final int WIDTH = 720;
    static final int HEIGHT = 1280;

    /**
     * Bound to the billing intent in the constructor, so the activity's billing connects to this
     * object. own() adds purchases to it.
     */
    final StoreBillingService store = new StoreBillingService();
    ActivityController<MainActivity> controller;
    MainActivity activity;

    Host() {
        // Cleared before anything opens, so static state left by an earlier test in the same JVM
        // is not read.
        forgetProcessState();
        // A system property, so SAXParserFactory.newInstance() returns the namespace-aware
        // factory. It must be set before the app parses any SVG.
        System.setProperty("javax.xml.parsers.SAXParserFactory", NamespaceAwareSaxParserFactory.class.getName());
        // Every media source reports a 60000 ms length and a 0 ms preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        Application app = RuntimeEnvironment.getApplication();
        // The same intent is used to resolve the billing service and to bind it to store.
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        ComponentName name = new ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService");
        ResolveInfo info = new ResolveInfo();
        info.serviceInfo = new ServiceInfo();
        info.serviceInfo.packageName = name.getPackageName();
        info.serviceInfo.name = name.getClassName();
        // Lets the package manager resolve the billing intent to the store's component.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(bind, info);
        // An accelerometer must exist so that getDefaultSensor in tilt() returns one.
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, name, store);
    }

    /** Opens the app: creates, starts and resumes MainActivity and lets the splash pass. */
    MainActivity open() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // idle(0) runs only work already due. Nothing posted with a delay is advanced.
        idle(0);
        // Robolectric runs no GL thread, so the surface is brought up by hand before any frame is
        // drawn.
        surface();
        return activity;
    }

    /** The GL surface of the game view comes up. */
    void surface() {
        // The GL10 and EGLConfig arguments are null here, so the game view must not use them.
        activity.gameView.onSurfaceCreated(null, null);
        activity.gameView.onSurfaceChanged(null, WIDTH, HEIGHT);
    }

    /**
     * A new test is a new process: the stand-ins' memory and the app's static purchase list
     * start empty, as they would after a restart of the device's services and the app.
     */
    private static void forgetProcessState() {
        ((java.util.Map<?, ?>) ReflectionHelpers.getField(Games.a_20, "committed")).clear();
        ((java.util.Map<?, ?>) ReflectionHelpers.getField(Games.a_11, "bestScores")).clear();
        ((java.util.Set<?>) ReflectionHelpers.getField(Games.a_8, "unlocked")).clear();
        // Clearing the tracker's list keeps one test's analytics hits out of another's assertions.
        hits().clear();
        ((java.util.List<?>) ReflectionHelpers.getStaticField(Billing.class, "purchases")).clear();
        // The purchases array is static and its flags outlive a test, so each one is reset to not
        // purchased.
        for (Purchase purchase : (Purchase[]) ReflectionHelpers.getStaticField(MainActivity.class, "PURCHASES")) {
            ReflectionHelpers.setField(purchase, "mIsPurchased", false);
        }
    }

    /** The hits the app's analytics tracker has sent. */
    static List<Map<String, String>> hits() {
        Application app = RuntimeEnvironment.getApplication();
        return GoogleAnalytics.a(app).a(R.xml.app_tracker).hits;
    }

    /** Stores a saved game in the cloud, as another device would have. */
    static void cloud(long bestScore, int startLevel, float longestTime) throws IOException {
        // The field order and types must match how a saved game is read back. SavedProgressTest
        // checks the first three values.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeLong(bestScore);
            out.writeInt(startLevel);
            out.writeFloat(longestTime);
            out.writeBoolean(true);
            out.writeBoolean(true);
        }
        // Committed where the next open() can load it. forgetProcessState empties it again before
        // the next test.
        Games.a_20.a(null, new Snapshot("Snapshot-0", bytes.toByteArray(), 1), SnapshotMetadataChange.a);
    }

    /** Taps Start, answers the rules message if it shows, closes the help and waits until time runs. */
    void startGame() {
        tap(button("Start"));
        // The message is answered only when it is showing, so this works whether or not it
        // appears.
        android.app.AlertDialog rules = ShadowAlertDialog.getLatestAlertDialog();
        if (rules != null && rules.isShowing()) {
            rules.getButton(android.content.DialogInterface.BUTTON_NEUTRAL).performClick();
            // Idling lets the help dialog that the answer opens appear before it is looked up.
            idle(0);
        }
        android.app.Dialog help = ShadowDialog.getLatestDialog();
        // The latest dialog may be an earlier one that is already closed, hence the type and
        // isShowing checks.
        if (help instanceof HelpDialog && help.isShowing()) {
            tap(help.findViewById(R.id.help_button_back));
        }
        // The game view waits its resume delay before time runs.
        do {
            // Each pass sleeps 16 ms of real time, so the resume delay passes on the real clock.
            frames(1);
        } while (ReflectionHelpers.<Boolean>getField(activity.gameView, "paused"));
    }

    /** Drops enemies of the given types right onto the player's ring and draws a frame. */
    void drop(Enemy.Type... types) {
        GameView game = activity.gameView;
        float[] ring = ReflectionHelpers.getField(game, "pointerPosition");
        // After calm(), random enemies that spawned since are removed, so only the dropped ones
        // reach the ring.
        if (calm) {
            ((List<Enemy>) ReflectionHelpers.getField(game, "enemies")).clear();
        }
        for (Enemy.Type type : types) {
            Enemy enemy = new Enemy(type, 0.5f, 0);
            // Placed at the ring's x and y, so the next frame counts a hit.
            enemy.getPosition()[0] = ring[0];
            enemy.getPosition()[1] = ring[1];
            // Each enemy goes to the manager and to the front of the view's list, ahead of enemies
            // already there.
            game.enemyManager.addEnemy(enemy);
            ((List<Enemy>) ReflectionHelpers.getField(game, "enemies")).add(0, enemy);
        }
        // One frame is enough for the hit to count. Tests assert its effect right after drop().
        frames(1);
    }

    /** Ends the round: killers hit until health is gone, then the game-over page comes. */
    void gameOver() {
        // Three killers at once. The 60 frames give about one real second for health to drain and
        // the page to change.
        drop(Enemy.Type.BadKiller, Enemy.Type.BadKiller, Enemy.Type.BadKiller);
        frames(60);
    }

    private boolean calm;

    /**
     * Stops the random enemies, so that only the ones a test drops come. A power-up's end lets
     * them spawn again: each drop clears them away first.
     */
    void calm() {
        calm = true;
        // Setting maxEnemies to 0 stops spawning, and enemies already out are cleared as well.
        activity.gameView.maxEnemies = 0;
        ((List<Enemy>) ReflectionHelpers.getField(activity.gameView, "enemies")).clear();
    }

    /** A key pair of the test's own, standing for the store's billing key. */
    static final KeyPair KEYS = keys();

    /**
     * Made once when Host loads and shared by every test run in that class loader.
     */
    private static KeyPair keys() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            return generator.generateKeyPair();
        } catch (GeneralSecurityException e) {
            throw new AssertionError(e);
        }
    }

    static String sign(String data, PrivateKey key) {
        try {
            // The signature covers the bytes of data in the default charset. The purchase data
            // here is ASCII, so those bytes are the same under any common charset.
            Signature signer = Signature.getInstance("SHA1withRSA");
            signer.initSign(key);
            signer.update(data.getBytes());
            // NO_WRAP keeps the signature on one line, with no newlines.
            return Base64.encodeToString(signer.sign(), Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new AssertionError(e);
        }
    }

    static String publicKey() {
        // The X.509-encoded public key in Base64, the form in which Billing is given its key.
        return Base64.encodeToString(KEYS.getPublic().getEncoded(), Base64.NO_WRAP);
    }

    static String purchaseData(String sku) {
        // The token is derived from the sku, e.g. score_boost gives "token-score_boost".
        return "{\"productId\":\"" + sku + "\",\"purchaseState\":0,\"purchaseToken\":\"token-" + sku + "\"}";
    }

    /**
     * The store owns these purchases, signed with the test's key, and the activity's billing checks
     * them with that key (the shipped billing key is empty).
     */
    void own(String... skus) {
        for (String sku : skus) {
            // Signed over exactly the string that is stored, so the signature matches the data.
            store.addOwnedPurchase(purchaseData(sku), sign(purchaseData(sku), KEYS.getPrivate()));
        }
        // A new Billing replaces the activity's, so purchases are checked with the test key.
        activity.billing = new Billing(activity, publicKey(), new Purchase[0], 1005);
        // Connecting and then idling lets the bound store report the owned purchases before the
        // caller goes on.
        activity.billing.connect();
        idle(0);
    }

    static <T> T field(Object owner, String name) {
        return ReflectionHelpers.getField(owner, name);
    }

    /** Tilts the phone: the accelerometer reports these values. */
    void tilt(float... values) {
        SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, values).build());
    }

    /** Runs the main looper's work due within the given milliseconds. */
    static void idle(long millis) {
        // idleFor moves the looper clock on by millis and runs what falls due. idle() then runs
        // whatever that work posted without delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Lets frames pass at 60 Hz, the main looper idled between them; the game reads the real
     * clock. The GL thread draws only while the game view is shown, as GLSurfaceView's does.
     */
    void frames(int count) {
        for (int i = 0; i < count; ++i) {
            // Drawing is skipped while the view is hidden, but real time still passes, so the
            // game's clock moves on.
            if (activity.gameView.getVisibility() == View.VISIBLE) {
                activity.gameView.onDrawFrame(null);
            }
            // 16 ms is about one frame at 60 Hz, so 60 frames take roughly a second of real time.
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
            // x swings 240 px (WIDTH/3) either side of 360. sin(i*0.1) completes a cycle in about
            // 63 frames.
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
        // The label is a text view inside the button, so its parent is returned as the view to
        // click.
        return (View) found.getParent();
    }

    private static View find(View view, String label) {
        // Only shown views match, so a label on a hidden page is not found. The first match in
        // depth-first order wins.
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
        // Point (1,1) lies inside any view bigger than one pixel, so the up completes a click.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        // 500 ms of looper time lets delayed work after the click run.
        idle(500);
    }
}
