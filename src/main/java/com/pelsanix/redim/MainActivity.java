/*
 * Hosts the game and its menus. initGame inflates the layout, connects billing and the saved-games
 * helper, places a GameView beneath the menu flipper and starts a background ticker. Best score,
 * start level, longest play time and the sound and vibration flags are serialized with object
 * streams into a byte buffer for the saved-games helper. onLoaded merges the local and cloud
 * copies by taking maxima. Button handlers switch among the game view, the pause/game-over panel,
 * a confirmation page and the shop. Restart and exit are held in pendingAction until the user
 * confirms them.
 */
package com.pelsanix.redim;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.pelsanix.RESIZE.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;

import lib.billing.Billing;
import lib.billing.Purchase;
import lib.common.PausableWorker;
import lib.common.UiUtils;
import lib.common.ui.AutoSizedTextView;
import lib.savedgames.PlayGamesHelper;
import lib.savedgames.SaveLoadListener;
import lib.svg.ui.SvgButton;
import lib.svg.ui.ToggleButton;

public final class MainActivity extends BaseActivity implements SaveLoadListener {
    /**
     * Each SKU here also needs an entry in PURCHASE_ICONS, because populatePurchases unboxes that
     * lookup directly.
     */
    private static final Purchase[] PURCHASES = {new Purchase("ads", false, null),
            new Purchase("score_boost", false, null),
            new Purchase("power_up_duration", false, null),
            new Purchase("power_down_duration", false, null)};
    private static final Map<String, Integer> PURCHASE_ICONS = new HashMap<>(4);
    /**
     * Replaced by startTicker, woken by updateScores and terminated in onDestroy.
     */
    private PausableWorker gameTicker = null;
    /**
     * Set by confirmExit and onRestartClicked, then run and cleared by runPendingAction once the
     * user accepts.
     */
    private Runnable pendingAction = null;
    boolean gameStarted;
    /**
     * Set at the end of initGame, after every view field is looked up. loadState, updateScores and
     * updateStartLevel check it before touching those views.
     */
    private boolean initialized;
    Billing billing;
    HelpDialog helpDialog;
    long bestScore;
    int startLevel = 1;
    ViewAnimator topFlipper;
    volatile boolean isRunning;
    float largestSpentTime;
    GameView gameView;
    private boolean rulesShown;
    private AutoSizedTextView startLevelText;
    private View leaderboardButton;
    private ViewAnimator pauseContainer;
    private AutoSizedTextView bestScoreText;
    private AutoSizedTextView bestScoreStartText;
    private View resumeButton;
    private AutoSizedTextView curScoreText;
    private ToggleButton vibroToggle;
    private AutoSizedTextView largestSpentTimeText;
    private AutoSizedTextView spentTimeStartText;
    private View gameOverView;
    private AutoSizedTextView spentTimeText;
    private ToggleButton soundToggle;
    PlayGamesHelper gameHelper;
    ValueAnimator slideAnimator;

    static {
        PURCHASE_ICONS.put("ads", R.raw.svg_ad_free);
        PURCHASE_ICONS.put("score_boost", R.raw.svg_score_earning);
        PURCHASE_ICONS.put("power_up_duration", R.raw.svg_powerup_duration);
        PURCHASE_ICONS.put("power_down_duration", R.raw.svg_powerdown_duration);
    }

    /**
     * Reads fields in the exact order saveState writes them. Progress values are merged by
     * maximum, so loading never lowers them: a current best of 120 and a stored 90 keeps 120.
     */
    private void loadState(InputStream in) {
        if (in != null) {
            try {
                ObjectInput input = new ObjectInputStream(in);
                try {
                    long bestScore = input.readLong();
                    int startLevel = input.readInt();
                    float largestSpentTime = input.readFloat();
                    this.bestScore = Math.max(this.bestScore, bestScore);
                    this.startLevel = Math.max(this.startLevel, startLevel);
                    this.largestSpentTime = Math.max(this.largestSpentTime, largestSpentTime);
                    // Before initialization the two flags are left unread, because the toggles do
                    // not exist yet.
                    if (this.initialized) {
                        boolean isSound = input.readBoolean();
                        boolean isVibro = input.readBoolean();
                        this.soundToggle.setState(isSound);
                        this.vibroToggle.setState(isVibro);
                        this.gameView.setIsSoundEnabled(isSound);
                        this.gameView.setIsVibroEnabled(isVibro);
                    }
                } finally {
                    input.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * With gameStarted set, an instant call cancels the fade and swaps views immediately, and a
     * non-instant call does nothing. Otherwise the game view is paused and the menu fades in over
     * 400 ms, and HideOnAnimationEnd is attached to handle the end of the fade.
     */
    private void hideGameView(boolean instant) {
        if (this.gameStarted) {
            if (instant) {
                this.slideAnimator.cancel();
                this.topFlipper.setVisibility(View.VISIBLE);
                this.gameView.setVisibility(View.GONE);
                return;
            }
            return;
        }
        this.gameView.onPause();
        this.topFlipper.setVisibility(View.VISIBLE);
        this.slideAnimator = ObjectAnimator.ofFloat(this.topFlipper, View.ALPHA, 0.0f, 1.0f);
        this.slideAnimator.setDuration(400L);
        this.slideAnimator.setInterpolator(interpolator);
        this.slideAnimator.addListener(new HideOnAnimationEnd(this));
        // Set before start(), so a repeated call during the fade takes the early-return branch.
        this.gameStarted = true;
        this.slideAnimator.start();
    }

    /**
     * Leaves the game for the menu by moving pauseContainer to child 0 and topFlipper to child 1.
     * A non-instant call switches only when topFlipper is not animating, while an instant call
     * forces the switch. Whenever the game view was visible, splash, scores and saved state are
     * refreshed even if the switch was skipped.
     */
    void updateScreen(boolean isGameOver, boolean instant, boolean cancelPause) {
        boolean isIdle = true;
        if (isCreated()) {
            if (this.gameView.getVisibility() == View.VISIBLE) {
                if (instant) {
                    switchChildAnimated(this.pauseContainer, 0, false);
                    switchChildAnimated(this.topFlipper, 1, cancelPause);
                } else {
                    isIdle = isAnimationIdle(this.topFlipper);
                    if (isIdle) {
                        switchChildAnimated(this.pauseContainer, 0, false);
                        switchChildAnimated(this.topFlipper, 1, false);
                    }
                }
                if (isIdle) {
                    hideGameView(instant);
                    // Game over shows the game-over panel and leaderboard button and hides Resume;
                    // a pause does the reverse.
                    int gameOverVisibility = isGameOver ? View.VISIBLE : View.GONE;
                    int resumeVisibility = isGameOver ? View.GONE : View.VISIBLE;
                    this.gameOverView.setVisibility(gameOverVisibility);
                    this.leaderboardButton.setVisibility(gameOverVisibility);
                    this.resumeButton.setVisibility(resumeVisibility);
                }
                hideSplash();
                updateScores();
                saveState();
            }
            // This check runs outside the visibility check, so any game-over call without the ads
            // purchase schedules an ad.
            if (isGameOver && !this.billing.isPurchased("ads")) {
                runDelayed(new ShowAdRunnable(this));
            }
        }
    }

    /**
     * Rebuilds the shop list from refreshed purchases and skips owned items. It returns false when
     * billing is not ready or nothing is left to buy, so onShopClicked stays on the current page.
     */
    private boolean populatePurchases() {
        if (!this.billing.isReady(false)) {
            return false;
        }
        LayoutInflater inflater = getLayoutInflater();
        ViewGroup container = (ViewGroup) findViewById(R.id.purchases_container);
        container.removeAllViews();
        for (Purchase purchase : this.billing.refreshPurchases()) {
            if (!purchase.isPurchased()) {
                View purchaseView = inflater.inflate(R.layout.purchase, container, false);
                SvgButton button = (SvgButton) purchaseView.findViewById(R.id.button);
                TextView title = (TextView) purchaseView.findViewById(R.id.title);
                TextView price = (TextView) purchaseView.findViewById(R.id.price);
                TextView description = (TextView) purchaseView.findViewById(R.id.description);
                // onPurchaseClicked reads the SKU back from the tag of the clicked view.
                purchaseView.setTag(purchase);
                String titleText = purchase.getTitle();
                // cut off the trailing "(...)" part of the title
                int index = titleText.lastIndexOf('(');
                if (index != -1) {
                    // index - 1 also drops the space before the parenthesis. For "Ad free (Game)",
                    // '(' is at 8 and substring(0, 7) gives "Ad free".
                    titleText = titleText.substring(0, index - 1);
                }
                button.setSvg(PURCHASE_ICONS.get(purchase.getSku()).intValue());
                title.setText(titleText);
                price.setText(purchase.getPrice());
                description.setText(purchase.getDescription());
                container.addView(purchaseView);
            }
        }
        if (container.getChildCount() == 0) {
            UiUtils.showMessageDialog(this, getString(R.string.no_purchases), null);
            return false;
        }
        return true;
    }

    /**
     * When Resume is visible (a paused game), the exit waits on pauseContainer's confirmation
     * page, where onAcceptClicked runs it and onDeclineClicked backs out. After game over, the
     * exit runs at once.
     */
    private void confirmExit() {
        this.pendingAction = new ExitAction(this);
        if (this.resumeButton.getVisibility() == View.VISIBLE) {
            switchChild(this.pauseContainer, 1);
        } else {
            runPendingAction();
        }
    }

    /**
     * Cleared after running, so a repeated Accept tap does nothing.
     */
    private void runPendingAction() {
        if (this.pendingAction != null) {
            this.pendingAction.run();
            this.pendingAction = null;
        }
    }

    /**
     * Only shows the game view while gameStarted is clear; otherwise the call has no effect.
     */
    final void resumeGame() {
        if (!this.gameStarted) {
            this.gameStarted = true;
            this.gameView.setVisibility(View.VISIBLE);
        }
    }

    private void setupGameView() {
        this.gameView.setFirstFrameListener(new FadeOutRunnable(this));
    }

    /**
     * Any earlier ticker is terminated first, so a repeated initGame leaves only one
     * AchievementUpdater running.
     */
    private void startTicker() {
        if (this.gameTicker != null) this.gameTicker.terminate();
        this.gameTicker = new AchievementUpdater(this);
        this.gameTicker.start();
    }

    /**
     * Raises the best score and longest time from the current game before formatting. The in-game
     * panel and the start screen therefore show the same best values. It then wakes the ticker.
     */
    private void updateScores() {
        if (this.initialized) {
            long curScore = this.gameView.getScore();
            float spentTime = this.gameView.getPlayTime();
            this.bestScore = Math.max(this.bestScore, curScore);
            this.largestSpentTime = Math.max(this.largestSpentTime, spentTime);
            String curScoreValue = getString(R.string.cur_score) + curScore;
            String bestScoreValue = getString(R.string.best_score) + this.bestScore;
            String spentTimeValue = getString(R.string.spent_time) + UiUtils.formatTime(spentTime);
            String largestSpentTimeValue = getString(R.string.largest_spent_time) + UiUtils.formatTime(this.largestSpentTime);
            this.bestScoreText.setText(bestScoreValue);
            this.curScoreText.setText(curScoreValue);
            this.bestScoreStartText.setText(bestScoreValue);
            this.spentTimeText.setText(spentTimeValue);
            this.largestSpentTimeText.setText(largestSpentTimeValue);
            this.spentTimeStartText.setText(largestSpentTimeValue);
            this.gameTicker.wake();
        }
    }

    final void updateStartLevel() {
        if (this.initialized) {
            this.startLevelText.setText(getString(R.string.start_level) + this.startLevel);
        }
    }

    /**
     * Field order (long, int, float, two booleans) must match loadState. flush() pushes the object
     * stream's buffered bytes into buffer before saveData receives it.
     */
    private void saveState() {
        try {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            ObjectOutput output = new ObjectOutputStream(buffer);
            try {
                output.writeLong(this.bestScore);
                output.writeInt(this.startLevel);
                output.writeFloat(this.largestSpentTime);
                output.writeBoolean(this.gameView.isSoundEnabled());
                output.writeBoolean(this.gameView.isVibroEnabled());
                output.flush();
                this.gameHelper.saveData(buffer);
            } finally {
                output.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Billing and the saved-games helper are created only on the first call and reconnected on
     * later ones. Views are found before startTicker and before initialized is set. loadData comes
     * last, so loaded flags can reach the toggles.
     */
    @Override // com.pelsanix.redim.BaseActivity
    protected void initGame() {
        showSplash();
        // The throwaway parent only supplies layout params for inflation; the view is not attached
        // to it.
        FrameLayout dummy = new FrameLayout(this);
        View rootView = getLayoutInflater().inflate(R.layout.main, dummy, false);
        setContentView(rootView);
        if (this.billing == null) {
            String key = getString(R.string.billing_key);
            this.billing = new Billing(this, key, PURCHASES, 1005);
            this.gameHelper = new PlayGamesHelper(this, this, 1006, 1007);
        }
        this.billing.connect();
        this.gameHelper.connect();
        this.helpDialog = new HelpDialog(this);
        this.helpDialog.setUpContent();
        this.gameView = new GameView(this);
        this.gameView.setResumeDelay(800L);
        if (this.billing.isPurchased("score_boost")) {
            this.gameView.applyScoreBoost();
        }
        if (this.billing.isPurchased("power_up_duration")) {
            this.gameView.applyPowerUp();
        }
        if (this.billing.isPurchased("power_down_duration")) {
            this.gameView.applyPowerDown();
        }
        this.topFlipper = (ViewAnimator) findViewById(R.id.top);
        ViewGroup root = (ViewGroup) findViewById(R.id.root);
        // Index 0 puts the game view beneath the menus inside root.
        root.addView(this.gameView, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // Stays hidden until resumeGame makes it visible.
        this.gameView.setVisibility(View.GONE);
        this.bestScoreStartText = (AutoSizedTextView) findViewById(R.id.best_score_start);
        this.spentTimeStartText = (AutoSizedTextView) findViewById(R.id.spent_time_start);
        this.startLevelText = (AutoSizedTextView) findViewById(R.id.start_level);
        this.pauseContainer = (ViewAnimator) findViewById(R.id.pause_container);
        this.soundToggle = (ToggleButton) findViewById(R.id.sound);
        this.vibroToggle = (ToggleButton) findViewById(R.id.vibrate);
        this.gameOverView = findViewById(R.id.game_over);
        this.resumeButton = findViewById(R.id.resume_button);
        this.leaderboardButton = findViewById(R.id.leaderboard_button);
        this.curScoreText = (AutoSizedTextView) findViewById(R.id.cur_score);
        this.bestScoreText = (AutoSizedTextView) findViewById(R.id.best_score);
        this.spentTimeText = (AutoSizedTextView) findViewById(R.id.spent_time);
        this.largestSpentTimeText = (AutoSizedTextView) findViewById(R.id.largest_spent_time);
        setupGameView();
        startTicker();
        this.initialized = true;
        // Called after initialized is set, so onLoaded's loadState also applies the sound and
        // vibration flags.
        this.gameHelper.loadData();
        hideSplash();
    }

    public void raiseStartLevel(int level) {
        // Handed to runOnUiThread, so this can be called from any thread.
        runOnUiThread(new RaiseLevelRunnable(this, level));
    }
    
    @Override // lib.savedgames.SaveLoadListener
    public void onLoaded(InputStream localStream, InputStream cloudStream) {
        loadState(localStream);
        loadState(cloudStream);
        updateScores();
        updateStartLevel();
    }

    public void showPause() {
        // Like showGameOver, this runs its action through runOnUiThread, so either can be called
        // from any thread.
        runOnUiThread(new PauseAction(this));
    }

    public void showGameOver() {
        runOnUiThread(new GameOverAction(this));
    }

    @Override // android.app.Activity
    public void finish() {
        super.finish();
        // Music is stopped after the activity is told to finish.
        this.gameView.stopMusic();
    }

    public void onAcceptClicked(View v) {
        runPendingAction();
    }

    public void onAchievementsClicked(View v) {
        // Ignored while gameView has a view animation set.
        if (this.gameView.getAnimation() == null) {
            this.gameHelper.showAchievements();
        }
    }

    @Override // android.app.Activity
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Both helpers receive every result; initGame gives each its own request codes (1005, and
        // 1006/1007).
        this.billing.handleActivityResult(requestCode, resultCode, intent);
        this.gameHelper.handleActivityResult(requestCode, resultCode);
    }

    public void onBackClicked(View v) {
        onBackPressed();
    }

    @Override // android.app.Activity
    public void onBackPressed() {
        if (isCreated()) {
            if (this.gameView.getVisibility() == View.VISIBLE) {
                updateScreen(false, false, true);
                return;
            }
            switch (this.topFlipper.getDisplayedChild()) {
                case 0:
                    finish();
                    return;
                case 1:
                    switch (this.pauseContainer.getDisplayedChild()) {
                        case 0:
                            if (this.resumeButton.getVisibility() == View.VISIBLE) {
                                resumeGame();
                                return;
                            } else {
                                confirmExit();
                                return;
                            }
                        default:
                            switchChild(this.pauseContainer, 0);
                            return;
                    }
                case 2:
                    switchChild(this.topFlipper, 0);
                    return;
                default:
                    updateScreen(false, false, true);
                    return;
            }
        }
    }

    public void onDeclineClicked(View v) {
        // Leaves pendingAction set; the next confirmExit or onRestartClicked overwrites it.
        switchChild(this.pauseContainer, 0);
    }

    @Override // android.app.Activity
    protected void onDestroy() {
        super.onDestroy();
        this.billing.dispose();
        this.gameTicker.terminate();
    }

    public void onExitClicked(View v) {
        confirmExit();
    }

    public void onHelpClicked(View v) {
        this.helpDialog.setOnDismissListener(null);
        this.helpDialog.show();
    }

    public void onLeaderboardClicked(View v) {
        if (this.gameView.getAnimation() == null) {
            this.gameHelper.showLeaderboards();
        }
    }

    @Override // android.app.Activity
    protected void onPause() {
        super.onPause();
        // An instant switch, so leaving the app pauses the game even mid-animation and saves state
        // through updateScreen.
        updateScreen(false, true, false);
    }

    public void onPurchaseClicked(View v) {
        this.billing.launchPurchaseFlow(((Purchase) v.getTag()).getSku());
    }

    public void onRestartClicked(View v) {
        // Uses the same confirmation flow as confirmExit: confirm when paused, run at once after
        // game over.
        this.pendingAction = new RestartAction(this);
        if (this.resumeButton.getVisibility() == View.VISIBLE) {
            switchChild(this.pauseContainer, 1);
        } else {
            runPendingAction();
        }
    }

    public void onResumeClicked(View v) {
        resumeGame();
    }

    public void onShopClicked(View v) {
        if (this.gameView.getAnimation() == null && populatePurchases()) {
            switchChild(this.topFlipper, 2);
        }
    }

    public void onSoundStateChanged(View v) {
        boolean isSound = ((ToggleButton) v).isOn();
        this.gameView.setIsSoundEnabled(isSound);
        // Every toggle change is persisted at once along with the current progress.
        saveState();
    }

    @Override // android.app.Activity
    protected void onStart() {
        super.onStart();
        // Paired with disconnect in onStop.
        this.gameHelper.ensureConnected();
    }

    /**
     * Ignored while the activity is paused. When no best score exists yet, the rules prompt is
     * shown once per activity instance, since rulesShown is not saved, and its click listener
     * starts the game. Otherwise the start listener is invoked directly with a null dialog.
     */
    public void onStartClicked(View v) {
        if (!isPaused()) {
            DialogInterface.OnDismissListener startListener = new DialogDismissListener(this);
            if (this.bestScore == 0 && !this.rulesShown) {
                this.rulesShown = true;
                UiUtils.showMessageDialog(this, getString(R.string.read_rules), new ShowDialogClickListener(this, startListener));
            } else {
                startListener.onDismiss(null);
            }
        }
    }

    @Override // android.app.Activity
    protected void onStop() {
        super.onStop();
        this.gameHelper.disconnect();
    }

    public void onVibroStateChanged(View v) {
        boolean isVibro = ((ToggleButton) v).isOn();
        this.gameView.setIsVibroEnabled(isVibro);
        saveState();
    }
}
