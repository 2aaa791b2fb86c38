/*
 * Abstract base activity holding the lifecycle flags, the splash dialog, a lazily made ad manager,
 * and static helpers that flip ViewAnimator children with a random slide. onCreate is final: it
 * sets the window format, stamps startTime, then hands setup to the subclass's initGame before
 * marking the activity created. showSplash starts a SplashThread that fills splash and restamps
 * startTime, and hideSplash later waits out the rest of a 1500 ms minimum before dismissing.
 * showAd does nothing until loadAd has built the ad manager.
 */
package com.pelsanix.redim;

import android.app.Activity;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ViewAnimator;

import com.pelsanix.RESIZE.R;

import java.util.Random;

import lib.ads.AdManager;
import lib.analytics.AnalyticsApplication;
import lib.common.UiUtils;
import lib.gl.GlLimits;

@SuppressWarnings("deprecation")
abstract class BaseActivity extends Activity {
  static final Interpolator interpolator = new EaseInterpolator();

  private static final Random random = new Random();

  static void switchChild(ViewAnimator flipper, int to) {
    // Requests made while a flip is still running are dropped, not queued.
    if (isAnimationIdle(flipper)) switchChildAnimated(flipper, to, true);
  }

  static void switchChildAnimated(ViewAnimator flipper, int to, boolean enableAnimation) {
    if (enableAnimation) {
      final float w = (float) flipper.getWidth();
      final float h = (float) flipper.getHeight();
      TranslateAnimation out, in;
      // One of four directions is picked at random. The outgoing child slides a full width or
      // height away while the incoming one enters from the opposite side; for example, case 0
      // moves out from 0 to w and in from -w to 0.
      switch (random.nextInt(4)) {
        default:
        case 0:
          out = new TranslateAnimation(0, w, 0, 0);
          in = new TranslateAnimation(-w, 0, 0, 0);
          break;
        case 1:
          out = new TranslateAnimation(0, -w, 0, 0);
          in = new TranslateAnimation(w, 0, 0, 0);
          break;
        case 2:
          out = new TranslateAnimation(0, 0, 0, h);
          in = new TranslateAnimation(0, 0, -h, 0);
          break;
        case 3:
          out = new TranslateAnimation(0, 0, 0, -h);
          in = new TranslateAnimation(0, 0, h, 0);
          break;
      }
      in.setDuration(400);
      out.setDuration(400);
      in.setInterpolator(interpolator);
      out.setInterpolator(interpolator);
      in.setStartOffset(0);
      out.setStartOffset(0);

      flipper.setInAnimation(in);
      flipper.setOutAnimation(out);
    } else {
      // Clearing both animations makes setDisplayedChild switch at once.
      flipper.setInAnimation(null);
      flipper.setOutAnimation(null);
    }
    flipper.setDisplayedChild(to);
  }

  static boolean isAnimationIdle(ViewAnimator flipper) {
    boolean idle = true;
    Animation anim = flipper.getInAnimation();
    // The flipper counts as busy if either animation has started and not ended; a null animation
    // or one not yet started counts as idle.
    if (anim != null && anim.hasStarted() && !anim.hasEnded()) idle = false;
    else {
      anim = flipper.getOutAnimation();
      if (anim != null && anim.hasStarted() && !anim.hasEnded()) idle = false;
    }
    return idle;
  }

  protected abstract void initGame();

  final void runDelayed(Runnable action) {
    UiUtils.runOnUiThreadDelayed(this, action, 1000);
  }

  private boolean paused = false;

  final boolean isPaused() {
    return paused;
  }

  private boolean created = false;

  final boolean isCreated() {
    return created;
  }

  final void showAd() {
    if (adView != null) {
      adView.show();
      AnalyticsApplication.trackEvent(this, "ADS", "Display");
    }
  }

  long startTime = 0;
  SplashDialog splash = null;

  final void showSplash() {
    new SplashThread(this).start();
  }

  final void hideSplash() {
    if (splash != null && splash.isShowing()) {
      // Keeps the splash up at least 1500 ms from startTime. A hide 600 ms in sleeps 900 ms; one
      // after 2000 ms sleeps max(0, -500) = 0.
      UiUtils.sleep(Math.max(0, 1500 - (System.currentTimeMillis() - startTime)));
      splash.dismiss();
    }
    splash = null;
  }

  private AdManager adView = null;

  final void loadAd() {
    // Built once; later calls keep the same manager.
    if (adView == null) adView = new AdManager(this, R.string.ad_id);
  }

  @Override
  protected final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.getWindow().setFormat(GlLimits.getLimit());

    startTime = System.currentTimeMillis();

    initGame();

    created = true;
    
    AnalyticsApplication.trackScreenView(this);
  }

  

  @Override
  protected void onPause() {
    super.onPause();
    paused = true;
  }

  @Override
  protected void onResume() {
    super.onResume();
    paused = false;
  }
  
}
