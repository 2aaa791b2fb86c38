/*
 * Plays a scripted session without assertions. It opens the app, goes through help and the
 * first-start rules, slides for five seconds, pauses with back and resumes, then keeps sliding
 * until the game view hides at game over, and finally exits to the shop. Each step prints a status
 * line, and shot renders a window into a PNG under target/shots. The fixed qualifier gives every
 * run the same 360 by 640 dp screen, and native graphics mode makes drawing produce real pixels.
 */
package com.pelsanix.redim;

import com.pelsanix.RESIZE.R;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * The start: plays the game the way a player does, printing what the activity shows at each step
 * and writing a picture of each menu page under target/shots. Run with `mvn -q test -Dtest=Play`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class Play {
    /**
     * The activity field is set by play before step or shot first reads it.
     */
    private final Host host = new Host();
    private MainActivity activity;

    @Test
    public void play() throws IOException {
        activity = host.open();
        step("opened the app");
        shot("start", activity.getWindow().getDecorView());

        Host.tap(host.button("Help"));
        // The help dialog is taken as the latest dialog shown after the tap.
        Dialog help = ShadowDialog.getLatestDialog();
        step("help shown: " + help.isShowing());
        shot("help", help.getWindow().getDecorView());
        Host.tap(help.findViewById(R.id.help_button_back));
        step("help closed: " + !help.isShowing());

        Host.tap(host.button("Start"));
        step("rules message: " + ShadowAlertDialog.getLatestAlertDialog().isShowing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        Host.idle(0);
        // Read again because the latest dialog is now the one opened from the rules dialog's
        // neutral button.
        help = ShadowDialog.getLatestDialog();
        step("help before the first game: " + help.isShowing());
        Host.tap(help.findViewById(R.id.help_button_back));
        host.frames(60);
        step("new game");

        // Each pass slides for 60 frames, which the printed label counts as one second, so the
        // labels run from 1 s to 5 s.
        for (int second = 0; second < 5; ++second) {
            host.slide(60);
            step("played " + (second + 1) + " s");
        }

        activity.onBackPressed();
        Host.idle(500);
        step("back: paused");
        shot("pause", activity.getWindow().getDecorView());
        Host.tap(activity.findViewById(R.id.resume_button));
        host.frames(60);
        step("resumed");

        // Keeps sliding until the game view leaves VISIBLE; the next steps treat that state as
        // game over.
        while (activity.gameView.getVisibility() == View.VISIBLE) {
            host.slide(60);
        }
        Host.idle(500);
        step("game over");
        shot("game_over", activity.getWindow().getDecorView());

        Host.tap(host.button("Exit"));
        Host.idle(500);
        step("exit to the start page");
        Host.tap(host.button("Shop"));
        Host.idle(500);
        step("shop");
        shot("shop", activity.getWindow().getDecorView());
    }

    /**
     * Level and health are read by reflection. The line also shows the top flipper's page index,
     * whether the game view is visible, and the activity's best score and start level.
     */
    private void step(String what) {
        GameView game = activity.gameView;
        System.out.println("[play] " + what + " | page " + activity.topFlipper.getDisplayedChild()
                + (game.getVisibility() == View.VISIBLE ? " (game view shown)" : "")
                + " | score " + game.getScore() + ", level " + ReflectionHelpers.getField(game, "level") + ", health " + ReflectionHelpers.getField(game, "health")
                + " | best " + activity.bestScore + ", start level " + activity.startLevel);
    }

    /**
     * Draws the view at its current laid-out size into an ARGB_8888 bitmap and saves it as
     * name.png. A view with zero width or height makes createBitmap throw.
     */
    private static void shot(String name, View view) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File dir = new File("target/shots");
        // mkdirs returns false when the directory already exists, which is fine here; if the
        // directory could not be made, opening the stream fails instead.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
