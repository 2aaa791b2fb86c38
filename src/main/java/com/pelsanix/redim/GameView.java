/*
 * Runs one round of a game on a GL surface. Enemies of random types spawn up to maxEnemies and
 * react to collision with a pointer whose radius the player changes by dragging sideways. Each
 * frame, isBusy calls updateGame, which spawns enemies, tests collisions, applies each type's
 * effect to score, health, level and the effect timers, and eases the shown score toward the real
 * one. onLoadContent builds the UI, timers and sensor listener once, and resets the round's state
 * on every call. onViewportChanged refits the projection, pointer size and HUD. Temporary effects
 * are undone by timer subclasses that write back to shared fields.
 */
package com.pelsanix.redim;

import android.content.Context;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.pelsanix.RESIZE.R;

import java.util.ArrayList;
import java.util.Random;

import lib.gl.GlView;
import lib.gl.GlView.TouchEvent;
import lib.gl.gl.Renderer.BlendingMode;
import lib.gl.gl.Texture2;
import lib.gl.glui.Alignment;
import lib.gl.glui.ButtonView;
import lib.gl.glui.TextElement;
import lib.gl.glui.TextureElement;
import lib.gl.motion.Kinematics;
import lib.gl.timer.Timer;

final class GameView extends GlView {

	/**
	 * This static array is mutable: damage() rewrites its second entry on every hit, so all calls
	 * share the one array.
	 */
	private static final long[] silentPattern = {0, 0};
	/**
	 * This pattern is used instead of silentPattern for the hit that brings health to zero.
	 */
	private static final long[] gameOverPattern = {0, 150, 50, 150, 50, 150, 50, 150};

	private static final Random random = new Random();

	/**
	 * Holds the live enemies. Every add or removal here is paired with an enemyManager call.
	 */
	private final ArrayList enemies = new ArrayList(30);
	private final float[] pointerPosition = {0, 0};
	private final float[] lastTouch = {0, 0};
	private final float[] clearColor = {0, 0, 0};

	/**
	 * These durations are added to getFrameTime() to get effect end times. applyPowerUp sets the
	 * first to 20 and applyPowerDown sets the second to 5.
	 */
	private float powerUpDuration = 10;
	private float powerDownDuration = 10;
	private float pointsPerCatch = 100;
	int maxEnemies = 10;

	private Kinematics pointer = null;
	private float pointerRadius = 0;
	private float maxPointerRadius = 1;
	private ButtonView pauseButton = null;
	private TextureElement coinIcon = null;
	EnemyManager enemyManager = null;

	private float startOffset = 0;
	private float deathTime = 0;
	float scoreMultiplier = 1;
	private long score = 0;
	/**
	 * shownScore is what scoreText displays and trails score. scoreRate is the catch-up speed and
	 * is 0 once shownScore has caught up.
	 */
	private long shownScore = 0;
	private float scoreRate = 0;
	private float health = 1;
	private boolean initialized = false;
	private TextElement scoreText = null;
	private int level = 1;
	private long catchCount = 0;
	/**
	 * At each level-up this grows by half, using an integer shift: 3, 4, 6, 9, 13.
	 */
	private long catchesPerLevel = 3;

	private Timer speedTimer = null;
	private Timer scoreMultiplierTimer = null;
	private Timer protectorTimer = null;
	private Timer madnessTimer = null;
	private Timer paralyzeTimer = null;
	private Timer shakeTimer = null;
	private Timer gameOverTimer = null;

	/**
	 * Counts frames down so that scoreText is rewritten only every third frame while the score
	 * animates.
	 */
	private int scoreTextCounter = 0;

	GameView(final Context context) {
		super(context);
		fillBackgroundColor(clearColor);

		loadSounds(new int[] {
				R.raw.sound_catch_good,
				R.raw.sound_catch_bad,
				R.raw.sound_catch_power_up,
				R.raw.sound_catch_power_down,
				R.raw.sound_level_up,
				R.raw.sound_game_over
		});

		loadMusic(new int[] {
				R.raw.sound_music_bg1,
				R.raw.sound_music_bg2,
				R.raw.sound_music_bg3
		});
	}

	private void catchEnemy(final int soundId) {
		addCatchScore(soundId);
	}

	private void addCatchScore(final int soundId) {
		// For example, at level 1 the third catch reaches catchesPerLevel 3. The count resets, the
		// target becomes 3 + 1 = 4, level becomes 2, and the level-up sound plays instead of the
		// catch sound.
		if (++catchCount == catchesPerLevel) {
			catchCount = 0;
			catchesPerLevel += catchesPerLevel >> 1;
			// After this increment, the activity receives (int)(level * 0.4f) + 1. Level 2 gives 1
			// and level 5 gives 3.
			++level;
			((MainActivity)getContext()).raiseStartLevel((int)(level * 0.4f) + 1);
			playSound(4);
		} else {
			playSound(soundId);
		}

		// Points use the level after any level-up. For example, 100 × level 3 × multiplier 2 adds
		// 600.
		score += (long)(pointsPerCatch * level * scoreMultiplier);

		// This is half the gap between the real and shown score, and updateGame consumes it per
		// unit of delta time.
		scoreRate = (score - shownScore) * 0.5f;
	}

	private void damage(final int soundId) {
		// Each call costs 0.1 health. BadKiller subtracts 0.4 first, for 0.5 in total.
		health -= 0.1f;

		long[] pattern = silentPattern;
		// The vibration length grows as health falls: at health 0.7 it is 5 + 20 × 0.3 = 11.
		pattern[1] = (long)(5 + 20 * (1 - health));

		final float frameTime = getFrameTime();

		// Clamping health to zero and recording deathTime freezes getPlayTime at the moment of
		// death.
		if (health <= 0) {
			health = 0;
			deathTime = frameTime;
			pattern = gameOverPattern;
			startGameOver();
		} else {
			playSound(soundId);
		}

		// Every hit starts a shake lasting 0.3 past this frame, including the fatal hit.
		shakeTimer.start(frameTime + 0.3f);
		vibrate(pattern);
	}

	/**
	 * The protector and paralyze timers need no callbacks. They are plain Timers that updateGame
	 * and onTouch query with isRunning.
	 */
	private void createTimers() {
		speedTimer = new SpeedResetTimer(this);

		scoreMultiplierTimer = new ScoreMultiplierTimer(this);

		protectorTimer = new Timer();

		madnessTimer = new MadnessTimer(this);

		paralyzeTimer = new Timer();

		shakeTimer = new ShakeTimer(this);

		gameOverTimer = new GameOverTimer(this);
	}

	private void registerSensor() {
		addSensorListener(Sensor.TYPE_ACCELEROMETER, new SensorListener(this));
	}

	private void startGameOver() {
		final float frameTime = getFrameTime();
		// During this 0.5 delay, updateGame and onTouch do nothing until GameOverTimer finishes.
		gameOverTimer.start(frameTime + 0.5f);
	}

	private void shakeCamera() {
		// Offsets fall in [0, 0.03) for the scene and half that for the UI. Eye and target move
		// together, so the view shifts without turning.
		final float x = 0.03f * random.nextFloat();
		final float y = 0.03f * random.nextFloat();
		final float uiX = x * 0.5f;
		final float uiY = y * 0.5f;

		Matrix.setLookAtM(getViewMatrix(), 0, x, y, 1, x, y, 0, 0, 1, 0);
		Matrix.setLookAtM(getUiViewMatrix(), 0, uiX, uiY, 1, uiX, uiY, 0, 0, 1, 0);
	}

	/**
	 * Stops the five effect timers before a new effect starts, so effects do not overlap. The
	 * shake and game-over timers are left running.
	 */
	private void resetTimers() {
		speedTimer.stop();
		scoreMultiplierTimer.stop();
		protectorTimer.stop();
		madnessTimer.stop();
		paralyzeTimer.stop();
	}

	private void updateGame() {
		if (gameOverTimer.isRunning()) {
			return;
		}

		// At most one enemy spawns per frame, until maxEnemies is reached.
		if (enemies.size() < maxEnemies) {
			Enemy.Type type;
			// For example, with 16 types typeHalf is 7. typeRandom is then 0 to 6 and the offset
			// is 1 or 9, giving ordinals 1 to 7 or 9 to 15.
			final int typeHalf = Enemy.Type.values().length / 2 - 1;

			if (random.nextFloat() < 0.9f) {
				// Make regular enemies (catch or avoid) frequent
				type = random.nextBoolean() ? Enemy.Type.GoodRegular : Enemy.Type.BadRegular;
			} else {
				final int typeRandom = (int)(random.nextFloat() * typeHalf);
				final int typeOffset = random.nextFloat() < 0.5f ? 1 : typeHalf + 2;
				type = Enemy.Type.values()[typeRandom + typeOffset];
			}

			// The third argument grows by 0.1 per level: 1.0 at level 1, 1.4 at level 5.
			final Enemy enemy = new Enemy(type, maxPointerRadius, 0.9f + 0.1f * level);
			enemyManager.addEnemy(enemy);
			enemies.add(enemy);
		}

		pointer.update();

		// End times are computed once per frame and shared by every effect started in the loop.
		final float powerUpEnd = getFrameTime() + powerUpDuration;
		final float powerDownEnd = getFrameTime() + powerDownDuration;

		int enemiesCount = enemies.size();
		boolean collectorCaught = false;

		// Removing an item shifts later items down, so each removal decrements i and enemiesCount
		// to revisit the same index.
		for (int i = 0; i < enemiesCount; ++i) {
			final Enemy enemy = (Enemy)enemies.get(i);
			final Enemy.State state = enemy.checkCollision(pointerPosition, pointerRadius);

			// This is checked before the collision state, so an enemy below y = -1 is dropped
			// without any effect.
			if (enemy.getPosition()[1] < -1) {
				enemyManager.onEnemyHit(enemy);
				enemies.remove(enemy);

				--enemiesCount;
				--i;
			} else if (state != Enemy.State.Idle) {
				if (state == Enemy.State.Collided) {
					// This relies on enum order: every type at or after BadRegular is absorbed
					// without damage while the protector runs.
					if (protectorTimer.isRunning() && enemy.getType().ordinal() >= Enemy.Type.BadRegular.ordinal()) {
						enemyManager.onEnemyKilled(enemy);
					} else {
						switch (enemy.getType()) {
							case GoodRegular:
								catchEnemy(0);
								enemyManager.onEnemyKilled(enemy);
								break;

							case GoodCollector:
								catchEnemy(2);
								enemyManager.onEnemyKilled(enemy);
								collectorCaught = true;
								break;

							case GoodProtector:
								resetTimers();
								protectorTimer.start(powerUpEnd);
								catchEnemy(2);
								enemyManager.onEnemyKilled(enemy);
								break;

							case GoodSlowdown:
								resetTimers();
								// Delta time is halved until SpeedResetTimer restores it to 1.
								setDeltaTimeRatio(0.5f);
								speedTimer.start(powerUpEnd);
								catchEnemy(2);
								enemyManager.onEnemyKilled(enemy);
								break;

							case GoodScoreX2:
								resetTimers();
								scoreMultiplier = 2.0f;
								scoreMultiplierTimer.start(powerUpEnd);
								catchEnemy(2);
								enemyManager.onEnemyKilled(enemy);
								break;

							case GoodScoreP10p:
								score = (long) (score * 1.1f);
								catchEnemy(2);
								enemyManager.onEnemyKilled(enemy);
								break;

							case GoodHealer:
								health = Math.min(health + 0.1f, 1.0f);
								catchEnemy(2);
								enemyManager.onEnemyKilled(enemy);
								break;

							case GoodLevelUp:
								// The level is raised before catchEnemy, so this catch already
								// scores at the new level.
								++level;
								catchEnemy(2);
								enemyManager.onEnemyKilled(enemy);
								break;

							case BadRegular:
								damage(1);
								enemyManager.onEnemyRemoved(enemy);
								break;

							case BadMadness:
								resetTimers();
								madnessTimer.start(powerDownEnd);
								damage(3);
								enemyManager.onEnemyKilled(enemy);
								break;

							case BadParalyze:
								resetTimers();
								paralyzeTimer.start(powerDownEnd);
								damage(3);
								enemyManager.onEnemyKilled(enemy);
								break;

							case BadSpeedup:
								resetTimers();
								setDeltaTimeRatio(2.0f);
								speedTimer.start(powerDownEnd);
								damage(3);
								enemyManager.onEnemyKilled(enemy);
								break;

							case BadScoreX05p:
								resetTimers();
								scoreMultiplier = 0.5f;
								scoreMultiplierTimer.start(powerDownEnd);
								damage(3);
								enemyManager.onEnemyKilled(enemy);
								break;

							case BadScoreM10p:
								score = (long) (score * 0.9f);
								// scoreRate is recomputed here because no catchEnemy call follows
								// to do it.
								scoreRate = (score - shownScore) * 0.5f;
								damage(3);
								enemyManager.onEnemyKilled(enemy);
								break;

							case BadKiller:
								health -= 0.4f;
								damage(3);
								enemyManager.onEnemyRemoved(enemy);
								break;

							case BadLevelDown:
								level = Math.max(1, level - 1);
								damage(3);
								enemyManager.onEnemyRemoved(enemy);
								break;
						}
					}
				}

				enemies.remove(enemy);

				--enemiesCount;
				--i;
			}
		}

		enemyManager.setHealth(health);

		// A collector catch also scores and removes every remaining GoodRegular after the main
		// loop.
		if (collectorCaught) {
			enemiesCount = enemies.size();
			for (int i = 0; i < enemiesCount; ++i) {
				final Enemy enemy = (Enemy)enemies.get(i);

				if (enemy.getType() == Enemy.Type.GoodRegular) {
					addCatchScore(0);
					enemyManager.onEnemyKilled(enemy);
					enemies.remove(enemy);

					--enemiesCount;
					--i;
				}
			}
		}

		if (scoreRate != 0) {
			// The + 2 keeps shownScore rising when scoreRate × delta truncates to zero. Any
			// overshoot is clamped just below.
			shownScore += (long)(scoreRate * getDeltaTime()) + 2;

			if (shownScore >= score) {
				shownScore = score;
				scoreRate = 0;
			}

			--scoreTextCounter;
			// The counter runs 2, 1, 0, -1, so the text refreshes every third frame, plus once
			// more when catch-up ends.
			if (scoreTextCounter == -1 || scoreRate == 0) {
				scoreTextCounter = 2;
				scoreText.setText(String.valueOf(shownScore));
			}
		}

		// This is the fraction of the current level's catches done. For example, 2 of 6 gives
		// 0.33.
		enemyManager.setLevelProgress((float)catchCount / catchesPerLevel);
		enemyManager.setLevel(level);
	}

	float getPlayTime() {
		// After death the play time stays at deathTime instead of advancing with the frames.
		return (health <= 0 ? deathTime : getFrameTime()) - startOffset;
	}

	long getScore() {
		return score;
	}

	@Override
	protected void onLoadContent() {
		// The UI, pointer, timers and sensor are built only once. The code after this block resets
		// the round on every call.
		if (!initialized) {
			final Context context = getContext();
			initialized = true;
			enemyManager = new EnemyManager(this, getAnimationManager());
			pointer = new Kinematics();

			pauseButton = new ButtonView(new Texture2(R.raw.svg_pause, 256, 128, 0), new PauseButtonListener((MainActivity)context));
			pauseButton.setBlendingMode(BlendingMode.PremultipliedAlpha);

			scoreText = new TextElement();
			scoreText.setText("0");
			scoreText.setTextSize((int)(0.04f * getScreenHeight()));
			scoreText.setVerticalAlignment(Alignment.End);
			scoreText.setHorizontalAlignment(Alignment.Start);
			scoreText.setBackgroundColor(0);
			scoreText.setTextStyle(Typeface.BOLD);

			// This must run after pointer and scoreText exist, so that its pointer branch can size
			// the pointer and place the HUD using scoreText's height.
			onViewportChanged();

			enemyManager.setPointer(pointer);

			createTimers();
			registerSensor();
		}

		// Level and scoreMultiplier are not reset here; level is set from outside through
		// setLevel.
		enemyManager.clear();
		enemies.clear();
		startOffset = getFrameTime();
		score = shownScore = 0;
		health = 1;
		scoreText.setText("0");
		catchCount = 0;
		catchesPerLevel = 3;

		pointerRadius = 0.5f * maxPointerRadius;
		final float[] scale = pointer.getScale();
		// The pointer sprite scale mirrors pointerRadius, starting at half its maximum.
		scale[0] = scale[1] = pointerRadius;
	}

	@Override
	protected void onTouch(final float x, final float y, final TouchEvent touchEvent) {
		// Touches are ignored while paralyzed or during the game-over delay.
		if (!initialized || paralyzeTimer.isRunning() || gameOverTimer.isRunning()) {
			return;
		}

		float[] scale;

		switch (touchEvent) {
			case Move:
				// A horizontal drag resizes the pointer one to one. For example, radius 0.4
				// dragged +0.2 becomes 0.6 before clamping.
				pointerRadius += 1.0f * (x - lastTouch[0]);
				// pointerRadius stays between 0.1 and maxPointerRadius.
				pointerRadius = Math.min(Math.max(pointerRadius, 0.1f), maxPointerRadius);
				scale = pointer.getScale();
				scale[0] = scale[1] = pointerRadius;
				break;
		}

		// The touch is stored for every event, not only Move, so the next Move measures from the
		// latest touch.
		lastTouch[0] = x;
		lastTouch[1] = y;
	}

	void setLevel(final int level) {
		this.level = level;
	}

	@Override
	protected boolean isBusy() {
		// Game logic runs before the clear and before enemyManager.update, and the method returns
		// true every frame.
		updateGame();

		if (shakeTimer.isRunning()) {
			shakeCamera();
		}

		GLES20.glClearColor(clearColor[0], clearColor[1], clearColor[2], 0);
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
		GLES20.glDisable(GLES20.GL_DEPTH_TEST);

		enemyManager.update();

		return true;
	}

	float getPowerUpDuration() {
		return powerUpDuration;
	}

	@Override
	protected void onViewportChanged() {
		Matrix.frustumM(getProjectionMatrix(), 0, -getRatio()[0], getRatio()[0], -getRatio()[1], getRatio()[1], 1.0f, 100.0f);

		// For example, a ratio of 0.6 gives a maximum radius of 0.51. The centre y of 0.51 - 1
		// then lets a full-size pointer reach y = -1.
		maxPointerRadius = getRatio()[0] * 0.85f;
		pointerRadius = 0.5f * maxPointerRadius;
		pointerPosition[1] = maxPointerRadius - 1;

		if (pointer != null) {
			float[] scale = pointer.getScale();
			scale[0] = scale[1] = pointerRadius;

			pointer.getPosition()[0] = pointerPosition[0];
			pointer.getPosition()[1] = pointerPosition[1];

			pauseButton.setBounds(getRatio()[0] - 0.07f - 0.02f, getRatio()[1] - 0.07f - 0.02f, 0.07f, 0.07f);

			// The old coin icon is detached before a new one, sized for the current screen,
			// replaces it.
			if (coinIcon != null) {
				coinIcon.detach();
			}

			coinIcon = new TextureElement(new Texture2(R.raw.svg_coin,
						(int)(getScreenWidth() * (0.07f / getRatio()[0])),
						(int)(getScreenHeight() * (0.07f / getRatio()[1])),
					0));

			coinIcon.setBlendingMode(BlendingMode.PremultipliedAlpha);
			coinIcon.setBounds(0.02f, getRatio()[1] - 0.07f - 0.02f, 0.07f, 0.07f);

			final float textHeight = scoreText.getHeight();
			scoreText.setPosition(0.1f, getRatio()[1] - 0.07f - 0.02f + (0.07f + textHeight) * 0.5f);

			enemyManager.init();
		}
	}

	float getPowerDownDuration() {
		return powerDownDuration;
	}

	void applyScoreBoost() {
		// Raises the points per catch from 100 to 150 for later calls to addCatchScore.
		pointsPerCatch = 150;
	}

	void applyPowerUp() {
		powerUpDuration = 20.0f;
	}

	void applyPowerDown() {
		powerDownDuration = 5.0f;
	}

}
